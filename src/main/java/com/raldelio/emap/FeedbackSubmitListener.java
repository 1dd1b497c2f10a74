/*
 * Checks feedback text before passing it to the activity's submit method.
 */
package com.raldelio.emap;

import android.view.View;
import android.widget.Toast;

final class FeedbackSubmitListener
	implements View.OnClickListener
{
	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		String content = this.activity.contentInput.getText().toString().trim();
		// Trimming first means input of only spaces counts as empty.
		if (content.equals(""))
		{
			Toast.makeText(this.activity.getBaseContext(), this.activity.getResources().getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
		}
		else if (content.length() > 100)
		{
			Toast.makeText(this.activity.getBaseContext(), "请不要超过100个字符！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			this.activity.submit(content);
		}
	}
}
