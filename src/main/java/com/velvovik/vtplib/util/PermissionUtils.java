/*
 * Checks a set of permissions and reports whether any is missing.
 */
package com.velvovik.vtplib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission helpers. */
public final class PermissionUtils {

    /** True when any of the permissions is not granted. */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Any state other than PERMISSION_GRANTED counts as missing, and the loop stops at the
            // first one; an empty array gives false.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }
}
