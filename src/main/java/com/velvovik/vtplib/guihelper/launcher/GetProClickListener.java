/*
 * After logging an analytics event, opens promoSheet.proUrl with ACTION_VIEW in any app that
 * handles it.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

final class GetProClickListener implements View.OnClickListener {
    final PromoBottomSheet promoSheet;

    GetProClickListener(PromoBottomSheet promoSheet) {
        this.promoSheet = promoSheet;
    }

    @Override
    public void onClick(View view) {

        Analytics.getInstance().trackEvent("Lib Launcher Activity Bottom dialog", " Pro App Btn");

        // launch url
        Uri uri = Uri.parse(promoSheet.proUrl);

        // An unset, empty proUrl is skipped here rather than launched.
        if (uri != null && !uri.toString().equals("")) {
            promoSheet.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
