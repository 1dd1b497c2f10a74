package com.raldelio.emap;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.symbol.MapLabel;

final class CustomMapZoomInListener
	implements View.OnClickListener
{
	final CustomMapView activity;

	CustomMapZoomInListener(CustomMapView activity)
	{
		this.activity = activity;
	}
 
	public final void onClick(View paramView)
	{
		// The label comes from the bubble's detail button, not the clicked view. Its tag must be a
		// MapLabel.
		ImageButton localImageButton = (ImageButton)this.activity.bubble.findViewById(R.id.detailLabel);
        String labelCode = ((MapLabel)localImageButton.getTag()).getCode();
		this.activity.zoomToLabel(labelCode, true);
	}
}
