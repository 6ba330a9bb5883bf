/*
 * Gets MainActivity ready for tests by putting the licence state in place first: a server URL that
 * no request can reach, and the stored preferences of a passed check. It then builds the activity
 * and sets the installer code and link colour that the activity compares against. The static main
 * field keeps the last controller for lifecycle steps. idleUntil lets a test wait for answers that
 * reach the main looper from another thread.
 */
package com.velvovik.camerameasure;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velvovik.faceshapemetercustom.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app's screens the way a licensed install reaches them. */
final class AppTestSupport {
    /** The controller of the last startMain, to play the lifecycle around other apps. */
    static ActivityController<MainActivity> main;

    /** Points the licence API at a closed loopback port, in the code's reversed form. */
    static void closedLicenceServer() {
        useLicenceServer(1);
    }

    static void useLicenceServer(int port) {
        FSMLauncherActivity.reversedServerUrl =
                new StringBuilder("http://127.0.0.1:" + port + "/lic").reverse().toString();
    }

    /** Writes what a successful licence check leaves behind. */
    static void passedCheck() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putLong("mt", System.currentTimeMillis())
                .putInt("cc", 2000).putInt("tc", 2000).putInt("ic", 2000).putInt("fc", 500)
                .commit();
    }

    /** MainActivity behind the checks: a passed check, a licensed installer and its check colour. */
    static MainActivity startMain(Intent intent) {
        closedLicenceServer();
        passedCheck();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = main.get();
        // This is set after setup, so only code that runs after startMain returns sees it.
        activity.installerCode = 1500;
        ((TextView) activity.findViewById(R.id.tvProLink)).setTextColor(
                (int) LicenseChecker.computeCheckValue(activity.getApplicationContext()));
        return activity;
    }

    static MainActivity startMain() {
        return startMain(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper until the condition holds (network answers arrive from a worker). */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a condition that never holds returns false
        // after roughly five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
