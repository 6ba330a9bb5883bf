/*
 * One shared instance, created eagerly, writes each event as category and action, and each screen
 * name, to the Android info log under one tag; nothing is stored or sent.
 */
package com.velvovik.vtplib.guihelper;

import android.util.Log;

/**
 * Stand-in for the analytics service: events and screens are written to the log.
 */
public final class Analytics {

    static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void trackEvent(String category, String action) {
        Log.i("VTP Analytics", "event: " + category + " / " + action);
    }

    public void trackScreen(String screen) {
        Log.i("VTP Analytics", "screen: " + screen);
    }
}
