/*
 * Named container that draws its features in insertion order, passing each one the same canvas,
 * paint, origin and scale. Later features paint over earlier ones, and any paint settings one
 * feature leaves behind reach the next.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public final class SymbolGroup
{
    public String name;
    public int order;

    public List features;
    public Bounds bounds;
    public String caption = null;
    public int flags = 0;
    public float[] dashes;

    public SymbolGroup()
    {
        name = null;
        features = new ArrayList();
    }

    public final void draw (Canvas canvas, Paint p, Point origin, float scale)
    {
        for(int i=0;i<features.size();i++)
        {
            Feature feature = (Feature)features.get(i);
            feature.draw(canvas, p, origin, scale);
        }
    }


    public final void addFeature(Feature f)
    {
        features.add(f);
    }
}
