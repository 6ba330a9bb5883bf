/*
 * An immutable link between two point indices, with a label and a type; the indices are not
 * checked here, so whatever draws the line must validate them.
 */
package com.velvovik.vtplib.imagemeasure.overlay;

/** A line between two point indices of an overlay. */
public class MeasureLine {
    public enum LineType { LEVEL }

    public final int from, to;
    public final String label;
    public final LineType type;

    public MeasureLine(int from, int to, String label, LineType type) {
        this.from = from;
        this.to = to;
        this.label = label;
        this.type = type;
    }
}
