/*
 * Handles a tap on a district row of the city detail screen.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CityInfoItemClickListener
	implements AdapterView.OnItemClickListener
{
	final CityInfoActivity activity;

	CityInfoItemClickListener(CityInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		HashMap item = (HashMap)this.activity.districts.get(position);
		String code = (String)item.get("code");
		String name = (String)item.get("name");
		// A district with isInMap "0" opens its own detail screen.
		if (((String)item.get("isInMap")).equals("0"))
		{
			Intent districtIntent = new Intent(this.activity, DistrictInfoActivity.class);
			districtIntent.putExtra("code", code);
			this.activity.startActivity(districtIntent);
		}
		else
		{
			// A district in the map is either returned to the map screen that launched this one or
			// opened in a new map screen. In both cases this screen then finishes.
			if (this.activity.getIntent().getBooleanExtra("IsFromMap", false))
			{
				Intent resultIntent = this.activity.getIntent();
				resultIntent.putExtra("code", code);
				resultIntent.putExtra("name", name);
				this.activity.setResult(Activity.RESULT_OK, resultIntent);
			}
			else
			{
				Intent mapIntent = new Intent(this.activity, MapActivity.class);
				mapIntent.putExtra("code", code);
				mapIntent.putExtra("name", name);
				this.activity.startActivity(mapIntent);
			}
			this.activity.finish();
		}
	}
}
