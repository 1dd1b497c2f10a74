/*
 * Drives the floating letter overlay while the district list scrolls: it shows the letter of the
 * first visible entry and hides the overlay again 500 ms after the last scroll callback.
 */
package com.raldelio.emap;

import android.view.View;
import android.widget.AbsListView;

final class ListDistrictScrollListener implements AbsListView.OnScrollListener {
	final ListDistrictActivity activity;

	ListDistrictScrollListener(ListDistrictActivity _activity) {
		activity = _activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 未启用索引或列表为空时直接返回
		if (!activity.resumed || activity.filteredList.size() == 0) {
			return;
		}

		// 如果第一条是分组，取分组名称，否则取首字符
		String title = activity.filteredList.get(firstVisibleItem).third;
		String firstChar;
		if (title.startsWith("-")) {
			firstChar = title.substring(1, 2);
		} else {
			firstChar = title.substring(0, 1);
		}

		// The overlay is shown only when it is hidden and the letter matches the one from the
		// previous callback, so two scroll callbacks on the same letter are needed.
		if (!activity.overlayShowing) {
			if (firstChar.equals(activity.lastFirstChar)) {
				activity.showOverlay();
				activity.overlayLetter.setVisibility(View.VISIBLE);
			}
		}
		// 根据当前的第一项的名称来显示相应的内容
		activity.overlayLetter.setTextSize(40f);
		activity.overlayLetter.setText(firstChar);

		// 延时处理
		activity.handler.removeCallbacks(activity.hideOverlayTask);
		activity.handler.postDelayed(activity.hideOverlayTask, 500); 
		activity.lastFirstChar = firstChar;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
