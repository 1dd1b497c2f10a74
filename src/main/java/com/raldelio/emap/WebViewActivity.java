/*
 * Shows a local HTML page from the app's assets in a WebView under a title bar. Both the page and
 * the title come from the intent extras htmlFileName and titleName.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 该Activity作为WebView的容器来加载本地HTML文件
 */
public class WebViewActivity extends Activity {

	/**
	 * 进度条
	 */
	ProgressBar progressBar;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		// 返回按钮
		ImageView cross = (ImageView) this.findViewById(R.id.btn_back);
		cross.setOnClickListener(new WebViewBackListener(WebViewActivity.this));

		// 取得待加载HTML文件的目录
		String htmlFileName = getIntent().getStringExtra("htmlFileName");
		String titleName = getIntent().getStringExtra("titleName");
		// Both extras are trimmed before the check, so a value of only spaces counts as missing.
		// In that case the toast is shown and nothing is loaded, and the screen still opens with
		// only its back button wired.
		if (htmlFileName != null) htmlFileName = htmlFileName.trim();
		if (titleName != null) titleName = titleName.trim();

		if (htmlFileName == null || htmlFileName.equals("") || titleName == null || titleName.equals("")){
			Toast.makeText(getBaseContext(), getResources().getString(R.string.webview_disabled), 
					Toast.LENGTH_SHORT).show();
		}else{
			((TextView)this.findViewById(R.id.title_header)).setText(titleName);
			// progressBar is assigned only on this path and stays null when the extras are
			// missing.
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setIndeterminate(false);
			
			WebView webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebViewClient(new WebPageFinishedClient(WebViewActivity.this));
			
			progressBar.setVisibility(View.VISIBLE);
			// 加载文件
			webView.loadUrl("file:///android_asset/" + htmlFileName);
		}
	}

}
