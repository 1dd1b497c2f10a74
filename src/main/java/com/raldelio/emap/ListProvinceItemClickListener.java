/*
 * Opens the next level for a tapped province row. It reads the code and name from the row's
 * TextViews and passes both on as the extras "code" and "name".
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldelio.util.DistrictUtil;

final class ListProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final ListProvinceActivity activity;

	ListProvinceItemClickListener(ListProvinceActivity _activity) {
		activity = _activity;
	}
	
	/**
	 * 点击【省】、【直辖市】列表，跳转至“市”或“区、县”列表
	 */
	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		String code = ((TextView) view.findViewById(R.id.city_code)).getText().toString();
		String name = ((TextView) view.findViewById(R.id.city_name)).getText().toString();
		
		// When DistrictUtil.isMunicipality accepts the code, ListCountryActivity is started; any
		// other code starts ListCityActivity. Both get the same two extras.
		Intent intent;
		// 判断是否为直辖市
 		if (DistrictUtil.isMunicipality(code)) {
			// 跳转至“区、县”界面
 			intent = new Intent(activity, ListCountryActivity.class);
		} else {
			// 跳转至“市”界面
 			intent = new Intent(activity, ListCityActivity.class);
		}
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		activity.startActivity(intent); 
	}
}
