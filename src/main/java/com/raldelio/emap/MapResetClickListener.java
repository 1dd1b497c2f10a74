/*
 * Click listener that calls resetZoom on the map activity it was given.
 */
package com.raldelio.emap;

import android.view.View;

final class MapResetClickListener implements View.OnClickListener {
	final MapActivity activity;

	MapResetClickListener(MapActivity _activity){
		activity = _activity;
	}
	
	public final void onClick(View view){
		activity.resetZoom();
	}
}
