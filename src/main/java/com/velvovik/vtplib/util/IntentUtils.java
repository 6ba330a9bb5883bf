/*
 * Searches a resolve list in order for the first entry whose activity belongs to a given package.
 */
package com.velvovik.vtplib.util;

import android.content.pm.ResolveInfo;

import java.util.List;

/** Intent helpers. */
public final class IntentUtils {

    /** The first activity of the given package in the list, or null. */
    public static ResolveInfo findByPackage(List<ResolveInfo> list, String packageName) {
        for (ResolveInfo info : list) {
            // Entries without activityInfo are skipped, so they never match.
            if (info.activityInfo != null && packageName.equals(info.activityInfo.applicationInfo.packageName)) {
                return info;
            }
        }
        // An empty list also gives null.
        return null;
    }
}
