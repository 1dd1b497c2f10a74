package com.raldelio.emap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Colours rows by level: codes ending "00" use colour 0, in-map rows colour 1, others colour 2.
 */
final class CityInfoAdapter extends SimpleAdapter
{
	final CityInfoActivity activity;
	private int[] textColors;

	public CityInfoAdapter(CityInfoActivity activity, Context paramContext, List paramList, String[] paramArrayOfString, int[] paramArrayOfInt)
	{
		super(paramContext, paramList, R.layout.district_row, paramArrayOfString, paramArrayOfInt);
		this.activity = activity;
		this.textColors = new int[] { -30720, -9210914, -10066330 };
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		View itemView = super.getView(paramInt, paramView, paramViewGroup);
		TextView localTextView = (TextView)itemView.findViewById(R.id.districtName);
		HashMap localHashMap = (HashMap)this.activity.districts.get(paramInt);
		// substring(4) of "110100" is "00", so the row gets the first colour.
		if (((String)localHashMap.get("code")).substring(4).equals("00"))
			localTextView.setTextColor(this.textColors[0]);
		else
			if (((String)localHashMap.get("isInMap")).toString().equals("1"))
				localTextView.setTextColor(this.textColors[1]);
			else
				localTextView.setTextColor(this.textColors[2]);
		return itemView;
	}
}
