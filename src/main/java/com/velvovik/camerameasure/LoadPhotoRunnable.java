/*
 * Decodes an image file in two passes, bounds only and then pixels at a power-of-two sample size
 * chosen against the face photo view's size, shows it and has the MeasureController remap the
 * overlay.
 */
package com.velvovik.camerameasure;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * This Runnable loads the picture file at the given path into the face photo view, decoded to
 * fit the view, and maps the outline onto it.
 */
final class LoadPhotoRunnable implements Runnable {

    final MainActivity activity;
    final String photoPath;

    LoadPhotoRunnable(MainActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void run() {
        // The activity and path are fixed at construction, so each run loads the same file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        // Clamping to 1 lets the loop below end even before layout, when the view reports 0, since
        // every quotient would pass a test against 0.
        int width = Math.max(1, activity.facePhotoView.getWidth());
        int height = Math.max(1, activity.facePhotoView.getHeight());
        options.inSampleSize = 1;
        // Doubles while half the current decoded size still covers the view: a 4000x3000 file in a
        // 1000x700 view gives 2, then 4 (1000x750), and stops before 8 (500 < 1000).
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A file that does not decode (an empty copy) leaves the photo on screen.
        Bitmap photo = BitmapFactory.decodeFile(photoPath, options);
        if (photo != null) activity.facePhotoView.setImageBitmap(photo);
        // Runs even when decoding failed, so the mapping is recomputed for whatever drawable is
        // showing.
        activity.measureController.refresh();
    }
}
