/*
 * Opens the city detail screen for a tapped row of the licence-code list, passing the code as the
 * "code" extra.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CarLicenseItemClickListener
	implements AdapterView.OnItemClickListener
{
	final CarLicenseSearchActivity activity;

	CarLicenseItemClickListener(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The code is taken from the row's own text view, not from the adapter data, so it is
		// whatever text the row shows.
		TextView textView = (TextView)view.findViewById(R.id.carLicenseCode);
		String code = textView.getText().toString();
		Intent intent = new Intent(this.activity, CityInfoActivity.class);
		intent.putExtra("code", code);
		this.activity.startActivity(intent);
	}
}
