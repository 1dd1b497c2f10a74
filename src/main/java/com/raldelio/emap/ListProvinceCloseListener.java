/*
 * Click listener that closes ListProvinceActivity by calling finish on the activity it was given
 * at construction.
 */
package com.raldelio.emap;

import android.view.View;

/**
 * 
 * 省列表界面的点击事件监听类
 * 
 */
final class ListProvinceCloseListener implements View.OnClickListener {
	final ListProvinceActivity activity;

	ListProvinceCloseListener(ListProvinceActivity _activity) {
		activity = _activity;
	}

	/**
	 * 点击事件监听
	 */
	public final void onClick(View view) {
		activity.finish();
	}
}
