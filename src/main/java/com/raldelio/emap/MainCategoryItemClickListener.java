/*
 * Routes taps on the main menu by position. Positions 0 to 3, 8 and 9 each start an activity, and
 * positions 4 to 7 open a bundled HTML page through ZipUtil.openWebView, with a title taken from
 * string resources.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raldelio.util.ZipUtil;

/**
 * 
 * 主界面menu选择响应
 * 
 */
final class MainCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final MainCategoryActivity activity;
	
	MainCategoryItemClickListener(MainCategoryActivity _a){
		activity = _a;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = null;
		switch (position) {
		case 0: // 全国地图
			intent = new Intent(activity, MapActivity.class);
			break;
		case 1: // 地名搜索
			intent = new Intent(activity, DistrictSearchActivity.class);
			break;
		case 2: // 行政区划
			intent = new Intent(activity, ListProvinceActivity.class);
			break;
		case 3: //分级测试
			intent = new Intent(activity, ListDistrictActivity.class);
			break;
		case 4: // 区划变更
			// Cases 4 to 7 leave intent null and open the page directly, passing its asset path
			// under webpage/.
			ZipUtil.openWebView(activity, activity
					.getResources().getString(R.string.district_change),
					"webpage/district_change.htm");
			break;
		case 5: // 多音地名
			ZipUtil.openWebView(activity,  activity
					.getResources().getString(R.string.multi_pronounce),
					"webpage/multi_pinyin.htm");
			break;
		case 6: // 常见错误
			ZipUtil.openWebView(activity, activity
					.getResources().getString(R.string.often_wrong),
					"webpage/most_error.htm");
			break;
		case 7: // 地图符号
			ZipUtil.openWebView(activity, activity
					.getResources().getString(R.string.map_symbol),
					"webpage/map_legend.htm");
			break;
		case 8:// 车牌简称
			intent = new Intent(activity, CarLicenseSearchActivity.class);
			break;
		case 9: // 系统设置
			intent = new Intent(activity, SettingTabActivity.class);
			break;
		}
		// Only a non-null intent is started, so the web page positions and any position outside 0
		// to 9 start nothing here.
		if (intent != null)
			activity.startActivity(intent); 
	}}
