/*
 * Success callback for the auth request. It takes the first object of the "SR" array, puts its
 * four counters into the "prefs" SharedPreferences, and treats a CC of 1000 or more as acceptance.
 * On acceptance it also records the time and the code, which LauncherActivity.onCreate reads to
 * skip later checks. It then starts targetActivity, forwarding the original action, data and
 * stream when forwardIntent is set.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.a.b.q;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResponseListener implements q.b {
    final LauncherActivity activity;
    final ProgressDialog dialog;
    final Snackbar snackbar;

    AuthResponseListener(LauncherActivity activity, ProgressDialog progressDialog, Snackbar snackbar) {
        this.activity = activity;
        dialog = progressDialog;
        this.snackbar = snackbar;
    }

    @Override
    public void a(Object response) {

        JSONObject response_JSON = (JSONObject) response;

        try {

            // A missing or empty "SR" array throws JSONException, which the catch below handles.
            response_JSON = response_JSON.getJSONArray("SR").getJSONObject(0);

            Log.v("VTP", "Server Response: " + response_JSON.toString());


            // For example, a CC of 999 rejects the code and a CC of 1000 accepts it.
            boolean auth = response_JSON.getInt("CC") >= 1000;

            // Store the counters returned by the server
            SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // apply is called only in the accepted branch, so on rejection the counters put here
            // are not saved.
            SharedPreferences.Editor editor = prefs.edit();

            editor.putInt("cc", response_JSON.getInt("CC"));

            editor.putInt("ic", response_JSON.getInt("IC"));

            editor.putInt("tc", response_JSON.getInt("TC"));

            editor.putInt("fc", response_JSON.getInt("FC"));


            // Code not accepted
            if (!auth) {

                dialog.dismiss();

                // Show auth failed
                snackbar.a();

                // Clear focus of input text box so hint shows again
                activity.codeInput.clearFocus();

            }

            // Code accepted
            else {

                // Only in debugMode, and only when IC is below 1000, is the help button passed
                // true.
                if (activity.debugMode && response_JSON.getInt("IC") < 1000) {

                    // Show help FAB
                    activity.helpFab.a(true);
                }


                // Save the time of this successful check and the entered code
                editor.putLong("mt", System.currentTimeMillis());
                editor.putString("ac", activity.codeInput.getText().toString());
                // mt is the timestamp that onCreate compares against cacheMinutes; ac keeps the
                // accepted code.
                editor.apply();

                // Validation done. Time to start up the actual activity
                Intent intent = new Intent(activity, activity.targetActivity);

                // Copy any intent we received if we are also the app launcher from the outside
                if (activity.forwardIntent != null) {

                    // CLEAR_TASK together with NEW_TASK starts the target in a fresh task,
                    // removing this launcher from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setAction(activity.forwardIntent.getAction());
                    intent.setData(activity.forwardIntent.getData());
                    // The stream extra is read from getIntent(), not from forwardIntent.
                    intent.putExtra(Intent.EXTRA_STREAM, (Uri) activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
                }

                activity.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            snackbar.a();
            dialog.dismiss();
        }

        // Runs on every path, including after the catch.
        dialog.dismiss();
    }
}
