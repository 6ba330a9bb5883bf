/*
 * Feeds the launcher's response listener a success answer by hand. It then checks the stored
 * counters and code, the time stamp, and that the main screen opens with the launcher's intent
 * carried over.
 */
package com.velvovik.vtplib.guihelper.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.*;
import android.net.Uri;

import com.velvovik.camerameasure.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AuthAnswerTest {

    @Test // the accepting branch: only an answer of the test's own reaches it
    public void acceptedCodeStoresTheCountersAndOpensMain() throws Exception {
        Uri photo = Uri.parse("content://photos/2");
        Intent in = new Intent(Intent.ACTION_VIEW, photo).putExtra(Intent.EXTRA_STREAM, photo);
        LauncherActivity a = Robolectric.buildActivity(FSMLauncherActivity.class, in).setup().get();
        a.codeInput.setText("777");
        // Calls a directly with a JSON answer whose SR array holds one entry of counters CC, IC,
        // TC and FC.
        new AuthResponseListener(a, new ProgressDialog(a), null).a(new JSONObject(
                "{\"SR\":[{\"CC\":1000,\"IC\":1200,\"TC\":1300,\"FC\":400}]}"));
        SharedPreferences p = a.getSharedPreferences("prefs", 0);
        // The values are joined into one string so that a single assertion shows all five stored
        // values.
        assertEquals("1000 1200 1300 400 777", p.getInt("cc", 0) + " " + p.getInt("ic", 0) + " "
                + p.getInt("tc", 0) + " " + p.getInt("fc", 0) + " " + p.getString("ac", null));
        assertTrue(System.currentTimeMillis() - p.getLong("mt", 0) < 60000);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The action, the data and the stream extra must all pass to the main screen unchanged.
        assertEquals(Intent.ACTION_VIEW + photo + photo,
                main.getAction() + main.getData() + main.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
