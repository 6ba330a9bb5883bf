/*
 * Shares the measurement result: on click it logs an analytics event, asks the activity to save
 * the result image, and then either reports failure in a snackbar or opens the system chooser with
 * a send intent carrying that image file.
 */
package com.velvovik.camerameasure;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.Analytics;

import java.io.File;

/**
 * Class that opens system sharing activity chooser dialog.
 */
final class ShareResultListener implements View.OnClickListener {

    final MainActivity activity;

    ShareResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Event tracking
        Analytics.getInstance()
                .trackEvent(this.activity.appName + " Activity", "Face Shape Result Share");

        //Create image file
        File output = this.activity.saveResultImage();


        //Handle opening share intent
        if(output == null) {
            // A null file from saveResultImage means there is nothing to share, so a long snackbar
            // with the failure message is built on the face result layout.
            Snackbar
                    .make(activity.faceResultLayout, R.string.fsm_shareresult_failed, Snackbar.LENGTH_LONG)
                    .a();

        }
        else {
            String chooserTitle = activity.getString(R.string.fsm_shareresult_chooser_title);
            String subject = activity.getString(R.string.fsm_shareresult_email_title);
            String message = activity.getString(R.string.fsm_shareresult_email_message);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // The wildcard image type lets the chooser offer any app that accepts images.
            intent.setType("image/*");
            if(output != null) {
                // The saved file is attached as a file URI stream.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(output));
            }
            if(activity != null) {
                // Wrapping the intent in createChooser shows the picker with the given title each
                // time instead of going to a default app.
                activity.startActivity(Intent.createChooser(intent, chooserTitle));
            }
        }
    }
}
