package com.raldelio.emap;

import android.view.WindowManager;

final class LetterIndexShowRunnable
	implements Runnable
{

	LetterIndexShowRunnable(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	final CarLicenseSearchActivity activity;
	public final void run()
	{
		activity.initTipView();
		// Flags 24 are FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCHABLE (8 + 16), so the overlay never
		// takes focus or touches.
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 24, -3);
		this.activity.windowManager.addView(this.activity.tipView, localLayoutParams);
	}
}
