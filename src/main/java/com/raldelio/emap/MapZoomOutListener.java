/*
 * Click listener that zooms the map out by passing a factor of 0.75 to MapActivity.zoomMap.
 */
package com.raldelio.emap;

import android.view.View;

final class MapZoomOutListener implements View.OnClickListener {
	final MapActivity activity;

	MapZoomOutListener(MapActivity _activity){
		activity = _activity;
	}
	public final void onClick(View view){
		MapActivity.zoomMap(activity, 0.75f);
	}
}
