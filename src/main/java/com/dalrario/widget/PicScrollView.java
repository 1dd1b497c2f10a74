/*
 * Horizontal pager that places each child side by side at one view width per page. Touches feed a
 * GestureDetector whose listener drags within bounds and snaps on fast flings. A release without a
 * fling calls snapToPage, which starts a Scroller animation that computeScroll advances frame by
 * frame. flinged, set by the listener and cleared on every ACTION_UP, stops a second snap for one
 * gesture.
 */
package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PicScrollView extends ViewGroup {
	
	private ScrollListener scrollListener;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	boolean flinged;

	Context context;

	public PicScrollView(Context context) {
		super(context);
		this.context = context;

		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		this.scroller = new Scroller(context);
	}

	public PicScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		this.scroller = new Scroller(context);
	}

	final void snapToPage() {
    	int currentX = getScrollX();
    	// startX is the offset into the current page. With width 480 and scrollX 1100, it is 1100
    	// - 2*480 = 140, below half, so the view scrolls back 140 to 960 over 280 ms.
    	int startX = currentX - (currentX / getWidth()) * getWidth();
    	if (startX >= getWidth() / 2)
    		scroller.startScroll(currentX, 0, getWidth() - startX, 0, startX * 2);
    	else
    		scroller.startScroll(currentX, 0, -startX, 0, startX * 2);
        invalidate();
    }

	@Override
	public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int endX = r - l;
        for (int i=0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(endX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            child.layout(getWidth() * i, 0, getWidth() * (i + 1), getHeight());
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!flinged)
                    snapToPage();
                flinged = false;
                break;
        }
        return true;
	}

}
