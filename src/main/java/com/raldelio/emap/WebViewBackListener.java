/*
 * Closes the web page screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class WebViewBackListener
	implements View.OnClickListener
{
	final WebViewActivity activity;

	WebViewBackListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
