/*
 * Gesture callbacks for PicScrollView: drags move the view only while it stays between the first
 * and last page. A horizontal fling faster than the system minimum snaps at once and marks the
 * gesture as flung.
 */
package com.dalrario.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PicScrollView scrollView;

    ScrollGestureListener(PicScrollView scrollLayout) {
        this.scrollView = scrollLayout;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) > ViewConfiguration.get(scrollView.context).getScaledMinimumFlingVelocity()) {
    		scrollView.snapToPage();
    		scrollView.flinged = true;
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// distanceX is positive when the finger moves left; moving right is allowed below
    	// (childCount-1)*width, moving left above zero.
    	if (distanceX > 0 && scrollView.getScrollX() < (scrollView.getChildCount() - 1) * scrollView.getWidth() ||
    		distanceX < 0 && scrollView.getScrollX() > 0)
    		scrollView.scrollBy((int) distanceX, 0);
        return true;
    }

}
