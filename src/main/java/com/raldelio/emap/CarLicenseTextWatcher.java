/*
 * Refilters the licence-code list on every edit of the search box.
 */
package com.raldelio.emap;

import android.text.Editable;
import android.text.TextWatcher;

final class CarLicenseTextWatcher
	implements TextWatcher
{
	final CarLicenseSearchActivity activity;

	CarLicenseTextWatcher(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This reads the box itself rather than the s argument and trims it, so "  B " filters as
		// "B".
		String query = this.activity.searchBox.getText().toString().trim();
		this.activity.filter(query, false);
	}
}
