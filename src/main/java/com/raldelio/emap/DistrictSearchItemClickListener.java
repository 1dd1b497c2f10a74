/*
 * Handles a tap on a search result row. It hides the soft keyboard, then sends the row's code to
 * an info screen or to the map, depending on DistrictUtil.hasDistrictLabels.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldelio.util.DistrictUtil;

final class DistrictSearchItemClickListener
	implements AdapterView.OnItemClickListener
{
	final DistrictSearchActivity activity;

	DistrictSearchItemClickListener(DistrictSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The code comes from the row's city_code text view. The keyboard call above needs a
		// focused view, or getCurrentFocus is null.
		String code = ((TextView)view.findViewById(R.id.city_code)).getText().toString();
		if (!DistrictUtil.hasDistrictLabels(code, this.activity))
		{
			Intent infoIntent;
			// Codes that end in "0000" go to the city screen. For example, "110000" goes to
			// CityInfoActivity and "110105" goes to DistrictInfoActivity.
			if (code.substring(2).equals("0000"))
			{
				infoIntent = new Intent(this.activity, CityInfoActivity.class);
			}
			else
			{
				infoIntent = new Intent(this.activity, DistrictInfoActivity.class);
			}
			infoIntent.putExtra("code", code);
			this.activity.startActivity(infoIntent);
		}
		else
		{
			String name = ((TextView)view.findViewById(R.id.city_name)).getText().toString();
			Intent resultIntent = this.activity.getIntent();
			// If this screen was opened from the map, the code and name go back as an OK result
			// and the screen finishes. Otherwise a new map screen opens.
			if (!resultIntent.getBooleanExtra("IsFromMap", false))
			{
				Intent mapIntent = new Intent(this.activity, MapActivity.class);
				mapIntent.putExtra("code", code);
				mapIntent.putExtra("name", name);
				this.activity.startActivity(mapIntent);
			}
			else
			{
				resultIntent.putExtra("code", code);
				resultIntent.putExtra("name", name);
				this.activity.setResult(Activity.RESULT_OK, resultIntent);
				this.activity.finish();
			}
		}
	}
}
