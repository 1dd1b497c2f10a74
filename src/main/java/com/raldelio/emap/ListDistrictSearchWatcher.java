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

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// The box text is read and trimmed, so leading or trailing spaces never reach
		// filterList.
		String str = activity.searchEdit.getText().toString().trim();
		activity.filterList(str, false);
	}
}
