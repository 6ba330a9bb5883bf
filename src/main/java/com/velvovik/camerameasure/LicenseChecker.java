/*
 * Keeps one lazily made LicenseChecker and the latest application context in static fields, and
 * derives a per-install check number: a CRC32 over the package name joined to the data directory
 * path.
 */
package com.velvovik.camerameasure;

import android.content.Context;

import java.util.zip.CRC32;

/**
 * Holds the licence check value and computes the value expected for this application.
 */
final class LicenseChecker {

    static Context appContext;
    static LicenseChecker instance;

    int checkValue;

    static LicenseChecker getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new LicenseChecker();
        }
        return instance;
    }

    /** A checksum of the application's package name and data folder. */
    static long computeCheckValue(Context context) {
        CRC32 crc = new CRC32();
        crc.update((context.getPackageName() + context.getApplicationInfo().dataDir).getBytes());
        // CRC32 yields an unsigned 32-bit value, so the long always lies between 0 and 4294967295.
        return crc.getValue();
    }
}
