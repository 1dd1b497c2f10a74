/*
 * Opens DistrictSearchActivity with IsFromMap set to true, using startActivityForResult with
 * request code 1 so the map activity gets the result back.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;

final class MapSearchClickListener implements View.OnClickListener {
	final MapActivity activity;

	MapSearchClickListener(MapActivity _activity){
		activity = _activity;
	}
	public final void onClick(View view) {
		Intent intent = new Intent(activity,
				DistrictSearchActivity.class);
		intent.putExtra("IsFromMap", true);
		activity.startActivityForResult(intent, 1);
	}}
