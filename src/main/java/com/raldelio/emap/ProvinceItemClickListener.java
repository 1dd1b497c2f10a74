/*
 * Returns the tapped province row's code and name as an OK result on the launch intent, then
 * closes the list.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ProvinceItemClickListener
	implements AdapterView.OnItemClickListener
{
	final ProvinceInfoActivity activity;

	ProvinceItemClickListener(ProvinceInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent intent = this.activity.getIntent();
		intent.putExtra("code", ((TextView)view.findViewById(R.id.districtCode)).getText().toString());
		intent.putExtra("name", ((TextView)view.findViewById(R.id.districtName)).getText().toString());
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
