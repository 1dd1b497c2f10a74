/*
 * Opens the district info screen for a tapped country row, sending only that row's city_code text
 * as the "code" extra.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CountryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ListCountryActivity activity;

	CountryItemClickListener(ListCountryActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Only the row's code from city_code is passed, as the "code" extra for
		// DistrictInfoActivity.
		TextView codeView = (TextView) view.findViewById(R.id.city_code);
		Intent intent = new Intent(activity, DistrictInfoActivity.class);
		// If the row has no city_code view, codeView is null and getText throws a
		// NullPointerException before the activity starts.
		intent.putExtra("code", codeView.getText().toString());
		activity.startActivity(intent);
	}
}
