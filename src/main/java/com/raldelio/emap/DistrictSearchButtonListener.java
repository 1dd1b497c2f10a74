/*
 * Starts a district search with the input text when the search button is clicked.
 */
package com.raldelio.emap;

import android.view.View;

final class DistrictSearchButtonListener
	implements View.OnClickListener
{
	final DistrictSearchActivity activity;

	DistrictSearchButtonListener(DistrictSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		// The text is passed untrimmed, unlike the licence-code box.
		String query = this.activity.searchInput.getText().toString();
		this.activity.search(query);
	}
}
