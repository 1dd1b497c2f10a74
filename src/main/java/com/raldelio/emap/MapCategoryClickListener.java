/*
 * Click listener on the map screen that starts MainCategoryActivity with a plain intent and no
 * extras, leaving the map activity on the back stack.
 */
package com.raldelio.emap;

import android.content.Intent;
import android.view.View;

final class MapCategoryClickListener implements View.OnClickListener {
	final MapActivity activity;
	
	MapCategoryClickListener(MapActivity _activity){
		activity = _activity;
	}
	
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainCategoryActivity.class);
		activity.startActivity(intent);
	}}
