/*
 * Call appLaunched once per launch: it raises a counter in the app_prefs preferences and, on every
 * launchesUntilPrompt-th launch, shows a dialog with the app name offering to open its store page.
 * release dismisses that dialog and drops the reference.
 */
package com.velvovik.vtplib.guihelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and asks for a rating every few launches.
 */
public final class AppRater {

    /** Launches between two requests for a rating. */
    public static int launchesUntilPrompt = 5;

    /**
     * The last dialog shown, kept so release can dismiss it.
     */
    static AlertDialog dialog;

    public static void appLaunched(final Context context, String appName) {
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Counted and saved before the check, so every call advances it whether or not a dialog
        // follows.
        long launches = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launches).apply();
        // With 5, launches 5, 10 and 15 prompt; a value of 0 would make this modulo throw
        // ArithmeticException.
        if (launches % launchesUntilPrompt != 0) return;
        // show() needs a context that can host a window, such as an Activity.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.vtplib_guihelper_rate_title)
                .setMessage(appName + "\n" + context.getString(R.string.vtplib_guihelper_rate_message))
                .setPositiveButton(R.string.vtplib_guihelper_nav_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(
                                R.string.vtplib_guihelper_market_app_mobile_link, context.getPackageName()))));
                    }
                })
                .setNegativeButton(R.string.vtplib_guihelper_rate_later, null)
                .show();
    }

    /** Closes the dialog and lets go of it. */
    public static void release() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
