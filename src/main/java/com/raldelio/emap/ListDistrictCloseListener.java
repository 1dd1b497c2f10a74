/*
 * Click listener that closes ListDistrictActivity by calling finish on the activity it was given
 * at construction.
 */
package com.raldelio.emap;

import android.view.View;

/**
 * 县市列表界面的点击事件监听类
 * 
 */
final class ListDistrictCloseListener implements View.OnClickListener {
	final ListDistrictActivity activity;

	ListDistrictCloseListener(ListDistrictActivity _activity) {
		activity = _activity;
	}

	/**
	 * 点击后直接关闭当前界面
	 */
	public final void onClick(View view) {
		activity.finish();
	}
}
