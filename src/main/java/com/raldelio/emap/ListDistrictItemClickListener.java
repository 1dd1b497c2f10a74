/*
 * Opens the detail screen for a tapped district row and passes the row's code as the extra "code".
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 点击"县市"列表跳转至详细介绍界面
 */
final class ListDistrictItemClickListener implements AdapterView.OnItemClickListener {
	final ListDistrictActivity activity;

	ListDistrictItemClickListener(ListDistrictActivity _activity) {
		activity = _activity;
	}
	
	/**
	 * 点击事件，跳转到“市”或“区、县”详细信息界面
	 */
	public final void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		String code = ((TextView) view.findViewById(R.id.district_value))
				.getText().toString();
		Intent intent;
		// Codes ending in 0000 after the first two characters count as cities: 320000 opens
		// CityInfoActivity, while 320105 opens DistrictInfoActivity.
		if (code.substring(2).equals("0000")) {
			intent = new Intent(activity, CityInfoActivity.class);
		} else {
			intent = new Intent(activity, DistrictInfoActivity.class);
		}
		intent.putExtra("code", code);
		activity.startActivity(intent); 
	}
}
