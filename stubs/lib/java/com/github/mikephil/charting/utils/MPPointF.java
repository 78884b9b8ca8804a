package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 3.0.x's MPPointF, part of a plain renderer: a point in pixels.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
