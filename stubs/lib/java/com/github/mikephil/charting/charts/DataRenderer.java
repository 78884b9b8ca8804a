package com.github.mikephil.charting.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Part of the MPAndroidChart 3.0.x stand-in, a plain renderer: draws a BarLineChartBase's bars
 * (from zero; stacks segment by segment), lines with their circles, the highlight line of a
 * selected line entry, and the value texts through the sets' formatters.
 */
final class DataRenderer {

    private final BarLineChartBase<?> mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DataRenderer(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    void drawDataSet(Canvas canvas, DataSet<?> set) {
        if (set instanceof BarDataSet) {
            drawBars(canvas, (BarDataSet) set);
        } else if (set instanceof LineDataSet) {
            drawLine(canvas, (LineDataSet) set);
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set) {
        mPaint.reset();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float left = mChart.getPixelX(e.getX() - BarLineChartBase.BAR_WIDTH / 2f);
            float right = mChart.getPixelX(e.getX() + BarLineChartBase.BAR_WIDTH / 2f);
            float[] vals = e.getYVals();
            if (vals == null) {
                mPaint.setColor(set.getColor(i));
                drawBar(canvas, left, right, 0f, e.getY(), set.getAxisDependency());
                continue;
            }
            float positive = 0f;
            float negative = 0f;
            for (int k = 0; k < vals.length; k++) {
                float from = vals[k] >= 0f ? positive : negative;
                if (vals[k] >= 0f) {
                    positive += vals[k];
                } else {
                    negative += vals[k];
                }
                mPaint.setColor(set.getColor(i * vals.length + k));
                drawBar(canvas, left, right, from, from + vals[k], set.getAxisDependency());
            }
        }
    }

    private void drawBar(Canvas canvas, float left, float right, float from, float to, YAxis.AxisDependency axis) {
        float a = mChart.getPixelY(from, axis);
        float b = mChart.getPixelY(to, axis);
        canvas.drawRect(left, Math.min(a, b), right, Math.max(a, b), mPaint);
    }

    /**
     * Segments are always straight lines between neighbouring entries here, with no fill, whereas
     * MPAndroidChart's line renderer can also draw cubic or stepped lines and fill below them.
     */
    private void drawLine(Canvas canvas, LineDataSet set) {
        YAxis.AxisDependency axis = set.getAxisDependency();
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        for (int i = 0; i + 1 < set.getEntryCount(); i++) {
            Entry a = set.getEntryForIndex(i);
            Entry b = set.getEntryForIndex(i + 1);
            mPaint.setColor(set.getColor(i));
            canvas.drawLine(mChart.getPixelX(a.getX()), mChart.getPixelY(a.getY(), axis),
                    mChart.getPixelX(b.getX()), mChart.getPixelY(b.getY(), axis), mPaint);
        }
        if (!set.isDrawCirclesEnabled()) {
            return;
        }
        float radius = Utils.convertDpToPixel(set.getCircleRadius());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = mChart.getPixelX(e.getX());
            float y = mChart.getPixelY(e.getY(), axis);
            mPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mPaint);
            }
        }
    }

    /** A vertical line at the selected entry of a line set, in the set's highlight colour. */
    void drawHighlight(Canvas canvas) {
        // Only line sets get a highlight here, and only the vertical line, whereas MPAndroidChart
        // also draws a horizontal highlight line by default and shades a selected bar.
        Highlight h = mChart.getHighlighted();
        Object set = h == null ? null : mChart.getData().getDataSetByIndex(h.getDataSetIndex());
        if (set instanceof LineDataSet) {
            LineDataSet line = (LineDataSet) set;
            RectF c = mChart.getViewPortHandler().getContentRect();
            mPaint.reset();
            mPaint.setColor(line.getHighLightColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(line.getHighlightLineWidth()));
            float x = mChart.getPixelX(h.getX());
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
    }

    void drawValues(Canvas canvas) {
        if (!mChart.isDrawingValuesAllowed()) {
            return;
        }
        RectF c = mChart.getViewPortHandler().getContentRect();
        float gap = Utils.convertDpToPixel(4f);
        List<?> sets = mChart.getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<?> set = (DataSet<?>) sets.get(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            IValueFormatter formatter = set.getValueFormatter();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = mChart.getPixelX(e.getX());
                if (x < c.left || x > c.right) {
                    continue;
                }
                float y = mChart.getPixelY(e.getY(), set.getAxisDependency());
                if (set instanceof LineDataSet) {
                    y -= gap + Utils.convertDpToPixel(((LineDataSet) set).getCircleRadius());
                } else if ((e.getY() >= 0f) == mChart.mDrawValueAboveBar) {
                    y -= gap;
                } else {
                    y += gap + mPaint.getTextSize();
                }
                canvas.drawText(formatter.getFormattedValue(e.getY(), e, i, mChart.getViewPortHandler()), x, y, mPaint);
            }
        }
    }
}
