package com.raldelio.emap;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the activity's search again on every text change.
 */
final class ListDistrictSearchWatcher implements TextWatcher {
	final ListDistrictActivity activity;

	ListDistrictSearchWatcher(ListDistrictActivity _activity) {
		activity = _activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// The box text is read and trimmed, so leading or trailing spaces never reach
		// filterList.
		String str = activity.searchEdit.getText().toString().trim();
		activity.filterList(str, false);
	}
}
