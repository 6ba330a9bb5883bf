/*
 * Opens the promo sheet in a new BottomSheetDialog when the access help button is tapped, and does
 * nothing if no promoSheet was set.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

import com.velvovik.vtplib.guihelper.Analytics;

final class CodeButtonListener implements View.OnClickListener {
    final LauncherActivity activity;

    CodeButtonListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Analytics.getInstance().trackEvent("Lib Launcher Activity Launcher", " Code Btn");


        if (activity.promoSheet != null) {

            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            // Detach the sheet from any earlier dialog before reusing it
            if (activity.promoSheet.getParent() != null) {
                ((ViewGroup) activity.promoSheet.getParent()).removeView(activity.promoSheet);
            }
            dialog.setContentView(activity.promoSheet);
            dialog.show();
        }

    }
}
