/*
 * Dialog button handler for the settings screen that takes no action when pressed.
 */
package com.raldelio.emap;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final SettingTabActivity activity;

	DialogDismissListener(SettingTabActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
