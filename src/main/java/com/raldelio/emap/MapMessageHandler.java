/*
 * Handles map messages. Every message first dismisses progressDialog. Then -1 shows a
 * locate-failure toast; 1 updates the title, map and zoom controls after a map load; 2 and 3 place
 * a labelled marker at the x and y in the message bundle. Any other code only dismisses the
 * dialog.
 */
package com.raldelio.emap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrario.symbol.MapMarker;
import com.dalrario.symbol.Point;

final class MapMessageHandler extends Handler {
	final MapActivity activity;
	
	MapMessageHandler(MapActivity _a){
		activity = _a;
	}
	
	public final void handleMessage(Message msg){
		activity.progressDialog.dismiss();
		switch (msg.what){
		case -1: // 定位出错，提示信息
			Toast.makeText(
					activity.getBaseContext(),
					activity.getResources().getString(R.string.map_locate_failure),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.titleView.setText(activity.mapView.mapData.name);
			activity.mapView.refresh();
			activity.updateZoomControls();
			break;
		case 2: // 跳转并显示标记
		{
			activity.titleView.setText(activity.mapView.mapData.name);
			activity.updateZoomControls();
			Bundle b = msg.getData();
			float x = b.getFloat("x");
			float y = b.getFloat("y");
			// Case 2 keeps the current fit and calls panBy with the bundle values; the marker uses
			// the same x and y.
			activity.mapView.panBy(x, y);
			activity.mapView
					.showLabel(new MapMarker(new Point(x, y), b
							.getString("name"), b
							.getString("code")));
			break;
		}
		case 3: // 跳转并显示标记
		{
			// This case differs from 2 by calling resetFit first and using moveTo.
			activity.mapView.resetFit();
			activity.titleView.setText(activity.mapView.mapData.name);
			activity.updateZoomControls();
			Bundle b = msg.getData();
			float x = b.getFloat("x");
			float y = b.getFloat("y");
			activity.mapView.moveTo(x, y);
			activity.mapView
					.showLabel(new MapMarker(new Point(x, y), b
							.getString("name"), b
							.getString("code")));
			break;
		}
		}
		super.handleMessage(msg);
	}}
