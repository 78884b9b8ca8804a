package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 3.0.x's Highlight, part of a plain renderer: a selected entry, by
 * its x and y, the index of its data set and, for a stacked bar, the touched segment (else -1).
 */
public class Highlight {

    private float mX;
    private float mY;
    private int mDataSetIndex;
    private int mStackIndex;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex && h.mStackIndex == mStackIndex;
    }
}
