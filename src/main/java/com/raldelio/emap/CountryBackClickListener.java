/*
 * Closes the country list screen on click by finishing the activity given to the constructor.
 */
package com.raldelio.emap;

import android.view.View;

final class CountryBackClickListener implements android.view.View.OnClickListener {

	final ListCountryActivity activity;

	CountryBackClickListener(ListCountryActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
