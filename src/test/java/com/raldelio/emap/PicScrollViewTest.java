package com.raldelio.emap;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.widget.PicScrollView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PicScrollViewTest {

    private static final int WIDTH = 300;

    private static PicScrollView pages() {
        PicScrollView view = new PicScrollView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            view.addView(new View(RuntimeEnvironment.getApplication()));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, 400);
        return view;
    }

    /**
     * A finger moving from x by dx in steps of 10 px, stepMs apart, held still for holdMs (no fling)
     * and lifted; the scroll then settles.
     */
    private static void drag(PicScrollView view, int x, int dx, long stepMs, long holdMs) {
        long down = SystemClock.uptimeMillis();
        long t = down;
        view.onTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        int steps = Math.abs(dx) / 10;
        for (int i = 1; i <= steps; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
            t += stepMs;
            view.onTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + Integer.signum(dx) * 10 * i, 200, 0));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(holdMs));
        view.onTouchEvent(MotionEvent.obtain(down, t + holdMs, MotionEvent.ACTION_MOVE, x + dx, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(down, t + holdMs, MotionEvent.ACTION_UP, x + dx, 200, 0));
        for (int i = 0; i < 100; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            view.computeScroll();
        }
    }

    @Test
    public void dragAndFlingSettleOnAPage() {
        PicScrollView view = pages();
        for (int i = 0; i < 3; i++) {
            assertEquals(WIDTH * i, view.getChildAt(i).getLeft());
        }
        drag(view, 280, -200, 20, 500); // two thirds of a page to the left, held, lifted
        assertEquals(WIDTH, view.getScrollX());
        drag(view, 250, -170, 5, 0); // a fling
        assertEquals(2 * WIDTH, view.getScrollX());
        drag(view, 50, 210, 20, 500); // over half a page back: settles on the page before
        assertEquals(WIDTH, view.getScrollX());
        drag(view, 200, -90, 20, 500); // under half a page on: settles back on the page it left
        assertEquals(WIDTH, view.getScrollX());
        drag(view, 200, -90, 5, 0); // a short fling settles back too
        assertEquals(WIDTH, view.getScrollX());
    }

    @Test
    public void dragStopsAtTheFirstAndLastPage() {
        PicScrollView view = pages();
        drag(view, 100, 150, 20, 500);
        assertEquals(0, view.getScrollX());
        drag(view, 290, -280, 20, 500);
        drag(view, 290, -280, 20, 500);
        drag(view, 290, -280, 20, 500);
        assertEquals(2 * WIDTH, view.getScrollX());
    }
}
