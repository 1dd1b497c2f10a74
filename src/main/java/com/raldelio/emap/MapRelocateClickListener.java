/*
 * Click listener that passes the map activity to the static MapActivity.openMapChange on each
 * click.
 */
package com.raldelio.emap;

import android.view.View;

final class MapRelocateClickListener implements View.OnClickListener {
	final MapActivity activity;

	MapRelocateClickListener(MapActivity _activity) {
		this.activity = _activity;
	}

	public final void onClick(View view) {
		MapActivity.openMapChange(activity);
	}
}
