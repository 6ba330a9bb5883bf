/*
 * Handles the reset button: each click logs an analytics event and then resets the activity's
 * measureController.
 */
package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

/**
 * This class handles reset button selection.
 */
final class ResetButtonListener implements View.OnClickListener {

    final MainActivity activity;

    ResetButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Event tracking
        Analytics.getInstance()
                .trackEvent(activity.appName + " Activity", "Reset Btn");

        // Reset is left wholly to measureController; this listener keeps no state of its own.
        activity.measureController.reset();
    }
}
