/*
 * Builds the letter tip view and adds it to the window manager as a wrap-content overlay on the
 * activity's window.
 */
package com.raldelio.emap;

import android.graphics.PixelFormat;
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
		// initTipView must run first so that tipView exists before addView uses it.
		activity.initTipView();
		// The overlay never takes focus or touches.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		this.activity.windowManager.addView(this.activity.tipView, params);
	}
}
