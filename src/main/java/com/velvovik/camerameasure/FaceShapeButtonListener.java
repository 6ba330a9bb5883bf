package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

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
        Analytics.getInstance()
                .trackEvent(activity.appName + " Activity", "Face Shape Btn");

        //Calculate and show the face shape
        activity.showFaceShapeResult();
    }
}
