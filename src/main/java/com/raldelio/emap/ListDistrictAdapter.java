/*
 * Adapter over ListDistrictActivity.filteredList that shows each TextTriple either as a letter
 * group header or as a district row, and disables the headers so they cannot be tapped.
 */
package com.raldelio.emap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelio.emap.model.TextTriple;

/**
 * 县市列表的adapter
 * 
 */
final class ListDistrictAdapter extends BaseAdapter {
	final ListDistrictActivity activity;

	ListDistrictAdapter(ListDistrictActivity _activity) {
		activity = _activity;
	}

	/**
	 * Scratch fields shared by getView and isEnabled; they hold only the last row looked at.
	 */
	View view;
	TextTriple item;

	/**
	 * 获取列表长度
	 */
	public final int getCount() {
		return activity.filteredList.size();
	}

	/**
	 * 获取实体对象
	 */
	public final Object getItem(int position) { 
		return activity.filteredList.get(position);
	}

	/**
	 * 获取当前ID
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 按不同情况显示列表元素（分组标题 或 地名、别名、代码）
	 */
	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		view = convertView;
		item = activity.filteredList.get(position);
		// A third value starting with "-" marks a header whose title is its second character, so
		// "-G" shows G; such a value needs at least two characters.
		if (item.third.startsWith("-")) {
			// A new row is inflated on every call, replacing whatever convertView held.
			view = activity.inflater.inflate(R.layout.listdistrict_group, null);
			String title = item.third.substring(1, 2);
			((TextView) view.findViewById(R.id.group_title)).setText(title);
		} else {
			// District rows show second(third) and put first into district_value, the text
			// ListDistrictItemClickListener reads back as the code.
			view = activity.inflater.inflate(R.layout.listdistrict_item, null);
			((TextView) view.findViewById(R.id.districtdata)).setText(item.second
					+ "(" + item.third + ")");
			((TextView) view.findViewById(R.id.district_value)).setText(item.first);
		}
		return view;
	}

	/**
	 * 分组标题不可点击
	 */
	public final boolean isEnabled(int position) {
		item = activity.filteredList.get(position);
		// A null entry counts as enabled.
		if (item != null) {
			return !item.third.startsWith("-");
		}
		return true;
	}
}
