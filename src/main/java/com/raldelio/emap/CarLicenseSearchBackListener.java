/*
 * Closes the licence-code search screen when its back button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class CarLicenseSearchBackListener
	implements View.OnClickListener
{
	final CarLicenseSearchActivity activity;

	CarLicenseSearchBackListener(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
