/*
 * Euclidean distance between two points, in whatever units the points use.
 */
package com.velvovik.vtplib.util;

import android.graphics.PointF;

public final class GeometryUtils {
    private GeometryUtils() {}

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
