/*
 * On the dialog's cancel button, logs a Cancel event under the category "IAB Dialog " followed by
 * the product id, then dismisses the dialog; nothing else happens.
 */
package com.velvovik.vtplib.guihelper.billing;

import android.app.Activity;
import android.content.DialogInterface;

import com.velvovik.vtplib.guihelper.Analytics;

/** Cancel button of a purchase dialog: closes it. */
public final class PurchaseCancelListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final String sku;

    public PurchaseCancelListener(Activity activity, String sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance().trackEvent("IAB Dialog " + sku, "Cancel");
        dialog.dismiss();
    }
}
