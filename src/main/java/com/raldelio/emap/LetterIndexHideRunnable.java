package com.raldelio.emap;

final class LetterIndexHideRunnable
	implements Runnable
{
	final CarLicenseSearchActivity activity;

	private LetterIndexHideRunnable(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The byte parameter is ignored. The runnable only hides the letter tip.
	 */
	LetterIndexHideRunnable(CarLicenseSearchActivity activity, byte unused)
	{
		this(activity);
	}

	public final void run()
	{
		this.activity.hideTip();
	}
}
