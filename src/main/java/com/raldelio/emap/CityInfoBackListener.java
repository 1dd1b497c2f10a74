/*
 * Closes the city detail screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class CityInfoBackListener
	implements View.OnClickListener
{
	final CityInfoActivity activity;

	CityInfoBackListener(CityInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
