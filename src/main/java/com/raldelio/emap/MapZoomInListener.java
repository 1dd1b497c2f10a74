/*
 * Click listener that zooms the map in by passing a factor of 1.5 to MapActivity.zoomMap.
 */
package com.raldelio.emap;

import android.view.View;

final class MapZoomInListener implements View.OnClickListener {
	final MapActivity activity;

	MapZoomInListener(MapActivity _activity){
		activity = _activity;
	}
	
	public final void onClick(View view){
		MapActivity.zoomMap(activity, 1.5f);
	}
}
