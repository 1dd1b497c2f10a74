/*
 * Positions the TextView children of an AbsoluteLayout instead of drawing on the canvas. Each
 * child's TextBox tag is scaled by scale, offset by origin and truncated to integer pixel edges
 * for layout. Every child must be a TextView tagged with a TextBox.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public final class LabelLayer extends Feature
{
    private AbsoluteLayout layout;

    public LabelLayer(AbsoluteLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void draw(Canvas canvas, Paint p, Point origin, float scale)
    {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            TextView textView = (TextView)layout.getChildAt(i);
            TextBox textBox = (TextBox)textView.getTag();

            // Example: origin.x 10, box x 5, width 20 and scale 2 give left 20 and right 60.
            int left = (int)(origin.x + textBox.x * scale);
            int top = (int)(origin.y + textBox.y * scale);
            int right = (int)(origin.x + (textBox.x + textBox.width) * scale);
            int bottom = (int)(origin.y + (textBox.y + textBox.height) * scale);

            textView.layout(left, top, right, bottom);
        }
    }
}
