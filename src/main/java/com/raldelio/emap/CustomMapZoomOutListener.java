/*
 * Opens the area named by the clicked marker button through openArea with false, where the zoom-in
 * listener passes true.
 */
package com.raldelio.emap;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.symbol.MapMarker;

final class CustomMapZoomOutListener
	implements View.OnClickListener
{
	final CustomMapView mapView;

	CustomMapZoomOutListener(CustomMapView mapView)
	{
		this.mapView = mapView;
	}

	public final void onClick(View view)
	{
        // The clicked button's own tag must be a MapMarker.
        String labelCode = ((MapMarker)((ImageButton)view).getTag()).getCode();
		CustomMapView.openArea(this.mapView, labelCode, false);
	}
}
