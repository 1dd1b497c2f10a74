/*
 * Click listener that closes AboutUsActivity by calling finish on the activity it was given at
 * construction.
 */
package com.raldelio.emap;

import android.view.View;

/**
 * “关于我们”界面的点击事件监听类
 * 
 */
final class AboutUsCloseListener implements View.OnClickListener {
	final AboutUsActivity activity;

	AboutUsCloseListener(AboutUsActivity _activity) {
		activity = _activity;
	}

	/**
	 * 点击后直接关闭about us 界面
	 */
	public final void onClick(View view) {
		activity.finish();
	}
}
