package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for MPAndroidChart 3.0.x's ViewPortHandler, part of a plain renderer: the chart's
 * content area and its horizontal zoom (scaleX) and scroll (transX, in pixels). The scale stays
 * within the bounds that the chart's visible x range sets, and the scroll within the content, give
 * or take the drag offset.
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mTransX = 0f;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mDragOffsetX = 0f;
    private float mDragOffsetY = 0f;

    /** How far, in dp, the content may be dragged past its left or right end. */
    public void setDragOffsetX(float offset) {
        mDragOffsetX = Utils.convertDpToPixel(offset);
    }

    /** Kept as told; the content is not zoomed or dragged vertically here. */
    public void setDragOffsetY(float offset) {
        mDragOffsetY = Utils.convertDpToPixel(offset);
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    /** Takes the scale and translation of the matrix, within the bounds. */
    public void refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        newMatrix.getValues(values);
        mScaleX = values[Matrix.MSCALE_X];
        mTransX = values[Matrix.MTRANS_X];
        limit();
        if (invalidate) {
            chart.invalidate();
        }
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
        limit();
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(1f, xScale);
        limit();
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale;
        limit();
    }

    /** Zooms by the factor, keeping the content under focusX where it is. */
    public void zoomX(float factor, float focusX) {
        float old = mScaleX;
        mScaleX *= factor;
        limit();
        float anchor = focusX - mContentRect.left;
        mTransX = anchor - (anchor - mTransX) * (mScaleX / old);
        limit();
    }

    public void translateX(float dX) {
        mTransX += dX;
        limit();
    }

    public void setTransX(float transX) {
        mTransX = transX;
        limit();
    }

    public void fitScreen() {
        mScaleX = 1f;
        mTransX = 0f;
        limit();
    }

    private void limit() {
        mScaleX = Math.max(mMinScaleX, Math.min(mScaleX, Math.max(mMaxScaleX, mMinScaleX)));
        float maxTrans = mDragOffsetX;
        float minTrans = -mContentRect.width() * (mScaleX - 1f) - mDragOffsetX;
        mTransX = Math.max(minTrans, Math.min(mTransX, maxTrans));
    }
}
