/*
 * Closes the district search screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class DistrictSearchBackListener
	implements View.OnClickListener
{
	final DistrictSearchActivity activity;

	DistrictSearchBackListener(DistrictSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
