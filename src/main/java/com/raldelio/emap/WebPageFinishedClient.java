package com.raldelio.emap;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageFinishedClient extends WebViewClient
{
	final WebViewActivity activity;

	WebPageFinishedClient(WebViewActivity activity)
	{
		this.activity = activity;
	}

	public final void onPageFinished(WebView paramWebView, String paramString)
	{
		// 8 is View.GONE; the progress bar is hidden once any page load finishes.
		this.activity.progressBar.setVisibility(8);
		super.onPageFinished(paramWebView, paramString);
	}
}
