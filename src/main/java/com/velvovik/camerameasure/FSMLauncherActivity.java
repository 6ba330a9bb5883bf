/*
 * Configures the inherited launcher: the activity to open next, the intent to forward, the licence
 * endpoint and a promo sheet with a header and two links taken from string resources.
 */
package com.velvovik.camerameasure;

import android.os.Bundle;

import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.launcher.LauncherActivity;
import com.velvovik.vtplib.guihelper.launcher.PromoBottomSheet;

/**
 * The app's launcher: asks for the access code, then opens MainActivity with the intent that
 * started the app.
 */
public class FSMLauncherActivity extends LauncherActivity {

    // Licence API, stored reversed
    public static String reversedServerUrl = "cil_kcehc_cma/0.1v/ipa/ofni.stcejorphcetsiv.sppabew//:ptth";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every field is set before super.onCreate, so each is in place whenever the base class's
        // onCreate reads it; endpointUrl receives the string exactly as stored.
        targetActivity = MainActivity.class;
        forwardIntent = getIntent();
        endpointUrl = reversedServerUrl;
        promoSheet = new PromoBottomSheet(this);
        promoSheet.setHeader(getString(R.string.fsm_launcher_promo_header));
        promoSheet.signUpUrl = getString(R.string.fsm_launcher_signup_url);
        promoSheet.proUrl = getString(R.string.fsm_launcher_pro_url);
        super.onCreate(savedInstanceState);
    }
}
