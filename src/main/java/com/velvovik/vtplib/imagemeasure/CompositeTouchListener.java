/*
 * Listeners run in list order; the list is public and can be edited directly.
 */
package com.velvovik.vtplib.imagemeasure;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Hands each touch event to every listener; consumed if any listener consumed it. */
public class CompositeTouchListener implements View.OnTouchListener {
    public final List<View.OnTouchListener> listeners = new ArrayList<>();

    public boolean contains(View.OnTouchListener l) {
        return listeners.contains(l);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        boolean handled = false;
        // |= rather than || so every listener sees the event even after one consumed it; an empty
        // list returns false.
        for (View.OnTouchListener l : listeners) handled |= l.onTouch(v, e);
        return handled;
    }
}
