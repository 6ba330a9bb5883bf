/*
 * Static drawing helpers for overlays; each draws straight onto the canvas with the caller's
 * paint, converting only radii and text offsets from dp to pixels.
 */
package com.velvovik.vtplib.imagemeasure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.velvovik.vtplib.imagemeasure.display.DisplayMapper;
import com.velvovik.vtplib.util.DisplayUtils;

/** Drawing helpers; points are view coordinates, sizes are dp. */
public final class OverlayPainter {
    private OverlayPainter() {}

    public static void drawLandmarkPoint(Canvas c, PointF p, DisplayMapper m, Paint paint) {
        // Both circles use the same paint: with a stroke style this gives a ring around a dot,
        // with a fill style the small one is hidden.
        drawPoint(c, p, 12, m, paint);
        drawPoint(c, p, 2, m, paint);
    }

    /** Short stub from p towards its neighbour n. */
    public static void drawNeighborIndicator(Canvas c, PointF p, PointF n, DisplayMapper m, Paint paint) {
        // Ends a third of the way to n: from (0,0) towards (90,30) the stub reaches (30,10).
        c.drawLine(p.x, p.y, p.x + (n.x - p.x) / 3, p.y + (n.y - p.y) / 3, paint);
    }

    public static void drawPointHole(Canvas c, PointF p, DisplayMapper m, Paint paint) {
        drawPoint(c, p, 9, m, paint);
    }

    public static void drawPoint(Canvas c, PointF p, float radius, DisplayMapper m, Paint paint) {
        c.drawCircle(p.x, p.y, DisplayUtils.dpToPx(radius), paint);
    }

    public static void drawLine(Canvas c, PointF a, PointF b, DisplayMapper m, Paint paint) {
        c.drawLine(a.x, a.y, b.x, b.y, paint);
    }

    /** Cubic bezier from a to b with control points c1, c2; returns the drawn path. */
    public static Path drawCurve(Canvas c, PointF a, PointF b, PointF c1, PointF c2, DisplayMapper m, Paint paint) {
        Path path = new Path();
        path.moveTo(a.x, a.y);
        path.cubicTo(c1.x, c1.y, c2.x, c2.y, b.x, b.y);
        c.drawPath(path, paint);
        return path;
    }

    /** Text centred along the path, raised by offset dp. */
    public static void drawTextOnPath(Canvas c, String text, Path path, float offset, Paint paint) {
        // Half the spare length centres the text: a 300 px path and 100 px of text start at 100;
        // longer text is clamped to start at 0.
        float h = (new PathMeasure(path, false).getLength() - paint.measureText(text)) / 2;
        // A negative vertical offset places the text above the path.
        c.drawTextOnPath(text, path, Math.max(h, 0), -DisplayUtils.dpToPx(offset), paint);
    }
}
