/*
 * Confirms the shown city on the city detail screen. How it does this depends on how the screen
 * was opened.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CityInfoConfirmListener
	implements View.OnClickListener
{
	final CityInfoActivity activity;

	CityInfoConfirmListener(CityInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		// When launched from the map, it hands the code and areaName back through the activity's
		// own launch intent as an OK result, then finishes.
		if (this.activity.getIntent().getBooleanExtra("IsFromMap", false))
		{
			Intent resultIntent = this.activity.getIntent();
			resultIntent.putExtra("code", this.activity.code);
			resultIntent.putExtra("name", this.activity.areaName);
			this.activity.setResult(Activity.RESULT_OK, resultIntent);
			this.activity.finish();
		}
		else
		{
			// Otherwise it opens the map, and this screen stays on the back stack.
			Intent mapIntent = new Intent(this.activity, MapActivity.class);
			mapIntent.putExtra("code", this.activity.code);
			mapIntent.putExtra("name", this.activity.areaName);
			this.activity.startActivity(mapIntent);
		}
	}
}
