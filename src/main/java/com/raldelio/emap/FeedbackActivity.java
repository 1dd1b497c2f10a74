/*
 * Sends the text typed on the feedback screen to a fixed HTTP endpoint as a POST body and reports
 * the outcome with a toast. onCreate only wires the back and submit buttons to listener objects
 * that hold this activity.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用意见反馈
 * 
 */
public class FeedbackActivity extends Activity {

	/**
	 * 反馈内容输入框
	 */
	EditText contentInput = null;

	/**
	 * 以POST方式提交反馈内容，并提示提交结果
	 */
	void submit(String content) {
		try {
			byte[] data = content.getBytes();
			HttpURLConnection conn = (HttpURLConnection) new URL(
					"http://www.feedback.example/DistrictMap/Feedback.ashx").openConnection();
			conn.setRequestMethod("POST");
			// The connect timeout is 5000 ms; a timeout surfaces as an exception and shows the
			// network-error toast.
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length counts bytes, not characters: under Android's default UTF-8, 意见 is 6
			// bytes.
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			// Only status 200 counts as success; any other code, such as 201 or 500, shows the
			// failure toast.
			if (conn.getResponseCode() == 200) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			Log.v("lyt", e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.feedback);

		// back button listener
		ImageView backBtn = (ImageView) findViewById(R.id.titlebar_back);
		backBtn.setOnClickListener(new FeedbackBackListener(this));
		
		//获取反馈意见输入框控件
		this.contentInput = (EditText) findViewById(R.id.feedback_edittext);

		// 获取提交按钮，并设置相应的事件点击侦听器
		Button btnSubmit = (Button) findViewById(R.id.feedback_send);
		btnSubmit.setOnClickListener(new FeedbackSubmitListener(this));
	}
}
