/*
 * When run, hides the district list's letter overlay by calling hideOverlay on the activity.
 */
package com.raldelio.emap;

final class ListDistrictRunnable implements Runnable {
	final ListDistrictActivity activity;

	ListDistrictRunnable(ListDistrictActivity _activity) {
		activity = _activity;
	}

	public final void run() {
		activity.hideOverlay();
	}
}
