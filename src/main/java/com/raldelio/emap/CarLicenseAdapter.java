/*
 * Reads the activity's filteredItems list on every call, so the count, the items and the rows
 * follow whatever that list holds when the ListView asks. Each entry is a NameTriple, and getView
 * and isEnabled both use the same "-" prefix test to decide whether it is a group header or a
 * plate row.
 */
package com.raldelio.emap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelio.emap.model.NameTriple;

/**
 * 车牌简称列表的adapter
 * 
 */
final class CarLicenseAdapter extends BaseAdapter {
	final CarLicenseSearchActivity activity;

	CarLicenseAdapter(CarLicenseSearchActivity _activity) {
		activity = _activity;
	}

	public final int getCount() {
		return activity.filteredItems.size();
	}

	public final Object getItem(int position) {
		return activity.filteredItems.get(position);
	}

	public final long getItemId(int position) {
		// The row position serves as the id, so an item's id changes when the filter changes.
		return position;
	}

	/**
	 * 按不同情况显示列表元素（分组标题 或 车牌、地名、代码）
	 */
	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		NameTriple item = (NameTriple) activity.filteredItems.get(position);
		View view;
		// Header rows carry "-" plus the letter in second and the letter itself in third.
		if (item.second.startsWith("-")) {
			// convertView is ignored, so each call inflates a new row; header rows and plate rows
			// use different layouts.
			view = activity.inflater.inflate(R.layout.carlicense_group, null);
			((TextView) view.findViewById(R.id.carLicenseGroup)).setText(item.third);
		} else {
			view = activity.inflater.inflate(R.layout.carlicense_item, null);
			((TextView) view.findViewById(R.id.carLicensePlate)).setText(item.second);
			((TextView) view.findViewById(R.id.carLicenseName)).setText(item.third);
			((TextView) view.findViewById(R.id.carLicenseCode)).setText(item.first);
		}
		return view;
	}

	/**
	 * 分组标题不可点击
	 */
	public final boolean isEnabled(int position) {
		return !((NameTriple) activity.filteredItems.get(position)).second.startsWith("-");
	}
}
