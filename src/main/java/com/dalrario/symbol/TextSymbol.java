/*
 * Draws a text label on the canvas and records where it landed. draw first filters by isVisibleAt
 * on the placement field and sizes the font from scale. When an anchor is set, it picks one of
 * eight sides from where the box (x, y, width, height) lies relative to the anchor and aligns the
 * text to that side. It draws the inherited label, not the text field, through OutlinedText,
 * either on one line or one character per line. It stores the resulting screen rectangle in bounds
 * through layoutBounds, where getBounds callers read it.
 */
package com.dalrario.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextSymbol extends Symbol
{
    /**
     * Optional point that decides which side the label sits on; when it is null, the label is
     * centered on its scaled position.
     */
    private Point anchor;
    private String text;
    private Bounds bounds;
    private float y, x;
    private float fontSize;
    /**
     * width and height describe the label box in unscaled units and drive only the side selection
     * and the vertical-text test; both default to 0, which gives horizontal text.
     */
    private float width, height;
    // Placement codes: 1-3 above the anchor (left, centered, right), 4 left of it,
    // 5 right of it, 6-8 below it (left, centered, right).
    private int placement;
    private boolean underline;
    private boolean italic;

    public TextSymbol()
    {
        anchor = null;
        text = null;
        bounds = null;

        y = 0.0f;
        x = 0.0f;
        fontSize = 16.0f;

        placement = 6;
        underline = false;
        italic = false;
        // This one Bounds object is overwritten by every draw, so getBounds returns the rectangle
        // from the latest draw.
        bounds = new Bounds(0.0f, 0.0f, 0.0f, 0.0f);
    }

    // Calculate the bounds of this text symbol.
    private void layoutBounds(int placement, int rows, float x, float y, int w, int h)
    {
        // top rises by one glyph height per row, so 3 rows of height 12 put top 36 above y.
        // Right-aligned placements 1, 4 and 6 end at x, left-aligned 3, 5 and 8 start at x, and
        // centered 2 and 7 straddle x with integer halves: w 41 spans x - 20 to x + 20. Any other
        // placement leaves left and right from the previous call.
        bounds.bottom = y;

        if (rows <= 1)
        {
            bounds.top = y - h;
        }
        else
        {
            bounds.top = y - h * rows;
        }

        if (placement == 1 || placement == 4 || placement == 6)
        {
            bounds.left = x - w;
            bounds.right = x;
        }

        if (placement == 2 || placement == 7)
        {
            bounds.left = x - w / 2;
            bounds.right = x + w / 2;
        }

        if (placement == 3 || placement == 5 || placement == 8)
        {
            bounds.left = x;
            bounds.right = x + w;
        }

    }

    public final Point getAnchor()
    {
        return anchor;
    }

    public final void setWidth(float w)
    {
        width = w;
    }

    public final void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public final void setPlacement(int where)
    {
        placement = where;
    }


    @Override
    public final void draw(Canvas canvas, Paint p, Point origin, float scale)
    {
        // Visibility depends on the configured placement field, not on the placement chosen below;
        // with the default 6 the label is skipped whenever scale is 0.8 or less.
        if (isVisibleAt(scale) == false)
        {
            return;
        }

        p.setStyle(Paint.Style.FILL);
        // The caller's text alignment is saved and restored because the paint is shared, while
        // underline is set on every call and left as this symbol set it.
        Paint.Align m = p.getTextAlign();
        p.setTextAlign(Paint.Align.LEFT);
        p.setUnderlineText(underline);
        if (italic)
        {
            p.setTextSkewX(0.25f);
        }

        // With fontSize 16, scale 0.9 gives 14.4, scale 2 is held at 16, and any scale under 0.8
        // gives 12.8, so labels never shrink below 80 percent while the map does.
        float size2 = fontSize * scale;

        if (scale > 1.0f)         // If someone could zoom in beyond 100%, do not let the labels zoom too.
        {
            size2 = fontSize;
        }

        if (scale < 0.8)
        {
            size2 = fontSize * 0.8f;
        }

        p.setTextSize(size2);

        Paint.FontMetrics fm = p.getFontMetrics();

        // th is the full line height from the font's top to its bottom; th - 5 serves below as the
        // step between stacked characters and as the drop under a box.
        float th = fm.bottom - fm.top;

        float dx, dy;
        // Without an anchor newPlacement stays 2, so the bounds are centered to match the centered
        // text.
        int newPlacement = 2;

        // Adjust text position, according to the anchor point.
        dx = origin.x + x * scale;
        dy = origin.y + y * scale;

        if (anchor != null)
        {
            // This correction keeps the label at its unscaled offset from the scaled anchor,
            // giving origin + anchor * scale + (x - anchor.x): anchor.x 100, x 110, scale 2 and
            // origin 0 give 220 - 10 = 210, ten pixels right of the anchor at 200.
            float dx0 = x - anchor.x;
            float dy0 = y - anchor.y;

            dx -= dx0 * (scale - 1.0f);
            dy -= dy0 * (scale - 1.0f);

            // Find the proper side to plot a text
            if (y + height / 2 <= anchor.y && x + width / 4 < anchor.x)
            {
                // With y growing downward, the box counts as above when its lower edge y +
                // height/2 is at or above anchor.y, and it is left, centered or right by comparing
                // x ± width/4 with anchor.x. Example: y 50, height 20, anchor.y 70 gives 60 ≤ 70,
                // so above; x 100, width 40, anchor.x 100 is within ±10, so placement 2.
                newPlacement = 1;		// Above and left
            }
            else if (y + height / 2 <= anchor.y && x + width / 4 >= anchor.x && x - width / 4 <= anchor.x)
            {
                newPlacement = 2;		// Above and centered
            }
            else if (y + height / 2 <= anchor.y && x - width / 4 > anchor.x)
            {
                newPlacement = 3;	// Above and right
            }
            else if (y - height / 2 < anchor.y && y + height / 2 > anchor.y && x + width / 2 < anchor.x)
            {
                newPlacement = 4;	// Left
            }
            else if (y - height / 2 < anchor.y && y + height / 2 > anchor.y && x - width / 2 > anchor.x)
            {
                newPlacement = 5;	// Right
            }
            else if (y - height / 2 >= anchor.y && x + width / 4 < anchor.x)
            {
                newPlacement = 6;	// Below and left
            }
            else if (y - height / 2 >= anchor.y && x + width / 4 >= anchor.x && x - width / 4 <= anchor.x)
            {
                newPlacement = 7;	// Below and centered
            }
            else if (y - height / 2 >= anchor.y && x - width / 4 > anchor.x)
            {
                newPlacement = 8;	// Below and right
            }
            else
            {
                // This fallback is reached when the box overlaps the anchor both vertically and
                // horizontally.
                newPlacement = 5;		// Right
            }

            switch (newPlacement)
            {
                case 1:		// Above && left
                    p.setTextAlign(Paint.Align.RIGHT);

                    // Each case uses the box edge facing the anchor as the text reference point
                    // and applies the same anchor-relative correction. The -5 lifts text above the
                    // box and +5 pads right-side text. The + th/2 lowers a side label's baseline
                    // so it sits around y, and + (th - 5) drops a lower label below the box's
                    // edge.
                    dx0 = x + width / 2 - anchor.x;
                    dy0 = y + height / 2 - anchor.y;

                    dx = origin.x + (x + width / 2) * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y + height / 2) * scale - dy0 * (scale - 1.0f) - 5;
                    break;

                case 2:		// Above && centered
                    p.setTextAlign(Paint.Align.CENTER);

                    dx0 = x - anchor.x;
                    dy0 = y + height / 2 - anchor.y;

                    dx = origin.x + x * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y + height / 2) * scale - dy0 * (scale - 1.0f) - 5;
                    break;


                case 3:	// Above && Right aligned
                    p.setTextAlign(Paint.Align.LEFT);

                    dx0 = x - width / 2 - anchor.x;
                    dy0 = y + height / 2 - anchor.y;

                    dx = origin.x + (x - width / 2) * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y + height / 2) * scale - dy0 * (scale - 1.0f) - 5;
                    break;

                case 4:
                    p.setTextAlign(Paint.Align.RIGHT);

                    dx0 = x + width / 2 - anchor.x;
                    dy0 = y - anchor.y;

                    dx = origin.x + (x + width / 2) * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + y * scale - dy0 * (scale - 1.0f) + th / 2;
                    break;

                case 5:
                    p.setTextAlign(Paint.Align.LEFT);

                    dx0 = x - width / 2 - anchor.x;
                    dy0 = y - anchor.y;

                    dx = origin.x + (x - width / 2) * scale - dx0 * (scale - 1.0f) + 5;
                    dy = origin.y + y * scale - dy0 * (scale - 1.0f) + th / 2;
                    break;

                case 6:	// Below && left
                    p.setTextAlign(Paint.Align.RIGHT);

                    dx0 = x + width / 2 - anchor.x;
                    dy0 = y - height / 2 - anchor.y;

                    dx = origin.x + (x + width / 2) * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y - height / 2) * scale - dy0 * (scale - 1.0f) + (th - 5);
                    break;

                case 7:		// Below && centered
                    p.setTextAlign(Paint.Align.CENTER);

                    dx0 = x - anchor.x;
                    dy0 = y - height / 2 - anchor.y;

                    dx = origin.x + x * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y - height / 2) * scale - dy0 * (scale - 1.0f) + (th - 5);
                    break;

                case 8:	// Below && right aligned
                    p.setTextAlign(Paint.Align.LEFT);

                    dx0 = x - width / 2 - anchor.x;
                    dy0 = y - height / 2 - anchor.y;

                    dx = origin.x + (x - width / 2) * scale - dx0 * (scale - 1.0f);
                    dy = origin.y + (y - height / 2) * scale - dy0 * (scale - 1.0f) + (th - 5);
                    break;
            }
        }
        else
        {
            // Without an anchor, no side offset applies.
            p.setTextAlign(Paint.Align.CENTER);
        }

        Rect rect;

        // If too narrow then vertical text
        if (width < height)
        {
            // Characters are stacked th - 5 apart, with the last one on dy and earlier ones above
            // it. With th 20 and three characters they land at dy - 30, dy - 15 and dy. Without an
            // anchor, dy is first lowered by 22.5 so the column sits around the position.
            int len = label.length();	// each line will have only one character

            if (anchor == null)
            {
                dy += (th - 5) * len / 2;        // shift the last character near baseline
            }

            // draw each chinese character vertically
            for (int i = 0; i < len; i++)
            {
                String aword = label.substring(i, i + 1);

                OutlinedText.drawOutlined(aword, canvas, p, dx, dy - (len - i - 1) * (th - 5), this.getHaloColor());
            }

            rect = new Rect();
            // Vertical bounds use one fixed sample character's measured width and height per row,
            // with len rows, rather than measuring each character.
            p.getTextBounds("中", 0, 1, rect);
            // The bottom passed in is dy plus the gap between the font's bottom and descent.
            layoutBounds(newPlacement, len, dx, fm.bottom - fm.descent + dy, rect.width(), rect.height());
        }
        else	// this is not a vertial text label, but a normal label
        {
            // get the bounding box of this label
            rect = new Rect();
            // Bounds come from the label measured at the current size and skew, before it is
            // drawn.
            p.getTextBounds(label, 0, label.length(), rect);

            layoutBounds(newPlacement, 1, dx, fm.bottom - fm.descent + dy, rect.width(), rect.height());

            OutlinedText.drawOutlined(label, canvas, p, dx, dy, this.getHaloColor());
        }

        p.setTextAlign(m);

        if (italic)
        {
            p.setTextSkewX(0.0f);
        }

    }


    public final void setAnchor(Point a)
    {
        anchor = a;
    }

    public final void setText(String str)
    {
        text = str;
    }

    public final String getText()
    {
        return text;
    }

    public final void setHeight(float h)
    {
        height = h;
    }

    public final Bounds getBounds()
    {
        return bounds;
    }

    public final void setFontSize(float szi)
    {
        fontSize = szi;
    }

    public final float getX()
    {
        return x;
    }


    /**
     * Below scale 0.5 only placements up to 2 show; from 0.5 to 0.8 inclusive placements up to 3,
     * 5 or 21 show; above 0.8 every placement shows. Example: placement 5 appears at 0.6 but not
     * at 0.4.
     */
    public final boolean isVisibleAt(float scale)
    {
        if (scale < 0.5)
        {
            if (this.placement <= 2)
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
            if (this.placement <= 3 || this.placement == 5 || this.placement == 21)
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

    /**
     * Underline and italic can only be turned on; nothing in this class turns them off again.
     */
    public final void setUnderline()
    {
        underline = true;
    }

    public final void setItalic()
    {
        italic = true;
    }
}
