/*
 * Mirrors GetProClickListener for signUpUrl: it logs an analytics event, then opens the URL with
 * ACTION_VIEW if it is not empty.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvovik.vtplib.guihelper.Analytics;

final class SignUpClickListener implements View.OnClickListener {
    final PromoBottomSheet promoSheet;

    SignUpClickListener(PromoBottomSheet promoSheet) {
        this.promoSheet = promoSheet;
    }

    @Override
    public void onClick(View view) {

        Analytics.getInstance().trackEvent("Lib Launcher Activity Bottom dialog", " Sign Btn");

        // launch url
        Uri uri = Uri.parse(promoSheet.signUpUrl);

        // With the default empty signUpUrl, nothing is launched until the field is set.
        if (uri != null && !uri.toString().equals("")) {
            promoSheet.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
