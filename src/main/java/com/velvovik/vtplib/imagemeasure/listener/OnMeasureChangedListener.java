/*
 * A callback with no arguments, so listeners must read the changed points themselves.
 */
package com.velvovik.vtplib.imagemeasure.listener;

/** Told when the measured points change (gesture end, reset, undo, redo). */
public interface OnMeasureChangedListener {
    void onMeasureChanged();
}
