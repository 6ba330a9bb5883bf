/*
 * Drives the main screen's face outline overlay with real touch events and checks where its
 * landmark points end up, how the selected point and the labels are drawn, and how undo, redo and
 * reset behave. start records the photo view's position in the window, and touch adds it to every
 * pointer so that tests can give view coordinates. drag, snap and assertMoved are built on that.
 */
package com.velvovik.camerameasure;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.Toolbar;
import com.velvovik.faceshapemetercustom.R;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutlineFittingTest {
    MainActivity a;
    FaceShapeOverlay o;
    int[] loc = new int[2];
    List<String> labels = new ArrayList<>();
    float[] circle = new float[4];

    void start(Intent i) {
        a = AppTestSupport.startMain(i);
        // Runs whatever the start posted to the main looper, before the overlay and the view's
        // position are read.
        shadowOf(Looper.getMainLooper()).idle();
        o = (FaceShapeOverlay) a.measureController.getOverlay();
        a.facePhotoView.getLocationInWindow(loc);
    }

    /** A touch through the activity; xy: view positions. */
    void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (pp[i] = new PointerProperties()).id = i;
            (pc[i] = new PointerCoords()).x = xy[2 * i] + loc[0];
            pc[i].y = xy[2 * i + 1] + loc[1];
        }
        // Pointer ids run 0, 1, ... in the order given, and the precisions are 1; every other
        // field of the event is zero.
        a.dispatchTouchEvent(obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void drag(int i, float dx, float dy) {
        PointF p = o.getScreenPoint(i);
        touch(ACTION_DOWN, p.x, p.y);
        touch(ACTION_MOVE, p.x + dx, p.y + dy);
        touch(ACTION_UP, p.x + dx, p.y + dy);
    }

    List<PointF> snap() {
        // Each point is copied so the snapshot keeps its values even if the overlay edits its
        // PointF objects in place.
        return o.points.stream().map(p -> new PointF(p.x, p.y)).toList();
    }

    /** The listed points moved by (dx, dy), the others not. */
    void assertMoved(List<PointF> was, float dx, float dy, Integer... moved) {
        for (int i = 0; i < 12; i++) {
            float m = Arrays.asList(moved).contains(i) ? 1 : 0;
            assertEquals(was.get(i).x + m * dx, o.points.get(i).x, 1e-4);
            assertEquals(was.get(i).y + m * dy, o.points.get(i).y, 1e-4);
        }
    }

    /** Keeps the labels and the last circle (x, y, r, colour). */
    Bitmap draw() {
        Bitmap b = Bitmap.createBitmap(320, 414, Bitmap.Config.ARGB_8888);
        a.facePhotoView.draw(new Canvas(b) {
            public void drawCircle(float x, float y, float r, Paint p) {
                // These overrides do not call super, so circles and path labels are recorded but
                // never painted. Only the last circle is kept, and labels pile up across draw
                // calls.
                circle = new float[] {x, y, r, p.getColor()};
            }
            public void drawTextOnPath(String t, Path p, float h, float v, Paint pt) {
                labels.add(t);
            }
        });
        return b;
    }

    void assertSelected(int i, float radius) {
        draw();
        PointF p = o.getScreenPoint(i);
        assertArrayEquals(new float[] {p.x, p.y, radius, o.pointStyle.selectedColor}, circle, 1e-3f);
    }

    @Test
    public void outlineIsDrawnOnTheDisplayedPhoto() throws Exception {
        File f = File.createTempFile("face", ".png");
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
        assertEquals(new PointF(200, 100), o.scale);
        PointF eye = o.getScreenPoint(10);
        // The 200 by 100 photo is scaled 1.6 times to fill the 320 px width, making it 160 px high
        // with (414 - 160) / 2 = 127 px above it. A landmark .45 of the way down the photo
        // therefore sits at 127 + .45 * 160.
        assertEquals(new PointF(80, 127 + .45f * 160), eye);
        Bitmap shot = draw();
        assertEquals(Color.RED, shot.getPixel(5, 130));
        assertNotEquals(Color.RED, shot.getPixel(120, (int) eye.y));
        assertEquals(Arrays.asList("hair line", "jaw line", "chin line", "chin line", "jaw line", "hair line"), labels);
    }

    @Test
    public void dragMovesLandmarkWithNeighboursOthersAlone() {
        start(null);
        List<PointF> s = snap();
        // 32 px and 41.4 px are a tenth of 320 and 414, so point 0 and its neighbours 11 and 1
        // each move by (.1, .1).
        drag(0, 32, 41.4f);
        assertMoved(s, .1f, .1f, 11, 0, 1);
        assertSelected(0, 12);
        s = snap();
        drag(2, 96, 0);
        drag(1, 320, 0);
        // Neither the drag of .3 of the width nor the drag of a full width moved anything.
        assertMoved(s, 0, 0);
        drag(1, -32, 41.4f);
        assertMoved(s, -.1f, .1f, 1);
        assertSelected(1, 9);
        touch(ACTION_DOWN, 160, 400);
        touch(ACTION_MOVE, 100, 300);
        assertMoved(s, -.1f, .1f, 1);
    }

    @Test
    public void pinchScalesAndStopsShrinkingBelowFifth() {
        start(null);
        touch(ACTION_DOWN, 110, 207);
        touch(ACTION_POINTER_2_DOWN, 110, 207, 210, 207);
        touch(ACTION_MOVE, 100, 207, 220, 207);
        // The span between the fingers grows from 100 px to 120 px, 1.2 times, and the gap between
        // points 0 and 6 ends at .6.
        assertEquals(.6f, o.points.get(6).y - o.points.get(0).y, 1e-4);
        // growing out of the image is refused; shrinking halves twice, then stops
        for (float x : new float[] {10, 85, 122.5f, 141.25f}) touch(ACTION_MOVE, x, 207, 320 - x, 207);
        // The spans go 300, 150, 75 and 37.5 px. The 300 span is refused, the next two halve the
        // gap from .6 to .3 to .15, and the last, which would give .075, is refused.
        assertEquals(.15f, o.points.get(6).y - o.points.get(0).y, 1e-4);
        List<PointF> s = snap();
        touch(ACTION_POINTER_2_UP, 141.25f, 207, 178.75f, 207);
        touch(ACTION_MOVE, 50, 300);
        // Once the second finger lifts, moving the finger that is left does not drag the outline.
        assertMoved(s, 0, 0);
    }

    @Test
    public void resetPutsTheOutlineBack() {
        start(null);
        drag(4, -32, 0);
        // Point 4 moved left by a tenth, so it started at .73 on x.
        assertEquals(.63f, o.points.get(4).x, 1e-4);
        a.findViewById(R.id.fab_reset).performClick();
        assertEquals(Arrays.asList(FaceShapeOverlay.faceOutline), o.points);
    }

    Menu menu(boolean... on) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu m = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        int[] ids = {R.id.action_undo, R.id.action_redo};
        for (int k = 0; k < 2; k++) {
            MenuItem i = m.findItem(ids[k]);
            assertEquals(on[k], i.isEnabled());
            // A disabled item's icon is dimmed to alpha 64 out of 255.
            assertEquals(on[k] ? 255 : 64, i.getIcon().getAlpha());
        }
        return m;
    }

    @Test
    public void menuUndoesAndRedoes() {
        start(null);
        List<PointF> s0 = snap(), s1;
        menu(false, false);
        drag(6, 0, 41.4f);
        s1 = snap();
        menu(true, false).performIdentifierAction(R.id.action_undo, 0);
        assertEquals(s0, o.points);
        menu(false, true).performIdentifierAction(R.id.action_redo, 0);
        assertEquals(s1, o.points);
        menu(true, false).performIdentifierAction(R.id.action_undo, 0);
        drag(6, 0, -41.4f);
        // A new drag after an undo turns redo off again and leaves undo on.
        menu(true, false);
    }
}
