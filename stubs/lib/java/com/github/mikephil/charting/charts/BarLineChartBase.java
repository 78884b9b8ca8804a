package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarLineChartBase, the base of LineChart, BarChart and
 * CombinedChart: a plain renderer. It holds the x axis and the two y axes, maps values to pixels
 * through their ranges and the viewport's horizontal zoom and scroll, draws grid, limit lines,
 * data, borders and labels, and passes touches to its ChartTouchListener.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    /** Width of a bar in x units. */
    static final float BAR_WIDTH = 0.85f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ChartTouchListener mTouchListener;
    private final AxisRenderer mAxisRenderer = new AxisRenderer(this);
    private final DataRenderer mDataRenderer = new DataRenderer(this);
    boolean mDrawGridBackground = false;
    int mGridBackgroundColor = 0xFFF0F0F0;
    boolean mDrawBorders = false;
    float mBorderWidth = 1f;
    int mBorderColor = 0xFF000000;
    private boolean mDrawBarShadow = false;
    boolean mDrawValueAboveBar = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoomEnabled = false;
    private float mVisibleXRangeMinimum = 0f;
    private float mVisibleXRangeMaximum = 0f;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchListener = new ChartTouchListener(this);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Kept as told; no bar shadow is drawn here. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Value texts above the bars' ends (true) or inside them. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Zoom on x and on y; only x is zoomed here. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    /** Kept as told; y is never zoomed here. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Kept as told; a pinch zooms x only. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Kept as told; a double tap only reaches the gesture listener here. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** The zoom goes no further than showing this x range. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        notifyDataSetChanged();
    }

    /** At most this x range is shown; the chart zooms in to it at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        notifyDataSetChanged();
    }

    /** Scrolls so that x stands at the left edge, as far as the content goes. */
    public void moveViewToX(float xValue) {
        RectF content = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mViewPortHandler.setTransX(-(xValue - mXAxis.getAxisMinimum()) / range * content.width() * mViewPortHandler.getScaleX());
        invalidate();
    }

    /** Resets zoom and scroll, within the bounds of the visible range. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        float pad = hasBars() ? BAR_WIDTH / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mViewPortHandler.setMinimumScaleX(mVisibleXRangeMaximum > 0f ? range / mVisibleXRangeMaximum : 1f);
        mViewPortHandler.setMaximumScaleX(mVisibleXRangeMinimum > 0f ? range / mVisibleXRangeMinimum : Float.MAX_VALUE);
    }

    private boolean hasBars() {
        for (Object set : mData.getDataSets()) {
            if (set instanceof BarDataSet) {
                return true;
            }
        }
        return false;
    }

    float getPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return c.left + (x - mXAxis.getAxisMinimum()) / range * c.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
    }

    float getValueX(float pixelX) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mXAxis.getAxisMinimum()
                + (pixelX - c.left - mViewPortHandler.getTransX()) / (c.width() * mViewPortHandler.getScaleX()) * range;
    }

    float getPixelY(float y, YAxis.AxisDependency axis) {
        YAxis a = getAxis(axis);
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - a.getAxisMinimum()) / (a.getAxisMaximum() - a.getAxisMinimum()) * c.height();
    }

    /** Values are drawn while fewer entries than the max visible count are in view. */
    boolean isDrawingValuesAllowed() {
        return mData.getEntryCount() < mMaxVisibleCount * mViewPortHandler.getScaleX();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.reset();
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }
        mAxisRenderer.drawGridAndAxisLines(canvas);
        mAxisRenderer.drawLimitLines(canvas, true);
        int saveId = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        mDataRenderer.drawHighlight(canvas);
        canvas.restoreToCount(saveId);
        mAxisRenderer.drawLimitLines(canvas, false);
        if (mDrawBorders) {
            mPaint.reset();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(mBorderWidth));
            canvas.drawRect(content, mPaint);
        }
        mDataRenderer.drawValues(canvas);
        mAxisRenderer.drawLabels(canvas);
    }

    /** Draws the bar sets, then the line sets. */
    protected void drawData(Canvas canvas) {
        drawSets(canvas, true);
        drawSets(canvas, false);
    }

    void drawSets(Canvas canvas, boolean bars) {
        List<?> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (bars == (sets.get(i) instanceof BarDataSet)) {
                mDataRenderer.drawDataSet(canvas, (DataSet<?>) sets.get(i));
            }
        }
    }

    private void calculateOffsets() {
        float base = Utils.convertDpToPixel(10f);
        float left = base + Utils.convertDpToPixel(mExtraLeftOffset) + mAxisRenderer.getLabelWidth(mAxisLeft);
        float right = base + Utils.convertDpToPixel(mExtraRightOffset) + mAxisRenderer.getLabelWidth(mAxisRight);
        float top = base + Utils.convertDpToPixel(mExtraTopOffset);
        float bottom = base + Utils.convertDpToPixel(mExtraBottomOffset);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = Utils.convertDpToPixel(mXAxis.getTextSize() + 4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += height;
            } else {
                bottom += height;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, getWidth() - right, getHeight() - bottom);
    }

    /**
     * The entry nearest in x to the touch among the sets that allow highlighting (nearest in y on a
     * tie), or null when there is none within 500 dp.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xValue = getValueX(x);
        List<?> sets = mData.getDataSets();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            DataSet<?> set = (DataSet<?>) sets.get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(e.getX() - xValue);
                float dy = Math.abs(getPixelY(e.getY(), set.getAxisDependency()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null || Math.abs(getPixelX(best.getX()) - x) > Utils.convertDpToPixel(500f)) {
            return null;
        }
        YAxis.AxisDependency axis = ((DataSet<?>) sets.get(bestSet)).getAxisDependency();
        return new Highlight(best.getX(), best.getY(), bestSet, getStackIndex(best, getAxis(axis), y));
    }

    /** The touched segment of a stacked bar, counted from the bottom, or -1 for other entries. */
    private int getStackIndex(Entry e, YAxis axis, float pixelY) {
        float[] vals = e instanceof BarEntry ? ((BarEntry) e).getYVals() : null;
        if (vals == null) {
            return -1;
        }
        RectF c = mViewPortHandler.getContentRect();
        float yValue = axis.getAxisMinimum() + (c.bottom - pixelY) / c.height() * (axis.getAxisMaximum() - axis.getAxisMinimum());
        float sum = 0f;
        for (int k = 0; k < vals.length; k++) {
            sum += vals[k];
            if (yValue < sum) {
                return k;
            }
        }
        return vals.length - 1;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(h.getDataSetIndex());
        float x = getPixelX(h.getX());
        RectF c = mViewPortHandler.getContentRect();
        if (set == null || x < c.left || x > c.right) {
            return null;
        }
        return new MPPointF(x, getPixelY(h.getY(), set.getAxisDependency()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mTouchListener.onTouch(this, event);
    }
}
