/*
 * Draws a bitmap icon centered on a map position and hides it at some zoom scales. loadIcon finds
 * a drawable named "label_" plus the type id through the context's resources, decodes it and
 * stores the id as type. draw then sets up the shared paint, picks a color by type, and draws the
 * bitmap only when isVisibleAt accepts the scale. The bitmap is null until loadIcon runs, and draw
 * reads its size.
 */
package com.dalrario.symbol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class  BitmapSymbol extends Symbol
{
    private Bitmap bitmap;
    private int type;
    private String name;

    private float y, x;

    public BitmapSymbol()
    {
        bitmap = null;
        // With the default type 42, isVisibleAt returns true only when scale is above 0.8.
        type = 42;
        name = null;

        y = 0.0f;
        x = 0.0f;
    }

    public final float getX()
    {
        return x;
    }

    public final void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public final void loadIcon(int typeId, Context context)
    {
        String packageName = "com.raldelio.emap";
        String bitmapFilename = "label_" + typeId;

        Resources resources = context.getResources();

        // The lookup uses a fixed package name rather than the context's own package.
        int id = resources.getIdentifier(bitmapFilename, "drawable", packageName);

        bitmap = BitmapFactory.decodeResource(context.getResources(), id);

        type = typeId;
    }

    @Override
    public final void draw(Canvas canvas, Paint p, Point origin, float scale)
    {
        p.setTextAlign(Paint.Align.LEFT);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(18.0f);

        // Types 1 and 5 keep red, and any type without a case gets black; the color stays on the
        // shared paint for later callers.
        int color = Color.RED;

        switch (type)
        {
            case 1:
            case 5:
                break;

            case 2:
                color = Color.rgb(218, 37, 29);
                break;

            case 3:
                color = Color.rgb(31, 26, 23);
                break;

            case 41:
                color = Color.rgb(31, 26, 23);
                break;

            case 42:
                color = Color.rgb(31, 26, 23);
                break;

            default:
                color = Color.BLACK;
                break;
        }


        p.setColor(color);

        if (this.isVisibleAt(scale))
        {
            // Centering subtracts half the bitmap size using integer division: a 33-pixel-wide
            // icon at x 10, scale 2 and origin 0 starts at 20 - 16 = 4.
            canvas.drawBitmap(bitmap,
                              origin.x + x * scale - bitmap.getWidth() / 2,
                              origin.y + y * scale - bitmap.getHeight() / 2, p);
        }
    }

    public final void setName(String symName)
    {
        name = symName;
    }


    public final boolean isVisibleAt(float scale)
    {
        // Below scale 0.5 only types up to 2 show; from 0.5 to 0.8 inclusive types up to 3 and
        // type 21 show; above 0.8 every type shows.
        if (scale < 0.5)
        {
            if (this.type <= 2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        if (scale >= 0.5 && scale <= 0.8)
        {
            if (this.type <= 3 || this.type == 21)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    public final float getY()
    {
        return y;
    }

    public final String getName()
    {
        return name;
    }
}
