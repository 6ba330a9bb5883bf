/*
 * Lets the user edit a PointSetOverlay on a ZoomableImageView: one finger drags the nearest point,
 * two fingers scale the whole set about their midpoint. The points at touch-down are pushed onto
 * the undo stack at touch-up if they changed; undo and redo swap deep copies between the stacks
 * and the live list. refresh fits the overlay to the drawn image after each layout change, new
 * overlay or new picture.
 */
package com.velvovik.camerameasure;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.velvovik.vtplib.imagemeasure.ZoomableImageView;
import com.velvovik.vtplib.imagemeasure.listener.OnMeasureChangedListener;
import com.velvovik.vtplib.imagemeasure.overlay.PointSetOverlay;
import com.velvovik.vtplib.util.DisplayUtils;
import com.velvovik.vtplib.util.GeometryUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Edits the overlay of a ZoomableImageView by touch (drag a point, pinch to scale) and keeps
 * an undo/redo history of point snapshots.
 */
public class MeasureController implements View.OnTouchListener {
    private final ZoomableImageView view;
    private PointSetOverlay overlay;
    private OnMeasureChangedListener listener;
    /**
     * Newest snapshot on top; any new edit clears redos, so redo is only possible straight after
     * an undo.
     */
    private final Deque<List<PointF>> undos = new ArrayDeque<>(), redos = new ArrayDeque<>();
    /**
     * Points at touch-down; null outside a gesture.
     */
    private List<PointF> before;
    /**
     * Finger distance at the previous pinch event; 0 means there is no reference yet, so no
     * scaling.
     */
    private float lastSpan;
    /**
     * True from touch-down until a second finger appears; nothing sets it back within the same
     * gesture.
     */
    private boolean drag;

    public MeasureController(ZoomableImageView view) {
        this.view = view;
        // The fitted image rect depends on the view size, so it is recomputed whenever the bounds
        // change.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> refresh());
    }

    public PointSetOverlay getOverlay() {
        return overlay;
    }

    /** Sets the overlay and attaches it to the view for drawing. */
    public void setOverlay(PointSetOverlay overlay) {
        this.overlay = overlay;
        // Also handed to the view, whose onDraw draws it over the picture.
        view.overlay = overlay;
        refresh();
    }

    public void setOnMeasureChangedListener(OnMeasureChangedListener l) {
        listener = l;
    }

    /** Maps the overlay onto the displayed (FIT_CENTER) image rect. */
    public void refresh() {
        // Content area inside the padding; before layout this is 0 or less and the mapping is
        // skipped.
        float vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (overlay != null && vw > 0 && vh > 0) {
            Drawable d = view.getDrawable();
            float iw = d == null ? 0 : d.getIntrinsicWidth(), ih = d == null ? 0 : d.getIntrinsicHeight();
            // Without a drawable or an intrinsic size, the image is taken to fill the content
            // area, giving s = 1.
            if (iw <= 0 || ih <= 0) {
                iw = vw;
                ih = vh;
            }
            // FIT_CENTER scale: a 2000x1000 image in a 1000x800 area gives s = 0.5, a 1000x500
            // rect at left 0 and top 150.
            float s = Math.min(vw / iw, vh / ih);
            overlay.displaySize.set(iw * s, ih * s,
                    view.getPaddingLeft() + (vw - iw * s) / 2, view.getPaddingTop() + (vh - ih * s) / 2);
            overlay.scale.set(iw, ih);
        }
        view.invalidate();
    }

    public void reset() {
        if (overlay == null) return;
        // Snapshot taken before the reset, so undo brings the points back.
        push(copy(overlay.points));
        overlay.reset();
        changed();
    }

    public boolean canUndo() {
        return !undos.isEmpty();
    }

    public boolean canRedo() {
        return !redos.isEmpty();
    }

    public void undo() {
        step(undos, redos);
    }

    public void redo() {
        step(redos, undos);
    }

    private void step(Deque<List<PointF>> from, Deque<List<PointF>> to) {
        if (from.isEmpty() || overlay == null) return;
        // The current points go onto the opposite stack first, so the step can be reversed.
        to.push(copy(overlay.points));
        overlay.points = copy(from.pop());
        changed();
    }

    private void push(List<PointF> snapshot) {
        undos.push(snapshot);
        redos.clear();
    }

    private void changed() {
        view.invalidate();
        if (listener != null) listener.onMeasureChanged();
    }

    /**
     * Deep copy, because PointF is mutable and shared instances would let later drags rewrite the
     * stored snapshots.
     */
    private static List<PointF> copy(List<PointF> l) {
        List<PointF> c = new ArrayList<>();
        for (PointF p : l) c.add(new PointF(p.x, p.y));
        return c;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Refusing ACTION_DOWN means the view sends no further events of this gesture.
        if (overlay == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                before = copy(overlay.points);
                lastSpan = 0;
                drag = true;
                int best = -1;
                // The nearest point within 40 dp wins; <= gives a tie to the later index, and with
                // no point in range the selection becomes -1.
                float bestD = DisplayUtils.dpToPx(40);
                PointF touch = new PointF(e.getX(), e.getY());
                for (int i = 0; i < overlay.points.size(); i++) {
                    float d = GeometryUtils.distance(overlay.getScreenPoint(i), touch);
                    if (d <= bestD) {
                        bestD = d;
                        best = i;
                    }
                }
                overlay.selectedIndex = best;
                overlay.selectionEnabled = best >= 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(e);
                // A second finger ends dragging for the rest of the gesture, since only
                // ACTION_DOWN sets drag again.
                drag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    drag = false;
                    float s = span(e);
                    // Scales by the ratio of spans about the fingers' midpoint: spans 200 then 220
                    // give a factor of 1.1.
                    if (lastSpan > 0 && s > 0)
                        overlay.scale(s / lastSpan, (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2, true);
                    lastSpan = s;
                } else if (drag && overlay.hasSelection()) {
                    overlay.movePoint(overlay.selectedIndex, new PointF(e.getX(), e.getY()), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real change is recorded; before is null if the touch-down arrived while
                // no overlay was set.
                if (before != null && !same(before, overlay.points)) {
                    push(before);
                    changed();
                }
                before = null;
                break;
        }
        view.invalidate();
        // Consuming every event keeps MOVE and UP arriving for the whole gesture.
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static boolean same(List<PointF> a, List<PointF> b) {
        if (a.size() != b.size()) return false;
        // PointF.equals compares exact coordinates, so any move, however small, counts as a
        // change.
        for (int i = 0; i < a.size(); i++) if (!a.get(i).equals(b.get(i))) return false;
        return true;
    }
}
