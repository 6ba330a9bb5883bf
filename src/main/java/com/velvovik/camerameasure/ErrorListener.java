package com.velvovik.camerameasure;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.b.v;

/**
 * This class handles network request errors.
 */
final class ErrorListener implements com.a.b.q.a {

    final MainActivity activity;

    ErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(v error) {

        //Ignore errors of this type within an hour after the time stored under "mt"
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // 3600000 ms is one hour. A missing "mt" reads as 0, so the empty branch is skipped and
        // the call below runs.
        if((error instanceof com.a.b.j) && (System.currentTimeMillis() - prefs.getLong("mt", 0)) < 3600000);
        else activity.fabCheckShape.a(true);

    }
}
