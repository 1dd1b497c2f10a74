/*
 * ListView that sets the bg_corner_list background and, on each touch-down, picks a selector
 * drawable by where the touched row sits: the only row, the first, the last, or a middle row.
 */
package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldelio.emap.R;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		this(context, null);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_corner_list);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Touches that land outside any row keep whatever selector was set before.
			if (position != AdapterView.INVALID_POSITION) {
				if (position == 0) {
					// Row 0 of a one-row list is also its last row, so it gets list_selector_only.
					if (position == getAdapter().getCount() - 1)
						setSelector(R.drawable.list_selector_only);
					else
						setSelector(R.drawable.list_selector_top);
				} else if (position == getAdapter().getCount() - 1) {
					setSelector(R.drawable.list_selector_bottom);
				} else {
					setSelector(R.drawable.list_selector_middle);
				}
			}
			break;
		}
		// Interception itself is left to ListView.
		return super.onInterceptTouchEvent(ev);
	}
	
}
