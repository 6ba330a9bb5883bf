/*
 * Provides two identifiers: a name-based UUID derived from the Android id, the same on every call
 * on one device, and a random UUID string saved once in app_prefs under install_id and returned
 * from then on.
 */
package com.velvovik.vtplib.guihelper.billing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** Identifiers sent with the licence requests. */
public final class DeviceIdentity {

    /** A UUID made from the device's Android id. */
    public static UUID getDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null id into "null", so a UUID is always returned.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes());
    }

    /** A random id made on the first call and kept for this installation. */
    public static String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
