/*
 * Checks how the main screen gets its photo: from the camera, from a gallery pick, or from the
 * intent it is started with. It also covers the storage permission flow and the plus-button menu.
 * start grants storage, opens the screen and registers activities of another package for image
 * capture and image picking, so that implicit intents resolve. next, answer and shoot then play
 * those apps by answering the recorded request. shown reads the loaded photo's width back from the
 * overlay, so each test tells its photos apart by size.
 */
package com.velvovik.camerameasure;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;
import android.widget.TextView;

import com.velvovik.faceshapemetercustom.R;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** Taking, picking or receiving a photo; tests play the camera and gallery apps. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    static final String WRITE_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    static MainActivity start(Intent in) {
        // With invalid data refused, an empty or broken stream decodes to null, as it does on a
        // device, instead of to a made-up bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        app().grantPermissions(WRITE_STORAGE);
        MainActivity a = AppTestSupport.startMain(in);
        var pm = shadowOf(a.getPackageManager());
        for (var f : new IntentFilter[]{new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE),
                IntentFilter.create(Intent.ACTION_GET_CONTENT, "image/*")}) {
            var c = new ComponentName("other", f.getAction(0));
            // Implicit activity starts always carry CATEGORY_DEFAULT, so a filter without that
            // category would never match them.
            f.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addActivityIfNotPresent(c);
            pm.addIntentFilterForActivity(c, f);
        }
        return a;
    }

    static byte[] jpeg(int w) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // A w of 0 or less writes nothing and gives an empty stream; any other w gives a w by w
        // JPEG at quality 90.
        if (w > 0) Bitmap.createBitmap(w, w, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, o);
        return o.toByteArray();
    }

    static Uri image(int w) {
        Uri u = Uri.parse("content://other/" + w);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(u, new ByteArrayInputStream(jpeg(w)));
        return u;
    }

    /** Width of the photo the outline is mapped onto. */
    static int shown(MainActivity a) {
        ShadowLooper.idleMainLooper();
        return (int) a.measureController.getOverlay().scale.x;
    }

    static ShadowActivity.IntentForResult next(MainActivity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The other app answers OK; the screen resumes. */
    static void answer(MainActivity a, ShadowActivity.IntentForResult r, Uri data) {
        // Pausing first and resuming afterwards mirrors the screen losing focus to the other app
        // and then coming back.
        AppTestSupport.main.pause();
        a.onActivityResult(r.requestCode, android.app.Activity.RESULT_OK, new Intent().setData(data));
        AppTestSupport.main.resume();
    }

    static File shoot(ShadowActivity.IntentForResult r) throws IOException {
        // Writes a 40 px JPEG to the place the capture intent asked for, as a camera app would.
        File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        java.nio.file.Files.write(f.toPath(), jpeg(40));
        return f;
    }

    /** Taps the snackbar action; returns its text. */
    static String snackbar(MainActivity a) {
        ViewGroup c = a.findViewById(android.R.id.content);
        // The snackbar is taken to be the content view's last child, with its text first and its
        // action button second.
        ViewGroup bar = (ViewGroup) c.getChildAt(c.getChildCount() - 1);
        bar.getChildAt(1).performClick();
        return ((TextView) bar.getChildAt(0)).getText().toString();
    }

    @Test
    public void plusTogglesTheMenuAndATouchOutsideClosesIt() {
        var a = start(new Intent());
        a.fabPlus.performClick();
        assertEquals(VISIBLE, a.fabGallery.getVisibility());
        a.fabPlus.performClick();
        assertEquals(GONE, a.fabCamera.getVisibility());
        a.fabPlus.performClick();
        // Layout must run before getGlobalVisibleRect gives the camera button's real position.
        ShadowLooper.idleMainLooper();
        Rect r = new Rect();
        a.fabCamera.getGlobalVisibleRect(r);
        // A press on the camera button itself keeps the menu open.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        assertEquals(VISIBLE, a.fabCamera.getVisibility());
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(GONE, a.fabCamera.getVisibility() | a.fabGallery.getVisibility());
    }

    @Test
    public void firstStartAsksOnceForStorage() {
        assertEquals(111, shadowOf(AppTestSupport.startMain()).getLastRequestedPermission().requestCode);
        // A second start within the same test asks for nothing.
        assertNull(shadowOf(AppTestSupport.startMain()).getLastRequestedPermission());
    }

    @Test
    public void cameraPhotoIsShownAndAddedToTheGallery() throws Exception {
        var a = start(new Intent());
        a.fabCamera.performClick();
        var cam = next(a);
        File out = shoot(cam);
        // The camera is asked to write into Pictures/FaceShapeMeter.
        assertTrue(out.getParent().endsWith("/Pictures/FaceShapeMeter"));
        // The answer carries no data, so the photo shown must come from the file the camera wrote.
        answer(a, cam, null);
        assertEquals(40, shown(a));
        // The first broadcast carries the new photo's file URI.
        assertEquals(Uri.fromFile(out), app().getBroadcastIntents().get(0).getData());
    }

    @Test
    public void cameraAsksForPermissionThenOffersRetryOrSettings() {
        var a = start(new Intent());
        app().denyPermissions(WRITE_STORAGE);
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_camera));
        var p = shadowOf(a).getLastRequestedPermission();
        assertEquals(102, p.requestCode);
        // While a rationale is due, the button offers a retry, and the retry's action requests the
        // permission again.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_STORAGE, true);
        a.fabCamera.performClick();
        assertEquals(a.getString(R.string.permission_request_retry), snackbar(a));
        assertNotSame(p, shadowOf(a).getLastRequestedPermission());
        // With no rationale due, the snackbar's action opens the app's settings page instead.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_STORAGE, false);
        a.fabCamera.performClick();
        assertEquals(a.getString(R.string.permission_request_settings), snackbar(a));
        assertEquals("package:" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        app().grantPermissions(WRITE_STORAGE);
        // A granted result for request 102 goes straight on to the camera.
        a.onRequestPermissionsResult(102, new String[]{WRITE_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next(a).intent.getAction());
    }

    @Test
    public void galleryPictureIsCopiedAndShown() {
        var a = start(new Intent());
        app().denyPermissions(WRITE_STORAGE);
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_gallery));
        assertEquals(103, next(a).requestCode);
        app().grantPermissions(WRITE_STORAGE);
        a.onRequestPermissionsResult(103, new String[]{WRITE_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // After the grant for request 103, the next started request is the gallery pick, answered
        // here with a 50 px picture.
        answer(a, next(a), image(50));
        assertEquals(50, shown(a));
        // The pick is copied to _tmp.jpg in the same folder the camera writes to.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory("Pictures"),
                "FaceShapeMeter/_tmp.jpg").length() > 0);
    }

    @Test
    public void emptyPickKeepsThePhotoAndUnreadableOneSaysSo() {
        var a = start(new Intent());
        // A 50 px picture, then an empty stream, then a missing file: the last two keep the 50 px
        // photo, and the latest toast reports a picture that cannot be loaded.
        for (Uri u : new Uri[]{image(50), image(0), Uri.parse("file:///none.jpg")}) {
            a.fabGallery.performClick();
            answer(a, next(a), u);
            assertEquals(50, shown(a));
        }
        assertEquals(a.getString(R.string.can_not_load_picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentPictureIsShownOnceThroughTheLauncher() {
        AppTestSupport.closedLicenceServer();
        AppTestSupport.passedCheck();
        var send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, image(30));
        var l = Robolectric.buildActivity(FSMLauncherActivity.class, send).setup().get();
        // The main screen is started with the intent the launcher sent on, so the sent stream
        // reaches it.
        var a = start(shadowOf(l).getNextStartedActivity());
        assertEquals(30, shown(a));
        AppTestSupport.main.pause().resume();
        // After a pause and a resume the cache still holds one copy, not two.
        assertEquals(1, a.getExternalCacheDir().list().length);
    }

    @Test
    public void pathsSurviveRecreationAndTheCacheIsEmptiedOnFinish() throws Exception {
        var a = start(new Intent("com.velvovik.faceshapemetercustom.MEASURE_FACE", image(30)));
        a.fabCamera.performClick();
        var cam = next(a);
        // recreate gives a new activity, and the camera request started by the old one is answered
        // to it, so the pending output path must survive.
        a = AppTestSupport.main.recreate().get();
        assertEquals(30, shown(a));
        shoot(cam);
        answer(a, cam, null);
        assertEquals(40, shown(a));
        a.finish();
        AppTestSupport.main.pause();
        // Finishing the screen empties its external cache directory.
        assertEquals(0, a.getExternalCacheDir().list().length);
    }
}
