/*
 * Only records a click, as the event "Link " plus the link name under "IAB Dialog " plus the
 * product id; it opens nothing itself.
 */
package com.velvovik.vtplib.guihelper.billing;

import android.app.Activity;
import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

/** A link in a purchase dialog: reports which one was opened. */
public final class PurchaseLinkClickListener implements View.OnClickListener {

    final Activity activity;
    final String sku;
    final String linkName;

    public PurchaseLinkClickListener(Activity activity, String sku, String linkName) {
        this.activity = activity;
        this.sku = sku;
        this.linkName = linkName;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackEvent("IAB Dialog " + sku, "Link " + linkName);
    }
}
