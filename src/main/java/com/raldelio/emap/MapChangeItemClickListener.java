/*
 * Handles a tap in the map-change list by returning the chosen district to the caller.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldelio.emap.db.DistrictDao;

final class MapChangeItemClickListener
	implements AdapterView.OnItemClickListener
{
	final MapChangeActivity activity;

	MapChangeItemClickListener(MapChangeActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		String code = ((TextView)view.findViewById(R.id.districtCode)).getText().toString();
		// If DistrictDao has no map for the code, the tap shows a short toast and the screen stays
		// open.
		if (!DistrictDao.hasMap(code, this.activity))
		{
			Toast.makeText(this.activity.getBaseContext(), "暂无地图", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String name = ((TextView)view.findViewById(R.id.districtName)).getText().toString();
		Intent intent = this.activity.getIntent();
		intent.putExtra("code", code);
		intent.putExtra("name", name);
		// The result carries isShowTip false along with code and name, then the screen finishes
		// with OK.
		intent.putExtra("isShowTip", false);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
