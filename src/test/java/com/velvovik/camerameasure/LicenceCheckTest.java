/*
 * Runs the launcher screen and MainActivity's start-up check against a local stub server that is
 * started before each test and stopped after it. The launcher sends the typed code in a JSON body,
 * shows a progress dialog while waiting, and reports the outcome as snackbars, which bars reads
 * back as text. A stored check time decides whether the launcher forwards straight to MainActivity
 * with the incoming intent. The last tests drive the response and error listeners directly on a
 * started MainActivity to see how long a stored check time still counts.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.a.b.*;
import com.velvovik.faceshapemetercustom.R;
import com.velvovik.stubs.LicenceServerStub;
import com.velvovik.vtplib.guihelper.launcher.PromoBottomSheet;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The launcher and MainActivity's start-up check. "Stops the app": the unassigned fabCheckShape's NPE. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    /**
     * A new server for each test, so lastBody holds only that test's request.
     */
    LicenceServerStub server;

    @Before
    public void loopback() throws IOException {
        server = LicenceServerStub.start();
        // Set before every launch, so all requests go to this stub.
        AppTestSupport.useLicenceServer(server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    static FSMLauncherActivity launch(Intent in) {
        return Robolectric.buildActivity(FSMLauncherActivity.class, in).setup().get();
    }

    static String bars(FSMLauncherActivity a) { // snackbar texts over the layout
        ViewGroup content = a.findViewById(android.R.id.content);
        String s = "";
        // Child 0 is skipped as the layout itself, and each later child's first view is read as
        // snackbar text ending in "|", so the same message shown twice reads as that text twice.
        for (int i = 1; i < content.getChildCount(); i++)
            s += ((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(0)).getText() + "|";
        return s;
    }

    @Test
    public void startButtonSendsTheCodeAndShowsTheRefusal() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger types
        FSMLauncherActivity a = launch(new Intent());
        EditText code = a.findViewById(R.id.etInputCode);
        View start = a.findViewById(R.id.startBtn);
        code.setText("12345");
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(code.requestFocus());
        start.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The answer comes from another thread, so the test idles until a snackbar appears.
        assertTrue(AppTestSupport.idleUntil(() -> !bars(a).isEmpty()));
        assertFalse(progress.isShowing() || code.hasFocus());
        JSONObject body = new JSONObject(server.lastBody());
        assertEquals("12345", body.getString("key1"));
        // key1 carries the typed code; keys 2 to 6 only have to be non-empty.
        for (int i = 2; i <= 6; i++) assertFalse(body.getString("key" + i).isEmpty());

        String refused = bars(a);
        AppTestSupport.closedLicenceServer(); // a failed connection
        // The activity keeps its own copy of the URL, so that copy has to be changed too.
        a.endpointUrl = FSMLauncherActivity.reversedServerUrl;
        start.performClick();
        // A failed connection must show the same text as the refusal.
        assertTrue(AppTestSupport.idleUntil(() -> bars(a).equals(refused + refused)));
        code.setText("");
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void recentCheckOpensMainWithTheForwardedIntent() {
        Uri photo = Uri.parse("content://photos/1");
        Intent in = new Intent(Intent.ACTION_SEND, photo).putExtra(Intent.EXTRA_STREAM, photo);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putLong("mt", System.currentTimeMillis() - 8L * 24 * 3600000).commit();
        assertNull(shadowOf(launch(in)).getNextStartedActivity()); // older than cacheMinutes
        AppTestSupport.passedCheck();
        Intent main = shadowOf(launch(in)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The action, the data and the stream extra all pass through unchanged.
        assertEquals(Intent.ACTION_SEND + photo + photo,
                main.getAction() + main.getData() + main.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static String opens(FSMLauncherActivity a, int card) {
        // The card is looked up on the sheet itself, whether or not the sheet is showing.
        a.promoSheet.findViewById(card).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() + " " + i.getData();
    }

    @Test
    public void accessHelpShowsThePromoSheet() {
        FSMLauncherActivity a = launch(new Intent());
        for (int i = 0; i < 2; i++) { // the sheet moves into each new dialog
            a.findViewById(R.id.btnAccessHelp).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            assertEquals(a.getString(R.string.fsm_launcher_promo_header),
                    ((TextView) sheet.findViewById(R.id.tvLauncherPromoHeader)).getText().toString());
            sheet.dismiss();
        }
        assertEquals(Intent.ACTION_VIEW + " " + a.getString(R.string.fsm_launcher_signup_url), opens(a, R.id.cvSignUp));
        assertEquals(Intent.ACTION_VIEW + " " + a.getString(R.string.fsm_launcher_pro_url), opens(a, R.id.cvGetPro));
    }

    @Test
    public void promoSheetDeclaredInALayoutWorksToo() {
        FSMLauncherActivity a = launch(new Intent());
        // Built from an attribute set as layout inflation would do, then given its header and URL
        // by hand.
        a.promoSheet = new PromoBottomSheet(a, Robolectric.buildAttributeSet().build());
        a.promoSheet.setHeader("h");
        a.promoSheet.proUrl = "http://pro";
        assertEquals(Intent.ACTION_VIEW + " http://pro", opens(a, R.id.cvGetPro));
    }

    @Test
    public void mainStartUpCheckIsRefused() throws Exception {
        AppTestSupport.passedCheck();
        // The exception can come from setup or from idling; either way counts.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> {
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            AppTestSupport.idleUntil(() -> false);
        });
        // The top stack frame must be in ScoreResponseListener.
        assertEquals(ScoreResponseListener.class.getName(), stop.getStackTrace()[0].getClassName());
        // The body sent by MainActivity carries the literal placeholder key.
        assertEquals("YOUR_APP_KEY", new JSONObject(server.lastBody()).getString("key1"));
    }

    static void checkedAgo(MainActivity m, long ms) {
        m.getSharedPreferences("prefs", 0).edit().putLong("mt", System.currentTimeMillis() - ms).commit();
    }

    @Test
    public void mainAnswersAndErrorsAfterTheLastGoodCheck() throws Exception {
        MainActivity m = AppTestSupport.startMain();
        // IC 1000 is accepted, while 999 stops the app.
        new ScoreResponseListener(m).a(new JSONObject("{\"SR\":[{\"IC\":1000}]}"));
        assertThrows(NullPointerException.class,
                () -> new ScoreResponseListener(m).a(new JSONObject("{\"SR\":[{\"IC\":999}]}")));
        // 3590000 ms is ten seconds short of an hour; at that age the j error built from an
        // IOException passes, but the v error with "HTTP 500" stops the app.
        checkedAgo(m, 3590000);
        new ErrorListener(m).a(new j(new IOException()));
        assertThrows(NullPointerException.class, () -> new ErrorListener(m).a(new v("HTTP 500")));
        // 3610000 ms is ten seconds past an hour, and the same j error now stops the app.
        checkedAgo(m, 3610000);
        assertThrows(NullPointerException.class, () -> new ErrorListener(m).a(new j(new IOException())));
    }
}
