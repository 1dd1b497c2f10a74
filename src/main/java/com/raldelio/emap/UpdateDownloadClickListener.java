package com.raldelio.emap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the update download in whatever app handles ACTION_VIEW for the URI.
 */
final class UpdateDownloadClickListener
	implements DialogInterface.OnClickListener
{
	final SettingTabActivity activity;

	UpdateDownloadClickListener(SettingTabActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// The URI is a string resource followed by the download path.
		Uri localUri = Uri.parse(this.activity.getResources().getString(R.string.download_url) + this.activity.mLatestVersionDownload);
		Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
		this.activity.startActivity(localIntent);
	}
}
