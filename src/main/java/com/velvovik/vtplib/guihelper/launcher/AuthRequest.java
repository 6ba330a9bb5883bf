/*
 * Passes the url, JSON body and both callbacks unchanged to its superclass constructor, adding no
 * behaviour of its own.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.content.Context;
import com.a.b.q;
import org.json.JSONObject;

/** The licence API request: a JSON POST; the answer goes to listener, failures to errorListener. */
public class AuthRequest extends com.a.b.a.k {
    public AuthRequest(Context context, String url, JSONObject body, q.b listener, q.a errorListener) {
        super(url, body, listener, errorListener);
    }
}
