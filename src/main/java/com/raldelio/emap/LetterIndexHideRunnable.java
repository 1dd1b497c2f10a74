/*
 * Hides the letter tip when run, as posted by the scroll listener.
 */
package com.raldelio.emap;

final class LetterIndexHideRunnable
	implements Runnable
{
	final CarLicenseSearchActivity activity;

	LetterIndexHideRunnable(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		this.activity.hideTip();
	}
}
