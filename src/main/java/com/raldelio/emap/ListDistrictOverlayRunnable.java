package com.raldelio.emap;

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
		WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
				-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION, 24, -3);
		// 添加对话框到当前window
		activity.windowManager.addView(activity.overlayLetter, localLayoutParams);
	}
}
