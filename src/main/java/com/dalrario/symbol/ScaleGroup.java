/*
 * Holds a list of symbols that are drawn together only within an optional scale range. draw
 * returns early when hasMin is set and scale is below minScale, or when hasMax is set and scale is
 * above maxScale. The limits are inclusive, so a scale equal to either limit still draws.
 * Otherwise each child draws in insertion order with the same arguments.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public final class ScaleGroup extends Feature {
    public float minScale;
    public float maxScale;
    public List children;
    public float offsetX;
    public float offsetY;
    public float startX;
    public float startY;
    public boolean hasMax;
    public boolean hasMin;

    public ScaleGroup()
    {
        children = new ArrayList();
        offsetX = 0.0f;
        offsetY = 0.0f;
        startX = 0.0f;
        startY = 0.0f;
        hasMax = false;
        hasMin = false;
    }

    public final int getChildCount()
    {
        return children.size();
    }

    public final Symbol getChild(int i)
    {
        return (Symbol)children.get(i);
    }

    public final void addChild(Symbol s)
    {
        children.add(s);
    }

    @Override
    public final void draw(Canvas canvas, Paint p, Point origin, float scale)
    {
        if (hasMin == true && scale < minScale)
        {
            return;
        }

        if (hasMax == true && scale > maxScale)
        {
            return;
        }

        for (Symbol s : (List<Symbol>)children)
        {
            s.draw(canvas, p, origin, scale);
        }
    }
}
