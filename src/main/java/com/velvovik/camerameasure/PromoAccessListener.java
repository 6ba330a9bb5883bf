package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

/**
 * This class handles the promo access button of the purchase dialog.
 */
final class PromoAccessListener implements View.OnClickListener {

    final MainActivity activity;

    PromoAccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Event tracking
        Analytics.getInstance()
                .trackEvent(activity.appName + " IAB", "Promo access btn");


        //Close the dialog and open promo access
        activity.purchaseDialog.dismiss();
        // The purchase dialog is dismissed first, so it must already exist when this button is
        // clicked.
        activity.openPromoAccess();
    }
}
