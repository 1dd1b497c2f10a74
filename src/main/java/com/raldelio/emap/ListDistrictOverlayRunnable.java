package com.raldelio.emap;

import android.graphics.PixelFormat;
import android.view.WindowManager;

final class ListDistrictOverlayRunnable implements Runnable {
	final ListDistrictActivity activity;

	ListDistrictOverlayRunnable(ListDistrictActivity _activity) {
		activity = _activity;
	}

	/**
	 * initOverlay must run before addView so overlayLetter exists when it is attached to the window.
	 */
	public final void run() {
		// 初始化不可见的对话框
		activity.initOverlay();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		// 添加对话框到当前window
		activity.windowManager.addView(activity.overlayLetter, params);
	}
}
