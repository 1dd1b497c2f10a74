/*
 * Draws a path of line and cubic Bézier segments, scaling each coordinate by scale and shifting it
 * by origin. The path starts at the first segment's start and then follows each segment's end,
 * plus its control points for type 1, so each segment is taken to begin where the previous one
 * ended. The finished path is filled in the halo color and then stroked in the main color, each
 * only when the inherited filled or stroked flag is set.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Symbol
{
    public Bounds bounds;
    public List segments;

    public float strokeWidth;
    public int dashed;
    /**
     * dashPattern is passed unchanged as the DashPathEffect intervals when dashed is 1.
     */
    public float[] dashPattern;

    public Polyline()
    {
        bounds = null;
        segments = new ArrayList();
        strokeWidth = 0.5f;

        dashed = 0;
        dashPattern = null;
    }


    public final void setDashed(int flag)
    {
        // Any positive flag turns dashing on; zero or a negative value turns it off.
        if(flag > 0)
        {
            dashed = 1;
        }else
        {
            dashed = 0;
        }
    }


    @Override
    public final void draw(Canvas canvas,  Paint p, Point origin, float scale)
    {
        Path path = new Path();

        if (segments.size() > 0)
        {
            float x0, y0;

            x0 = ((PathSegment)segments.get(0)).start.x;
            y0 = ((PathSegment)segments.get(0)).start.y;

            path.moveTo(x0 * scale + origin.x, y0 * scale + origin.y);

            // Segments whose type is neither 0 nor 1 add nothing to the path.
            for (int i = 0; i < segments.size(); i++)
            {
                PathSegment seg = (PathSegment)segments.get(i);

                if (seg.type == 0)
                {
                    x0 = seg.end.x;
                    y0 = seg.end.y;

                    path.lineTo(x0 * scale + origin.x, y0 * scale + origin.y);
                }
                else if (seg.type == 1)
                {
                    float x1, y1, x2, y2;

                    x0 = seg.end.x;
                    y0 = seg.end.y;
                    x0 = origin.x + x0 * scale;
                    y0 = origin.y + y0 * scale;

                    x1 = seg.control1.x;
                    y1 = seg.control1.y;
                    x2 = seg.control2.x;
                    y2 = seg.control2.y;
                    x1 = origin.x + x1 * scale;
                    y1 = origin.y + y1 * scale;
                    x2 = origin.x + x2 * scale;
                    y2 = origin.y + y2 * scale;

                    path.cubicTo(x1, y1, x2, y2, x0, y0);
                }

            }
        }

        if (this.filled == true)
        {
            // The fill closes the same path object that is stroked next, so when filled is set the
            // stroke also draws the closing edge.
            path.close();
            p.setStyle(Paint.Style.FILL);

            p.setColor(this.getHaloColor());
            canvas.drawPath(path, p);
        }


        if (this.stroked == true)
        {
            p.setStyle(Paint.Style.STROKE);
            p.setColor(this.getColor());
            // Stroke width grows with zoom: the default 0.5 gives 5 pixels at scale 1 and 2 pixels
            // at scale 0.4.
            p.setStrokeWidth(this.strokeWidth * 10 * scale);
            if (dashed == 1)
            {
                p.setPathEffect(new DashPathEffect(this.dashPattern, 0));
            }

            canvas.drawPath(path, p);
            if (dashed == 1)
            {
                // Clearing the dash effect keeps the shared paint from dashing the next symbol.
                p.setPathEffect(null);
            }
        }

        return;
    }

}
