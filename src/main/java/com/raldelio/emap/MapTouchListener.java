/*
 * Turns raw touches on the map into double-tap zoom, single-finger drag, two-finger pinch and tap
 * selection. It keeps its state in the activity (lastTapTime, moveCount, pointer ids, pinch
 * baseline) and in the map view's coordinate fields and displayMode, which it resets to 0 at the
 * end of each gesture step.
 */
package com.raldelio.emap;

import android.view.MotionEvent;
import android.view.View;

import com.dalrario.symbol.Point;

final class MapTouchListener
	implements View.OnTouchListener
{
	final MapActivity activity;

	MapTouchListener(MapActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		// Events with three or more pointers are consumed without any effect.
		if (event.getPointerCount() < 3)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				long currentTime = System.currentTimeMillis();
				// A second press within 300 ms of the previous one zooms by 1.5. For example,
				// presses at 1000 and 1250 ms zoom, while presses at 1000 and 1400 ms do not.
				if (currentTime - this.activity.lastTapTime < 300L)
					MapActivity.zoomMap(this.activity, 1.5F);
				this.activity.lastTapTime = currentTime;
				// Resetting moveCount makes each new press start below the drag threshold, so a
				// quick release counts as a tap.
				this.activity.moveCount = 0;
				this.activity.mapView.displayMode = 0;
				this.activity.mapView.offsetX = event.getX();
				this.activity.mapView.offsetY = event.getY();
				this.activity.mapView.startX = event.getX();
				this.activity.mapView.startY = event.getY();
				this.activity.primaryPointerId = event.getPointerId(0);
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The finger spacing here is the pinch baseline. The second finger's position is
				// stored as both end (its start) and touch (its latest).
				this.activity.pinchBaseDistance = MapActivity.spacing(event);
				this.activity.mapView.endX = event.getX(1);
				this.activity.mapView.endY = event.getY(1);
				this.activity.mapView.touchX = event.getX(1);
				this.activity.mapView.touchY = event.getY(1);
				this.activity.secondaryPointerId = event.getPointerId(1);
				return true;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX(0);
				float y = event.getY(0);
				this.activity.moveCount += 1;
				// One finger drags only after moveThreshold moves. The move that reaches it
				// exactly calls startDrag, and later moves call moveMap.
				if ((event.getPointerCount() == 1) && (this.activity.moveCount >= this.activity.moveThreshold))
				{
					if (this.activity.moveCount == this.activity.moveThreshold)
						MapActivity.startDrag(this.activity, event);
					else
						MapActivity.moveMap(this.activity, event);
				}
				if (event.getPointerCount() == 2)
				{
					float spacing = MapActivity.spacing(event);
					// Spacing counts as a pinch only outside the tolerance band. With baseline 200
					// and tolerance 10, spacing 215 or 185 pinches, while 205 does not.
					if ((spacing >= this.activity.pinchBaseDistance + this.activity.pinchTolerance) || (spacing < this.activity.pinchBaseDistance - this.activity.pinchTolerance))
					{
						// The drawing cache is toggled so it is rebuilt. The current view is then
						// captured once into bitmap, and mode 2 keeps it for the rest of the
						// pinch.
						if (this.activity.mapView.displayMode != 2)
						{
							this.activity.mapView.displayMode = 0;
							this.activity.mapView.setDrawingCacheEnabled(false);
							this.activity.mapView.setDrawingCacheEnabled(true);
							this.activity.mapView.bitmap = this.activity.mapView.getDrawingCache();
							this.activity.mapView.displayMode = 2;
						}
						this.activity.mapView.touchX = event.getX(1);
						this.activity.mapView.touchY = event.getY(1);
						this.activity.mapView.postInvalidate();
					}
					else if (this.activity.moveCount >= this.activity.moveThreshold)
					{
						if (this.activity.moveCount == this.activity.moveThreshold)
							MapActivity.startDrag(this.activity, event);
						else
							MapActivity.moveMap(this.activity, event);
					}
					else
					{
						this.activity.mapView.displayMode = 0;
					}
				}
				// The first pointer's position is recorded after every move, so the next move is
				// measured from it.
				this.activity.mapView.offsetX = x;
				this.activity.mapView.offsetY = y;
				return true;
			case MotionEvent.ACTION_UP:
				// A release before the threshold is a tap and selects a symbol. A release in mode
				// 1 ends the drag.
				if (this.activity.moveCount < this.activity.moveThreshold)
				{
					MapActivity.selectSymbol(this.activity, event);
					this.activity.mapView.displayMode = 0;
				}
				else if (this.activity.mapView.displayMode == 1)
				{
					MapActivity.stopDrag(this.activity);
					this.activity.mapView.displayMode = 0;
				}
				else
				{
					this.activity.mapView.displayMode = 0;
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				float endSpacing = MapActivity.spacing(event);
				// The same tolerance band decides whether a pinch is applied when a finger lifts.
				// Here the lower bound also counts when equal.
				if ((endSpacing >= this.activity.pinchBaseDistance + this.activity.pinchTolerance) || (endSpacing <= this.activity.pinchBaseDistance - this.activity.pinchTolerance))
				{
					// Pinch finished: zoom by the ratio of the final to the initial finger distance
					double scale = Math.sqrt((this.activity.mapView.touchX - this.activity.mapView.startX) * (this.activity.mapView.touchX - this.activity.mapView.startX)
							+ (this.activity.mapView.touchY - this.activity.mapView.startY) * (this.activity.mapView.touchY - this.activity.mapView.startY))
							/ Math.sqrt((this.activity.mapView.endX - this.activity.mapView.startX) * (this.activity.mapView.endX - this.activity.mapView.startX)
							+ (this.activity.mapView.endY - this.activity.mapView.startY) * (this.activity.mapView.endY - this.activity.mapView.startY));
					// Start (0,0), end (100,0) and touch (150,0) give scale 150/100 = 1.5, centred
					// at (50,0). If end equals start, the divisor is zero.
					MapActivity.zoomAt(this.activity, (float) scale,
							new Point((this.activity.mapView.endX + this.activity.mapView.startX) / 2.0F, (this.activity.mapView.endY + this.activity.mapView.startY) / 2.0F));
				}
				// When the lifted pointer is not the second one, the offset shifts by the gap
				// between pointers 1 and 0, and the primary id is read again from index 0.
				if (event.getPointerId(event.getActionIndex()) != this.activity.secondaryPointerId)
				{
					this.activity.mapView.offsetX += event.getX(1) - event.getX(0);
					this.activity.mapView.offsetY += event.getY(1) - event.getY(0);
					this.activity.primaryPointerId = event.getPointerId(0);
				}
				this.activity.mapView.postInvalidate();
				this.activity.mapView.displayMode = 0;
				return true;
			default:
				return true;
			}
		}
		return true;
	}
}
