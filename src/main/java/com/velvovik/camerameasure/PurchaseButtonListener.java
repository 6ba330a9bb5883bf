/*
 * Handles the purchase dialog's purchase button: it logs an analytics event, dismisses the
 * activity's shared purchaseDialog, then asks the activity to start buying the full-version
 * product.
 */
package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

/**
 * This class handles Purchase dialog Purchase button selection.
 */
final class PurchaseButtonListener implements View.OnClickListener {

    final MainActivity activity;

    PurchaseButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Event tracking
        Analytics.getInstance()
                .trackEvent(activity.appName + " IAB Menu", "Purchase full version btn");

        //Initiate purchase process
        activity.purchaseDialog.dismiss();
        // The dialog is dismissed before launchPurchase is called, so it is already closed when
        // the purchase flow starts.
        activity.launchPurchase("com.velvovik.fsm.iab.full");
    }
}
