/*
 * Converts dp with the system-wide display density, not the density of a particular context.
 */
package com.velvovik.vtplib.util;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {}

    /** Converts dp to pixels with the system display density. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
