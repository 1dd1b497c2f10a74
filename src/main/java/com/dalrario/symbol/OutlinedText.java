/*
 * Draws text with a white outline: four copies go 2 pixels left, right, up and down, then the text
 * itself goes on top in haloColor, which stays set on the paint.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class OutlinedText
{
    public static void drawOutlined(String s, Canvas canvas, Paint p, float x, float y, int haloColor)
    {
        p.setColor(Color.WHITE);
        canvas.drawText(s, x + 2, y, p);
        canvas.drawText(s, x, y - 2, p);
        canvas.drawText(s, x, y + 2, p);
        canvas.drawText(s, x - 2, y, p);

        p.setColor(haloColor);
        canvas.drawText(s, x, y, p);
    }
}
