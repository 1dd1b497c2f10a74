/*
 * Opens the country list for a tapped city row. The row's city_code text goes out as the "code"
 * extra, and a breadcrumb title goes out as the "name" extra. The breadcrumb joins the current
 * screen's city_title text and the row's city_name text.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CityItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ListCityActivity activity;

	CityItemClickListener(ListCityActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Both TextViews must exist in the row layout: city_code holds the code and city_name
		// holds the name.
		String code = ((TextView) view.findViewById(R.id.city_code)).getText()
				.toString();
		String name = ((TextView) view.findViewById(R.id.city_name)).getText()
				.toString();
		Intent intent = new Intent(activity, ListCountryActivity.class);
		intent.putExtra("code", code);
		// The name extra joins the current title and the row name with ">>". For example, a title
		// "A" and a row name "B" give "A>>B".
		intent.putExtra(
				"name",
				(new StringBuilder(String.valueOf(((TextView) activity
						.findViewById(R.id.city_title)).getText().toString())))
						.append(">>").append(name).toString());
		activity.startActivity(intent);
	}
}
