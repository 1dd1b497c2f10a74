package com.raldelio.emap;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageFinishedClient extends WebViewClient
{
	final WebViewActivity activity;

	WebPageFinishedClient(WebViewActivity activity)
	{
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url)
	{
		// The progress bar is hidden once any page load finishes.
		this.activity.progressBar.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
