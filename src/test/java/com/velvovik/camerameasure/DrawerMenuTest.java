/*
 * Drives MainActivity's navigation drawer, options menu, first-launch tutorial and rating prompt
 * through Robolectric, judging each by the intent it starts or the dialog it shows. The helpers
 * find views by their visible text, open the drawer through the toolbar's image button, and read
 * started activities from the shadow's queue, so each choose call takes the intent it caused. Each
 * test starts from AppTestSupport, so the licence checks are already met.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.android.internal.view.menu.MenuBuilder;
import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    /**
     * Walks depth-first, parent before children, so the list follows layout order, which the
     * drawer test relies on.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static void openDrawer(MainActivity a) {
        ViewGroup bar = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, one of which is taken to be the navigation
        // button.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
    }

    static Intent choose(MainActivity a, String item) {
        openDrawer(a);
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.nav_view).findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked; an item that is not found fails here with
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        return next(a);
    }

    static Intent next(Activity a) {
        // Each call removes the intent it returns, so every started activity is seen once; null
        // means nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    static AlertDialog clickPositive(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any dialog opened by the click be created before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void navigationButtonOpensDrawerAndChoiceClosesIt() {
        MainActivity a = AppTestSupport.startMain();
        View drawer = a.findViewById(R.id.nav_view);
        assertFalse(drawer.isShown());
        openDrawer(a);
        assertEquals(Arrays.asList("Face Shape Meter", "Camera", "Gallery", "Measure tools", "Rate the app",
                "Share the app", "About"), texts(drawer, new ArrayList<>()));
        assertTrue(drawer.isShown());
        // Any drawer choice must close the drawer.
        choose(a, "Rate the app");
        assertFalse(drawer.isShown());
    }

    @Test
    public void drawerItemsOpenStorePagesShareAndAbout() {
        MainActivity a = AppTestSupport.startMain();
        assertEquals(a.getString(R.string.vtplib_guihelper_market_developer_mobile_link),
                choose(a, "Measure tools").getDataString());
        assertEquals("market://details?id=" + a.getPackageName(), choose(a, "Rate the app").getDataString());
        assertEquals(AboutActivity.class.getName(),
                choose(a, "About").getComponent().getClassName());
        // Creating ShareActivity is enough to start the chooser, which next then collects.
        Intent chooser = next(Robolectric.buildActivity(ShareActivity.class,
                choose(a, "Share the app")).create().get());
        // Only the end of the shared text is checked.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/store/apps/details?id=" + a.getPackageName()));
    }

    @Test
    public void optionMenuOpensAboutAndToolsInTheStoreAppWhenOneResolves() {
        MainActivity a = AppTestSupport.startMain();
        MenuBuilder menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.action_about));
        View about = Robolectric.buildActivity(AboutActivity.class, next(a)).setup().get().getWindow().getDecorView();
        assertTrue(texts(about, new ArrayList<>()).containsAll(
                Arrays.asList(a.getString(R.string.app_about), a.getString(R.string.app_webpage))));
        a.onOptionsItemSelected(menu.findItem(R.id.action_tools));
        Intent web = next(a);
        assertEquals(a.getString(R.string.vtplib_guihelper_market_developer_page_link), web.getDataString());
        // With nothing resolving the store link, a plain VIEW intent is sent with no component.
        assertNull(web.getComponent());
        // Registering a resolver for the same VIEW intent makes the next Tools choice target that
        // package directly.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web.getData()),
                ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "Store"));
        a.onOptionsItemSelected(menu.findItem(R.id.action_tools));
        Intent inStore = next(a);
        assertEquals(web.getData(), inStore.getData());
        assertEquals("com.android.vending", inStore.getComponent().getPackageName());
    }

    @Test
    public void tutorialShowsItsStepsOnTheFirstLaunchOnly() {
        MainActivity a = AppTestSupport.startMain();
        AlertDialog step = ShadowAlertDialog.getLatestAlertDialog();
        // Each positive click must open the next step, with messages in array order.
        for (String text : a.getResources().getStringArray(R.array.tutorial_text_array)) {
            assertEquals(text, shadowOf(step).getMessage().toString());
            step = clickPositive(step);
        }
        assertFalse(step.isShowing());
        ShadowAlertDialog.reset();
        // A second launch must show no tutorial at all.
        AppTestSupport.startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void raterAsksEveryFifthLaunchOpensTheStoreAndIsReleasedOnDestroy() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // A stored count of 4 makes this launch the fifth, which must show the prompt; 9 below
        // likewise makes the tenth.
        prefs.edit().putLong("launch_count", 4).commit();
        AppTestSupport.closedLicenceServer();
        AppTestSupport.passedCheck();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        // Destroying the activity must dismiss the prompt it owns.
        c.destroy();
        assertFalse(asked.isShowing());
        prefs.edit().putLong("launch_count", 9).commit();
        MainActivity a = AppTestSupport.startMain();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("market://details?id=" + a.getPackageName(), next(a).getDataString());
    }
}
