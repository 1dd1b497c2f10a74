package com.raldelio.emap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Returns the tapped row's code and name as an OK result, reusing the launching intent.
 */
final class ProvinceItemClickListener
	implements AdapterView.OnItemClickListener
{
	final ProvinceInfoActivity activity;

	ProvinceItemClickListener(ProvinceInfoActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent localIntent = this.activity.getIntent();
		// Values come from the row's TextViews, not the adapter data.
		localIntent.putExtra("code", ((TextView)paramView.findViewById(R.id.districtCode)).getText().toString());
		localIntent.putExtra("name", ((TextView)paramView.findViewById(R.id.districtName)).getText().toString());
		this.activity.setResult(Activity.RESULT_OK, localIntent);
		this.activity.finish();
	}
}
