/*
 * Builds a flat JSON object from parallel arrays of keys and values.
 */
package com.velvovik.vtplib.util;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers. */
public final class JsonUtils {

    /** A JSON object with each key holding the value at the same position. */
    public static JSONObject toJsonObject(String[] keys, String[] values) {
        JSONObject object = new JSONObject();
        try {
            // values must be at least as long as keys; when a key repeats, its last value is kept.
            for (int i = 0; i < keys.length; i++) object.put(keys[i], values[i]);
        } catch (JSONException e) {
            // put throws JSONException on a null key, and it is rethrown unchecked here.
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
