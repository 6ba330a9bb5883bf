/*
 * Builds its screen in code: a vertical list of two text views filled from the starting intent's
 * extras, with web addresses in the second made clickable.
 */
package com.velvovik.vtplib.guihelper;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the about text and the website address handed over as extras.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48);
        TextView about = new TextView(this);
        about.setText(getIntent().getCharSequenceExtra("about_text"));
        TextView website = new TextView(this);
        website.setText(getIntent().getStringExtra("about_website"));
        // Must come after setText, because Linkify scans the text already present.
        Linkify.addLinks(website, Linkify.WEB_URLS);
        layout.addView(about);
        layout.addView(website);
        setContentView(layout);
    }
}
