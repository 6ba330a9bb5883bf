/*
 * Handles a tap on the start button. It hides the keyboard and stops the pulse, then builds a JSON
 * request from the entered code plus device, build and package details, and passes it to the queue
 * returned by l.a. The server address in LauncherActivity.endpointUrl is reversed back before use.
 * One ProgressDialog and one Snackbar are made per tap and shared with AuthResponseListener and
 * AuthErrorListener, which dismiss the dialog when the reply or the error arrives.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.a.b.a.l;
import com.a.b.p;
import com.velvovik.vtplib.guihelper.Analytics;
import com.velvovik.vtplib.guihelper.billing.util.DeviceIdentity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthButtonListener implements View.OnClickListener {
    final LauncherActivity activity;

    AuthButtonListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Analytics.getInstance().trackEvent("Lib Launcher Activity Launcher", " Auth Btn");

        // Hide keyboard
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is hidden only when a manager exists.
        if(imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Stop button pulse animation
        v.clearAnimation();

        // Created before the request so that both listeners receive and dismiss this same
        // instance.
        final ProgressDialog pd = new ProgressDialog(activity, 2);

        String str = "dezirohtua ton";
        // Anchored to startFab and handed to both listeners for the rejected and failed cases.
        final Snackbar request_failed_snackbar = Snackbar.make(activity.startFab, new StringBuffer(str).reverse().toString(), Snackbar.LENGTH_LONG);
        try {

            // The request built below is passed to this queue's a method.
            p queue = l.a(activity);

            JSONObject params = new JSONObject();


            params.put("key1", activity.codeInput.getText().toString());
            // key2 to key6 carry the device UUID, the integer versionCode, the install id, and
            // Base64 text of the package name and of the device string.
            params.put("key2", DeviceIdentity.getDeviceUuid(activity).toString());
            params.put("key3", activity.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionCode);
            params.put("key4", DeviceIdentity.getInstallId(activity));
            // Base64.DEFAULT output ends with a newline, which becomes part of the sent value.
            params.put("key5",
                    android.util.Base64.encodeToString(activity.getApplicationContext().getPackageName().getBytes("UTF-8"), Base64.DEFAULT));

            // Device info: OS version, manufacturer, model and serial
            String version_info = String.format("%s, %s, %s, %s", Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL, Build.SERIAL);

            // On an SDK 28 device the string reads "28, maker, model, serial" before encoding.
            params.put("key6",
                    android.util.Base64.encodeToString(version_info.getBytes("UTF-8"), Base64.DEFAULT));

            // The endpoint is reversed here, so endpointUrl must hold its text in reversed order.
            AuthRequest req = new AuthRequest(activity,
                    new StringBuffer(activity.endpointUrl).reverse().toString(),
                    params,
                    new AuthResponseListener(activity, pd, request_failed_snackbar), new AuthErrorListener(activity, pd, request_failed_snackbar));

            queue.a(req);

        } catch (JSONException e) {
            // Each catch logs the trace and dismisses the dialog without queueing a request.
            pd.dismiss();
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pd.dismiss();
        } catch (UnsupportedEncodingException e) {
            pd.dismiss();
            e.printStackTrace();
        }

        pd.show();


    }
}
