/*
 * List adapter for the district rows of a city. It colors each row's name from the code and
 * isInMap fields of the matching entry in the activity's districts list.
 */
package com.raldelio.emap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

final class CityInfoAdapter extends SimpleAdapter
{
	final CityInfoActivity activity;
	/**
	 * These are three fixed ARGB colors, picked by index in getView.
	 */
	private int[] textColors;

	public CityInfoAdapter(CityInfoActivity activity, Context context, List data, String[] from, int[] to)
	{
		super(context, data, R.layout.district_row, from, to);
		this.activity = activity;
		this.textColors = new int[] { -30720, -9210914, -10066330 };
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = super.getView(position, convertView, parent);
		TextView nameView = (TextView)itemView.findViewById(R.id.districtName);
		// The row index must also index activity.districts, so that list has to match the
		// adapter's data.
		HashMap district = (HashMap)this.activity.districts.get(position);
		// The code must have at least 4 characters. For example, "110100" gives "00" and uses
		// color 0. Otherwise isInMap "1" uses color 1, and anything else uses color 2.
		if (((String)district.get("code")).substring(4).equals("00"))
			nameView.setTextColor(this.textColors[0]);
		else
			if (((String)district.get("isInMap")).equals("1"))
				nameView.setTextColor(this.textColors[1]);
			else
				nameView.setTextColor(this.textColors[2]);
		return itemView;
	}
}
