/*
 * Closes the feedback screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class FeedbackBackListener
	implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackBackListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
