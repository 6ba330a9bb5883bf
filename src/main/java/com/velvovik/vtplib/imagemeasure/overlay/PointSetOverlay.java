/*
 * Keeps measurement points as fractions of the image and converts them to and from view pixels
 * through displaySize. Gestures come in through movePoint and scale, which turn view positions
 * into fractions and can refuse any move that would leave the image. draw maps every point back
 * out and paints the lines, then the points, then the selected point. Each conversion needs a
 * positive display width and height, so nothing moves or draws until a mapping has been set.
 */
package com.velvovik.vtplib.imagemeasure.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.velvovik.vtplib.imagemeasure.OverlayPainter;
import com.velvovik.vtplib.imagemeasure.PaintStyle;
import com.velvovik.vtplib.imagemeasure.display.DisplayMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Set of points kept relative (0..1) to the image, drawn over the displayed image.
 * displaySize maps them to view pixels; scale holds the image's pixel size.
 */
public class PointSetOverlay {
    /**
     * createPoints replaces this list rather than clearing it, so a list reference taken before a
     * reset still holds the old points.
     */
    public List<PointF> points;
    /**
     * Subclasses fill this list; draw skips any line with an end index out of range.
     */
    protected final List<MeasureLine> lines = new ArrayList<>();
    public PaintStyle pointStyle = new PaintStyle(Color.WHITE);
    public final DisplayMapper displaySize = new DisplayMapper();
    public final PointF scale = new PointF(1f, 1f);
    /**
     * -1 means no selection, and hasSelection treats any out-of-range value the same way.
     */
    public int selectedIndex = -1;
    public boolean selectionEnabled;

    public PointSetOverlay() {
        createPoints();
    }

    public void createPoints() {
        points = new ArrayList<>();
    }

    public List<MeasureLine> getLines() {
        return lines;
    }

    public boolean isValidIndex(int i) {
        return i >= 0 && i < points.size();
    }

    public boolean hasSelection() {
        return isValidIndex(selectedIndex);
    }

    public boolean isSelectionVisible() {
        return selectionEnabled;
    }

    /** Relative point i (a copy). */
    public PointF getImagePoint(int i) {
        return new PointF(points.get(i).x, points.get(i).y);
    }

    /** Point i in view coordinates. */
    public PointF getScreenPoint(int i) {
        PointF p = points.get(i);
        // Example: with left 10, width 200 and x 0.25, the view x is 10 + 0.25 * 200 = 60.
        return new PointF(displaySize.left + p.x * displaySize.width, displaySize.top + p.y * displaySize.height);
    }

    private PointF toRelative(float x, float y) {
        // The inverse of getScreenPoint; callers must rule out a zero width or height first, or
        // the division gives infinity or NaN.
        return new PointF((x - displaySize.left) / displaySize.width, (y - displaySize.top) / displaySize.height);
    }

    /** Moves point i to the view position p; with restrict, refuses to leave the image. */
    public void movePoint(int i, PointF p, boolean restrict) {
        if (displaySize.width <= 0 || displaySize.height <= 0 || !isValidIndex(i)) return;
        PointF r = toRelative(p.x, p.y);
        // A point that would land outside is left where it was, not clamped to the edge.
        if (restrict && !OverlayBounds.contains(r.x, r.y)) return;
        points.get(i).set(r.x, r.y);
    }

    /** Scales all points by factor about the view position (x, y); with restrict, all or none. */
    public void scale(float factor, float x, float y, boolean restrict) {
        if (displaySize.width <= 0 || displaySize.height <= 0) return;
        PointF f = toRelative(x, y);
        List<PointF> res = new ArrayList<>();
        for (PointF p : points) {
            // Each point moves along the line from the focus: a focus of 0.5, a point at 0.7 and a
            // factor of 2 give 0.5 + 0.2 * 2 = 0.9.
            PointF q = new PointF(f.x + (p.x - f.x) * factor, f.y + (p.y - f.y) * factor);
            // This returns before any point is written, so if one point would leave the image,
            // none of them move.
            if (restrict && !OverlayBounds.contains(q.x, q.y)) return;
            res.add(q);
        }
        for (int i = 0; i < res.size(); i++) points.get(i).set(res.get(i));
    }

    public void reset() {
        createPoints();
        selectedIndex = -1;
        selectionEnabled = false;
    }

    /** Draws nothing until a display mapping is set. */
    public void draw(Canvas canvas) {
        if (displaySize.width <= 0 || displaySize.height <= 0) return;
        Paint paint = pointStyle.createPaint();
        // Lines are drawn first, so the points and the selection paint over them.
        for (MeasureLine l : lines)
            if (isValidIndex(l.from) && isValidIndex(l.to))
                OverlayPainter.drawLine(canvas, getScreenPoint(l.from), getScreenPoint(l.to), displaySize, paint);
        drawPoints(canvas, displaySize);
        drawSelection(canvas, displaySize);
    }

    protected void drawPoints(Canvas canvas, DisplayMapper mapper) {
        Paint paint = pointStyle.createPaint();
        for (int i = 0; i < points.size(); i++) OverlayPainter.drawPoint(canvas, getScreenPoint(i), 9, mapper, paint);
    }

    protected void drawSelection(Canvas canvas, DisplayMapper mapper) {
        // The selection is drawn only when the index is valid and selectionEnabled is set; reset
        // clears both.
        if (hasSelection() && isSelectionVisible())
            OverlayPainter.drawPoint(canvas, getScreenPoint(selectedIndex), 12, mapper, pointStyle.createSelectedPaint());
    }
}
