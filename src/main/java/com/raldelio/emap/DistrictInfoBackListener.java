/*
 * Closes the district detail screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class DistrictInfoBackListener
	implements View.OnClickListener
{
	final DistrictInfoActivity activity;

	DistrictInfoBackListener(DistrictInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
