/*
 * Chooses between asking the system for permissions, offering a retry, or sending the user to app
 * settings. It decides from the system's rationale flag for each permission and from a
 * permissions_asked flag in app_prefs, which is set on the first direct request.
 */
package com.velvovik.vtplib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.velvovik.vtplib.guihelper.R;

/**
 * Asks for permissions. After a refusal a snackbar offers to ask again; once the system no longer
 * asks, it offers the app's settings instead.
 */
public final class PermissionHelper {

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode,
                                          View view, String retryText, String settingsText) {
        SharedPreferences prefs = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // One permission that wants a rationale is enough to offer the retry.
        boolean refused = false;
        for (String permission : permissions) {
            refused |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (refused) {
            Snackbar.make(view, retryText, Snackbar.LENGTH_LONG)
                    .setAction(activity.getString(R.string.vtplib_guihelper_permission_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    }).a();
        } else if (prefs.getBoolean("permissions_asked", false)) {
            // With no rationale but an earlier request, the system will not show its dialog again,
            // so only the settings screen can grant the permissions.
            Snackbar.make(view, settingsText, Snackbar.LENGTH_LONG)
                    .setAction(activity.getString(R.string.vtplib_guihelper_permission_settings), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this app's own details screen.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    }).a();
        } else {
            // The flag is written before the request, so every later call goes to one of the
            // snackbar branches.
            prefs.edit().putBoolean("permissions_asked", true).apply();
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
