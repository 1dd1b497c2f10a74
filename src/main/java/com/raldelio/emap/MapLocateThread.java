/*
 * Background thread that moves the map to a located place. When needed it first loads the place's
 * province map. It then posts a what=2 message with x, y, code and name to the activity's handler,
 * or -1 on failure; MapMessageHandler handles both codes.
 */
package com.raldelio.emap;

import android.os.Bundle;
import android.os.Message;

import com.dalrario.symbol.Point;

final class MapLocateThread extends Thread {
	final MapActivity activity;
	private final String locationCode;
	private final Point location;
	private final String name;
	
	MapLocateThread(MapActivity _activity, String _locCode, Point _location, String _name){
		activity = _activity;
		this.locationCode = _locCode;
		this.location = _location;
		this.name = _name;
	}

	@Override
	public final void run() {
		try {

			// Maps are compared by the first two characters of their codes. On a mismatch the
			// province map code is those two plus 0000, so 320105 gives 320000.
			if (!activity.mapView.getMapCode().substring(0, 2)
					.equals(this.locationCode.substring(0, 2))) {
				String code = this.locationCode.substring(0, 2) + "0000";
				if (activity.mapView.loadMap(code)) {
					activity.mapView.mapData.name = MapActivity.getProvinceName(activity, code);
				} else {
					// After -1 no marker is sent: it would land on the old map.
					activity.handler.sendEmptyMessage(-1);
					return;
				}
			}

			Message msg = new Message();
			msg.what = 2;

			Bundle bundle = new Bundle();
			bundle.putFloat("x", this.location.x);
			bundle.putFloat("y", this.location.y);
			bundle.putString("code", this.locationCode);
			bundle.putString("name", this.name);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			// Any exception, including a code shorter than two characters, ends in -1 and no
			// marker is sent.
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}}
