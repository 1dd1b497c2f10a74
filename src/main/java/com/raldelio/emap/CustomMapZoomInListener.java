package com.raldelio.emap;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.symbol.MapMarker;

final class CustomMapZoomInListener
	implements View.OnClickListener
{
	final CustomMapView mapView;

	CustomMapZoomInListener(CustomMapView mapView)
	{
		this.mapView = mapView;
	}
 
	public final void onClick(View view)
	{
		// The label comes from the bubble's close button, not the clicked view. Its tag must be a
		// MapMarker.
		ImageButton closeButton = (ImageButton)this.mapView.bubble.findViewById(R.id.custommapclose);
        String labelCode = ((MapMarker)closeButton.getTag()).getCode();
		CustomMapView.openArea(this.mapView, labelCode, true);
	}
}
