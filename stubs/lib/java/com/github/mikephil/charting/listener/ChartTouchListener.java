/*
 * Gestures act only along x here, whereas MPAndroidChart's bar-line touch listener also drags and
 * zooms along y.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart 3.0.x's ChartTouchListener, part of a plain renderer: turns touches
 * on a chart into its gestures. A tap selects the nearest entry (a second tap on it, or a tap on
 * nothing, clears the selection), a drag scrolls and a pinch zooms along x, and each gesture is
 * passed to the chart's OnChartGestureListener.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Lacks the library's X_ZOOM, Y_ZOOM and ROTATE values.
     */
    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private Highlight mLastHighlighted;
    private MotionEvent mEvent;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mChart.isScaleXEnabled()) {
                    return false;
                }
                mLastGesture = ChartGesture.PINCH_ZOOM;
                mChart.getViewPortHandler().zoomX(detector.getScaleFactor(), detector.getFocusX());
                mChart.invalidate();
                if (listener() != null) {
                    listener().onChartScale(mEvent, detector.getScaleFactor(), 1f);
                }
                return true;
            }
        });
    }

    private OnChartGestureListener listener() {
        return mChart.getOnChartGestureListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mEvent = event;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (listener() != null) {
                listener().onChartGestureStart(event, mLastGesture);
            }
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener() != null) {
            listener().onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        if (listener() != null) {
            listener().onChartSingleTapped(e);
        }
        // Highlights on every tap, whereas MPAndroidChart skips this when highlight-per-tap is
        // disabled.
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(mLastHighlighted)) {
            h = null;
        }
        mChart.highlightValue(h, true);
        mLastHighlighted = h;
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only notifies the listener, whereas MPAndroidChart also zooms in on a double tap when
        // double-tap zoom is enabled.
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (listener() != null) {
            listener().onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        if (listener() != null) {
            listener().onChartLongPressed(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled()) {
            return false;
        }
        mLastGesture = ChartGesture.DRAG;
        mChart.getViewPortHandler().translateX(-distanceX);
        mChart.invalidate();
        if (listener() != null) {
            listener().onChartTranslate(e2, -distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        if (listener() != null) {
            listener().onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
