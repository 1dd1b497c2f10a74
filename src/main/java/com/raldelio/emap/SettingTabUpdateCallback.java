/*
 * Callback for the update check on the settings screen. It closes the progress dialog when the
 * request starts and hands the reply, or null on failure, to checkNewVersion.
 */
package com.raldelio.emap;

import com.dalrario.base.http.AsyncHttpHandler;

final class SettingTabUpdateCallback extends AsyncHttpHandler
{
	final SettingTabActivity activity;

	SettingTabUpdateCallback(SettingTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onStart()
	{
		// The dialog is cancelled at start, not when the reply arrives.
		this.activity.mProgressDialog.cancel();
	}

	@Override
	public final void onFailure()
	{
		// No answer: checkNewVersion shows the error for a null reply.
		this.activity.checkNewVersion(null);
	}

	@Override
	public final void onSuccess(String content)
	{
		this.activity.checkNewVersion(content);
	}
}
