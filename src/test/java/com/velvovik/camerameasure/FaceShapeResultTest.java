/*
 * Checks the face-shape classification by writing outlines straight into the overlay's points,
 * pressing the check button, and reading the shape name and picture in the result panel. Further
 * tests cover the result when the link colour check is not met, saving and sharing a screen
 * capture, returning the shape as JSON to a caller that sent the MEASURE_FACE action, and closing
 * the panel.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.faceshapemetercustom.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceShapeResultTest {

    // forehead, cheeks, jaw and chin widths, top y, image height (width 100) -> shape, picture
    static final float[][] OUTLINES = {
            {.4f, .5f, .46f, .23f, .25f, 100}, {.4f, .5f, .46f, .23f, .25f, 140},
            {.4f, .5f, .46f, .23f, .25f, 160}, {.5f, .5f, .5f, .4f, .25f, 100},
            {.5f, .5f, .5f, .4f, .25f, 160}, {.3f, .5f, .5f, .4f, .25f, 100},
            {.3f, .5f, .46f, .1f, .25f, 100}, {.5f, .5f, .46f, .1f, .25f, 160},
            {.5f, .5f, .46f, .1f, .25f, 100}, {.5f, .5f, .46f, .1f, .35f, 100},
            {.4f, .5f, 0, .23f, .25f, 100}, {.5f, 0, .46f, .1f, .25f, 100}};
    /**
     * SHAPES[i] is the expected name and picture for OUTLINES[i]. The first three rows differ only
     * in image height and give round, oval and oblong, so height matters through scale; rows with
     * a zero width expect unknown.
     */
    static final int[][] SHAPES = {
            {R.string.round, R.drawable.fsm_shape_round}, {R.string.oval, R.drawable.fsm_shape_oval},
            {R.string.oblong, R.drawable.fsm_shape_oblong}, {R.string.square, R.drawable.fsm_shape_square},
            {R.string.rectangle, R.drawable.fsm_shape_rectangle},
            {R.string.triangle, R.drawable.fsm_shape_triangle},
            {R.string.diamond, R.drawable.fsm_shape_diamond}, {R.string.oblong, R.drawable.fsm_shape_oblong},
            {R.string.inv_triangle, R.drawable.fsm_shape_inv_triangle},
            {R.string.heart, R.drawable.fsm_shape_heart},
            {R.string.unknown, R.drawable.fsm_shape_unknown}, {R.string.unknown, R.drawable.fsm_shape_unknown}};

    static void outline(MainActivity a, float[] w) {
        FaceShapeOverlay o = (FaceShapeOverlay) a.measureController.getOverlay();
        // reset must leave at least 12 points, because indices up to 11 are written next.
        o.reset();
        // Each pair is set symmetric about 0.5, and the first index gets the larger x: a width of
        // 0.4 gives 0.7 and 0.3.
        int[][] pairs = {{1, 11}, {2, 10}, {4, 8}, {5, 7}};
        for (int i = 0; i < 4; i++) {
            o.points.get(pairs[i][0]).x = .5f + w[i] / 2;
            o.points.get(pairs[i][1]).x = .5f - w[i] / 2;
        }
        o.points.get(0).y = w[4];
        // The image is 100 wide and the row's height tall, so the same relative widths compare
        // differently as the height changes.
        o.scale.set(100, w[5]);
    }

    static String check(MainActivity a) {
        a.findViewById(R.id.fab_check_shape).performClick();
        assertEquals(View.VISIBLE, a.faceResultLayout.getVisibility());
        return ((TextView) a.findViewById(R.id.tvFaceShapeResult)).getText().toString();
    }

    @Test
    public void checkShapeShowsEachShapeWithItsPicture() {
        MainActivity a = AppTestSupport.startMain();
        // The flags are read before the checks and compared after, so classifying must leave them
        // unchanged.
        int flags = a.getApplicationInfo().flags;
        ImageView picture = a.findViewById(R.id.ivFaceShapeResult);
        for (int i = 0; i < OUTLINES.length; i++) {
            outline(a, OUTLINES[i]);
            assertEquals(a.getString(SHAPES[i][0]), check(a));
            assertEquals(SHAPES[i][1], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
        assertEquals(flags, a.getApplicationInfo().flags);
    }

    @Test
    public void withTheChecksNotPassedThePanelShowsWithoutANewResult() {
        MainActivity a = AppTestSupport.startMain();
        ((TextView) a.findViewById(R.id.tvProLink)).setTextColor(a.getColor(R.color.fsm_link));
        assertEquals(a.getString(R.string.unknown), check(a));
    }

    @Test
    public void shareSavesTheCaptureAndOpensTheChooserOrSaysItFailed() throws Exception {
        MainActivity a = AppTestSupport.startMain();
        check(a);
        View share = a.findViewById(R.id.fbShareResult);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Clears the intents from start-up, so the next one read is the share chooser.
        shadowOf(a).clearNextStartedActivities();
        share.performClick();
        File saved = new File(dir, "FaceShapeMeter/result/my_face_shape.jpg");
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        View coord = a.findViewById(R.id.coord_layout);
        // The saved capture must be exactly the size of coord_layout.
        assertEquals(coord.getWidth() + "x" + coord.getHeight(), image.getWidth() + "x" + image.getHeight());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.fsm_shareresult_email_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.getString(R.string.fsm_shareresult_email_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        File folder = saved.getParentFile(); // a file where the folder goes: nothing is saved
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        share.performClick();
        ArrayList<View> bars = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(bars, a.getText(R.string.fsm_shareresult_failed),
                View.FIND_VIEWS_WITH_TEXT);
        // One snackbar with the failure text, and no chooser started.
        assertEquals(1, bars.size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void measureFaceConfirmsTheShownShapeToTheCaller() throws Exception {
        // With this action, share is hidden and confirm returns the result to the caller.
        MainActivity a = AppTestSupport.startMain(new Intent("com.velvovik.faceshapemetercustom.MEASURE_FACE"));
        String shape = check(a);
        assertEquals(View.GONE, a.findViewById(R.id.fbShareResult).getVisibility());
        a.findViewById(R.id.fbConfirmResult).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String json = shadowOf(a).getResultIntent().getStringExtra("FSM_OUTPUT_JSON");
        // The key is "face shape", with a space, and its value must equal the shown text.
        assertEquals(shape, new org.json.JSONObject(json).getString("face shape"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOrATouchOutsideClosesThePanel() {
        MainActivity a = AppTestSupport.startMain();
        check(a);
        // Idling lets the panel be laid out, so it has a real on-screen rectangle.
        shadowOf(Looper.getMainLooper()).idle();
        Rect panel = new Rect();
        a.faceResultLayout.getGlobalVisibleRect(panel);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.centerX(), panel.centerY(), 0));
        assertEquals(View.VISIBLE, a.faceResultLayout.getVisibility());
        // One pixel left of the panel counts as outside, and the touch closes it.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, panel.left - 1, panel.top, 0));
        assertEquals(View.GONE, a.faceResultLayout.getVisibility());
        check(a);
        // While the panel is open, back closes it without finishing the activity.
        a.onBackPressed();
        assertEquals(View.GONE, a.faceResultLayout.getVisibility());
        assertFalse(a.isFinishing());
    }
}
