/*
 * Opens the system chooser with a plain-text message holding the store link, then finishes at
 * once, leaving only the chooser on screen.
 */
package com.velvovik.vtplib.guihelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the app's store link through the chooser, then closes.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package name fills the link format, and the link then fills the share text format.
        String link = getString(R.string.vtplib_guihelper_market_app_page_link, getPackageName());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.vtplib_guihelper_share_text, link));
        startActivity(Intent.createChooser(share, getString(R.string.vtplib_guihelper_nav_share)));
        finish();
    }
}
