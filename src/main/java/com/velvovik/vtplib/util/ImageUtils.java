/*
 * Registers files with the gallery, captures views to bitmaps and recycles bitmaps with guards.
 */
package com.velvovik.vtplib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Image helpers. */
public final class ImageUtils {

    /** Asks the media scanner to add the picture file to the gallery. */
    public static void addToGallery(Context context, String path) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scan);
    }

    /** Draws the view into a new bitmap of its size. */
    public static Bitmap captureView(View view) {
        // Math.max keeps the size at least 1x1 because createBitmap rejects zero sizes; a view
        // that has not been laid out yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so repeated calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }
}
