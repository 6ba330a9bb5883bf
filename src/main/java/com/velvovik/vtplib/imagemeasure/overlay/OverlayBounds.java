/*
 * A bounds test for relative coordinates, where both edges, 0 and 1, count as inside.
 */
package com.velvovik.vtplib.imagemeasure.overlay;

public final class OverlayBounds {
    private OverlayBounds() {}

    /** True when the relative point (0..1 of the image) lies inside the image. */
    public static boolean contains(float x, float y) {
        return x >= 0f && x <= 1f && y >= 0f && y <= 1f;
    }
}
