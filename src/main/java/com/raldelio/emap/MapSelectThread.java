/*
 * Worker thread that loads the map for a code and sets its display name before sending message 1,
 * or -1 if loading fails or throws.
 */
package com.raldelio.emap;

final class MapSelectThread extends Thread
{
	final MapActivity activity;
	private final String code;
	private final String name;

	MapSelectThread(MapActivity activity, String code, String name)
	{
		this.activity = activity;
		this.code = code;
		this.name = name;
	}

	public final void run()
	{
		try
		{
			if (this.activity.mapView.loadMap(this.code))
			{
				// A null name falls back to the province name looked up for the code. Both
				// branches send 1.
				if (this.name == null)
				{
					this.activity.mapView.mapData.name = MapActivity.getProvinceName(this.activity, this.code);
					this.activity.handler.sendEmptyMessage(1);
				}
				else
				{
					this.activity.mapView.mapData.name = this.name;
					this.activity.handler.sendEmptyMessage(1);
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
