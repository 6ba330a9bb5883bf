/*
 * Fixes the scale type to FIT_CENTER in its constructor, which the mapping in
 * MeasureController.refresh assumes, and draws the overlay after the picture so it lies on top.
 */
package com.velvovik.vtplib.imagemeasure;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvovik.vtplib.imagemeasure.overlay.PointSetOverlay;

/** Image view (FIT_CENTER) that draws a measure overlay over the picture. */
public class ZoomableImageView extends ImageView {
    public CompositeTouchListener touchListener;
    /** Drawn over the picture; set by the measure controller. */
    public PointSetOverlay overlay;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn while no overlay is set.
        if (overlay != null) overlay.draw(canvas);
    }
}
