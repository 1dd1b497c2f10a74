/*
 * While the list scrolls, shows the leading letter of the first visible entry in the activity's
 * tip view. Each scroll event reposts the hide task 500 ms ahead, so the tip disappears half a
 * second after scrolling stops.
 */
package com.raldelio.emap;

import android.view.View;
import android.widget.AbsListView;

import com.raldelio.emap.model.NameTriple;

final class CarLicenseScrollListener
	implements AbsListView.OnScrollListener
{
	final CarLicenseSearchActivity activity;

	CarLicenseScrollListener(CarLicenseSearchActivity activity)
	{
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The check is needed because get(firstVisibleItem) would fail before resume or on an
		// empty filter result.
		if ((this.activity.resumed) && (this.activity.filteredItems.size() != 0))
		{
			String itemText = ((NameTriple)this.activity.filteredItems.get(firstVisibleItem)).second;
			String letter;
			// A leading dash is skipped, so "-B12" gives "B" and "B12" gives "B".
			if (itemText.startsWith("-"))
				letter = itemText.substring(1, 2);
			else
				letter = itemText.substring(0, 1);
			// The tip is shown only when two events in a row give the same letter, so a single
			// event does not show it.
			if ((!this.activity.tipShown) && letter.equals(this.activity.lastLetter))
			{
				this.activity.showTip();
				this.activity.tipView.setVisibility(View.VISIBLE);
			}
			this.activity.tipView.setTextSize(40);
			this.activity.tipView.setText(letter);
			this.activity.handler.removeCallbacks(this.activity.hideTipTask);
			this.activity.handler.postDelayed(this.activity.hideTipTask, 500);
			this.activity.lastLetter = letter;
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
