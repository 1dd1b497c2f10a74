/*
 * Abstract drawable layer: subclasses render themselves from a canvas, paint, origin offset and
 * scale.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Feature
{
    private boolean visible = true;


    public abstract void draw(Canvas canvas, Paint p, Point origin, float scale);



    public String name;
}
