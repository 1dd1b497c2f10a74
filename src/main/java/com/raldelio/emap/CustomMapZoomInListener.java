package com.raldelio.emap;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.symbol.MapMarker;

final class CustomMapZoomInListener
	implements View.OnClickListener
{
	final CustomMapView activity;

	CustomMapZoomInListener(CustomMapView activity)
	{
		this.activity = activity;
	}
 
	public final void onClick(View view)
	{
		// The label comes from the bubble's close button, not the clicked view. Its tag must be a
		// MapMarker.
		ImageButton closeButton = (ImageButton)this.activity.bubble.findViewById(R.id.custommapclose);
        String labelCode = ((MapMarker)closeButton.getTag()).getCode();
		CustomMapView.openArea(this.activity, labelCode, true);
	}
}
