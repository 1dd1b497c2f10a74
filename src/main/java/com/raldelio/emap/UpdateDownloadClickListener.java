/*
 * Opens the update download in a viewer app once the dialog button is pressed.
 */
package com.raldelio.emap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateDownloadClickListener
	implements DialogInterface.OnClickListener
{
	final SettingTabActivity activity;

	UpdateDownloadClickListener(SettingTabActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The address is the download_url resource text followed directly by
		// mLatestVersionDownload, with no separator added.
		Uri uri = Uri.parse(this.activity.getResources().getString(R.string.download_url) + this.activity.mLatestVersionDownload);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(intent);
	}
}
