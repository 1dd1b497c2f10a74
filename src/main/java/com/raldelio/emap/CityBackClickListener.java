/*
 * Closes the city list screen when the view is clicked, by finishing the activity passed in.
 */
package com.raldelio.emap;

import android.view.View;

final class CityBackClickListener implements android.view.View.OnClickListener {

	final ListCityActivity activity;

	CityBackClickListener(ListCityActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
