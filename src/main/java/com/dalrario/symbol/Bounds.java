package com.dalrario.symbol;

import android.graphics.RectF;

/**
 * Rectangle in map or screen units: left, top, right, bottom, with width() and height().
 */
public final class Bounds extends RectF
{
    public Bounds(float left, float top, float right, float bottom)
    {
        super(left, top, right, bottom);
    }
}
