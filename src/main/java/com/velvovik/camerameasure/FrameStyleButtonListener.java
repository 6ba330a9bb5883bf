package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

/**
 * This class listens to Frame style button selection.
 */
final class FrameStyleButtonListener implements View.OnClickListener {

    final MainActivity activity;

    FrameStyleButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Event tracking
        Analytics.getInstance()
                .trackEvent(activity.appName + " Activity ", "Frame Style Btn");

        //Face result need to be hidden
        activity.faceResultLayout.setVisibility(View.GONE);

        // The result layout was set to GONE just above, so it also gives up its layout space while
        // the dialog shows.
        activity.showFrameMatchDialog();
    }
}
