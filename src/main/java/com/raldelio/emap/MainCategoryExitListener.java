/*
 * Dialog button listener that dismisses its dialog and then finishes MainCategoryActivity, closing
 * the main menu screen.
 */
package com.raldelio.emap;

import android.content.DialogInterface;

/**
 * 点击【退出】按钮，退出程序
 */
final class MainCategoryExitListener implements DialogInterface.OnClickListener { 
	final MainCategoryActivity activity;
	
	MainCategoryExitListener(MainCategoryActivity _activity){
		activity = _activity;
	}
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		
		// 关闭当前界面
		activity.finish();
	} 
}
