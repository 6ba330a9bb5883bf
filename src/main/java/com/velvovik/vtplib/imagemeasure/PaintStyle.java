/*
 * Turns stored style values into a new anti-aliased Paint on each call; stroke widths stay in dp
 * until then, so changing a field affects only paints made afterwards.
 */
package com.velvovik.vtplib.imagemeasure;

import android.graphics.Color;
import android.graphics.Paint;

import com.velvovik.vtplib.util.DisplayUtils;

/** Colour, stroke width (dp) and style of a paint, plus the colour used when selected. */
public class PaintStyle {
    public int color, selectedColor;
    public float strokeWidth;
    public Paint.Style style;

    public PaintStyle(int color) {
        // Defaults: 1 dp, filled, yellow when selected.
        this(color, 1f, Paint.Style.FILL, Color.YELLOW);
    }

    public PaintStyle(int color, float strokeWidth, Paint.Style style, int selectedColor) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.style = style;
        this.selectedColor = selectedColor;
    }

    public Paint createPaint() {
        return paint(color, strokeWidth);
    }

    /** Selected colour with a doubled stroke. */
    public Paint createSelectedPaint() {
        // A 1 dp style gives a 2 dp selected stroke.
        return paint(selectedColor, strokeWidth * 2);
    }

    private Paint paint(int c, float w) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(c);
        p.setStrokeWidth(DisplayUtils.dpToPx(w));
        p.setStyle(style);
        return p;
    }
}
