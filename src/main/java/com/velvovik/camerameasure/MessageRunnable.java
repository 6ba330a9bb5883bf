package com.velvovik.camerameasure;

import com.velvovik.vtplib.util.MessageUtils;

/**
 * This Runnable shows a message on the face photo view.
 */
final class MessageRunnable implements Runnable {

    final MainActivity activity;
    final String message;

    MessageRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The activity and message are fixed at construction, so each run shows the same text.
        MessageUtils.showMessage(activity.facePhotoView, message);
    }
}
