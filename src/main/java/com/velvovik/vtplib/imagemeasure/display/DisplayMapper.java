/*
 * Maps relative image coordinates to view pixels; set replaces all four values at once, with no
 * checks.
 */
package com.velvovik.vtplib.imagemeasure.display;

/** Size and left/top offset, in view pixels, of the displayed image inside the view. */
public class DisplayMapper {
    public float width, height, left, top;

    public void set(float width, float height, float left, float top) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }
}
