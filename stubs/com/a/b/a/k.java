// Small stand-in for the shrunk-name HTTP request library: a JSON POST request ("JsonObjectRequest").
package com.a.b.a;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.os.Handler;
import android.os.Looper;
import com.a.b.*;
import java.io.*;
import java.net.*;
import org.json.*;

public class k implements Runnable {
    private final String u, d;
    private final q.b l;
    private final q.a e;

    public k(String url, JSONObject body, q.b listener, q.a errorListener) {
        u = url; d = body.toString(); l = listener; e = errorListener;
    }

    @Override public void run() {
        Object r;
        try { r = send(); } catch (v x) { r = x; }
        Object o = r;
        new Handler(Looper.getMainLooper()).post(() -> { if (o instanceof v) e.a((v) o); else l.a(o); });
    }

    private Object send() throws v {
        HttpURLConnection c; int s;
        try {
            c = (HttpURLConnection) new URL(u).openConnection();
            c.setConnectTimeout(4000); c.setReadTimeout(4000);
            c.setRequestMethod("POST"); c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) { o.write(d.getBytes(UTF_8)); }
            s = c.getResponseCode();
        } catch (IOException | RuntimeException x) { throw new j(x); }
        try (InputStream i = s / 100 == 2 ? c.getInputStream() : null) {
            if (i == null) throw new v("HTTP " + s);
            return new JSONObject(new String(i.readAllBytes(), UTF_8));
        } catch (IOException | JSONException x) { throw new v(x); } finally { c.disconnect(); }
    }
}
