/*
 * Closes the settings screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class SettingTabBackListener
	implements View.OnClickListener
{
	final SettingTabActivity activity;

	SettingTabBackListener(SettingTabActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
