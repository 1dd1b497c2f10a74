/*
 * Worker thread that loads a province map for a district code and reports to the activity's
 * handler. It sends 1 when loaded, 3 with a label position, or -1 on failure.
 */
package com.raldelio.emap;

import android.os.Bundle;
import android.os.Message;

import com.dalrario.symbol.Point;
import com.raldelio.emap.db.DistrictDao;

final class MapLocateThread2 extends Thread
{
	final MapActivity activity;
	private final String code;
	private final boolean locate;
	private final String name;

	MapLocateThread2(MapActivity activity, String code, boolean locate, String name)
	{
		this.activity = activity;
		this.code = code;
		this.locate = locate;
		this.name = name;
	}

	public final void run()
	{
		try
		{
			// The province code keeps the first two digits. For example, "110105" becomes
			// "110000", so the code needs at least two characters.
			String provinceCode = this.code.substring(0, 2) + "0000";
			if (activity.mapView.loadMap(provinceCode))
			{
				this.activity.mapView.mapData.name = MapActivity.getProvinceName(this.activity, provinceCode);
				// Without locate, the handler gets message 1 only.
				if (!locate)
				{
					this.activity.handler.sendEmptyMessage(1);
				}
				else
				{
					// With locate, message 3 carries the label's x and y plus the code and name in
					// its bundle.
					Point point = DistrictDao.getLabelPosition(this.code, this.activity);
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putFloat("x", point.x);
					bundle.putFloat("y", point.y);
					bundle.putString("code", this.code);
					bundle.putString("name", this.name);
					msg.setData(bundle);
					this.activity.handler.sendMessage(msg);
				}
			}
			else
			{
				this.activity.handler.sendEmptyMessage(-1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(-1);
		}
	}
}
