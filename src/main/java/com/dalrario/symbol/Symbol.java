/*
 * Abstract base for map symbols: it holds an ARGB color and halo color, the filled and stroked
 * flags and the label text, and subclasses implement draw using them as they choose.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Symbol
{
    private int color = 0xFF000000;  // Black
    private int haloColor = 0xFFFFFFFF;  // White

    public boolean filled = true;
    public boolean stroked = true;
    public String label = "";

    public Symbol()
    {
    }

    public final void setColor(int c)
    {
        color = c;
    }


    public final void setHaloColor(int c)
    {
        haloColor = c;
    }


    public final int getColor()
    {
        return this.color;
    }


    public final int getHaloColor()
    {
        return this.haloColor;
    }




    public abstract void draw(Canvas c, Paint p, Point origin, float scale);

}
