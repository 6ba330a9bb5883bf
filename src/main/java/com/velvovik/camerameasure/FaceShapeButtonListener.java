package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.EventTracker;

/**
 * This class listens to Face Shape button selection.
 */
final class FaceShapeButtonListener implements View.OnClickListener {

    final MainActivity activity;

    FaceShapeButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The event is logged before the face shape is calculated and shown.
     */
    @Override
    public void onClick(View v) {

        //Event tracking
        EventTracker.getInstance()
                .trackEvent(activity.analyticsLabel + " Activity", "Face Shape Btn");

        //Calculate and show the face shape
        activity.showFaceShape();
    }
}
