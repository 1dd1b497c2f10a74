/*
 * Dialog button listener that only dismisses its dialog, so MainCategoryActivity stays open
 * underneath.
 */
package com.raldelio.emap;

import android.content.DialogInterface;

/**
 * 点击【留在本界面】按钮，不作任何处理
 */
final class MainCategoryDismissListener implements DialogInterface.OnClickListener { 
	final MainCategoryActivity activity;
	
	MainCategoryDismissListener(MainCategoryActivity _activity){
		activity = _activity;
	}
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	} 
}
