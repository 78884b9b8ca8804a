package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's CandleEntry, part of a plain renderer. The app only reads
 * getHigh() from one; no candle chart is drawn.
 */
public class CandleEntry extends Entry {

    private float high;

    public CandleEntry(float x, float high) {
        super(x, high);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
