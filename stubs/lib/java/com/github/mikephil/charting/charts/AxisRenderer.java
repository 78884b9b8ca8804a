/*
 * Draws the grid, axis lines, limit lines and axis labels of a BarLineChartBase, and measures the
 * y labels' width for its offsets, taking label values from computeEntries. MPAndroidChart's own
 * axis renderers pick label steps differently, so label positions here need not match the
 * library's.
 */
package com.github.mikephil.charting.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * Part of the MPAndroidChart 3.0.x stand-in, a plain renderer: draws a BarLineChartBase's grid,
 * axis lines, limit lines and axis labels (through the axes' formatters).
 */
final class AxisRenderer {

    private final BarLineChartBase<?> mChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    AxisRenderer(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    /** Label values on a round step of about range / label count, no finer than the granularity. */
    static float[] computeEntries(AxisBase axis, float min, float max) {
        float range = max - min;
        if (!(range > 0f) || axis.getLabelCount() <= 0) {
            return new float[0];
        }
        double raw = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude;
        // The step is snapped up to 1, 2, 5 or 10 times a power of ten, then raised to the
        // granularity. For example, min 0, max 16 and 5 labels give raw 3.2 and step 5, so the
        // labels are 0, 5, 10 and 15, with the 1e-6 keeping an end that falls exactly on the
        // maximum. MPAndroidChart instead rounds 3.2 to one significant digit and only lifts
        // digits above 5 to the next power of ten, so its step there would be 3.
        double interval = Math.max(magnitude * (step > 5 ? 10 : step > 2 ? 5 : step > 1 ? 2 : 1), axis.getGranularity());
        double first = Math.ceil(min / interval) * interval;
        int count = Math.max(0, (int) Math.floor((max - first) / interval + 1e-6) + 1);
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (float) (first + i * interval);
        }
        return entries;
    }

    private float[] yEntries(YAxis axis) {
        return computeEntries(axis, axis.getAxisMinimum(), axis.getAxisMaximum());
    }

    /** The x labels in view. */
    private float[] xEntries() {
        XAxis x = mChart.getXAxis();
        RectF c = mChart.getViewPortHandler().getContentRect();
        return computeEntries(x, Math.max(x.getAxisMinimum(), mChart.getValueX(c.left)),
                Math.min(x.getAxisMaximum(), mChart.getValueX(c.right)));
    }

    /** The room that a y axis's labels take beside the chart, in pixels. */
    float getLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        textPaint(axis);
        IAxisValueFormatter formatter = axis.getValueFormatter();
        float width = 0f;
        for (float v : yEntries(axis)) {
            width = Math.max(width, mPaint.measureText(formatter.getFormattedValue(v, axis)));
        }
        return width + Utils.convertDpToPixel(axis.getXOffset());
    }

    void drawGridAndAxisLines(Canvas canvas) {
        RectF c = mChart.getViewPortHandler().getContentRect();
        XAxis x = mChart.getXAxis();
        if (x.isEnabled() && x.isDrawGridLinesEnabled()) {
            gridPaint(x);
            for (float v : xEntries()) {
                float px = mChart.getPixelX(v);
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
        }
        if (x.isEnabled() && x.isDrawAxisLineEnabled()) {
            linePaint(x);
            float py = x.getPosition() == XAxis.XAxisPosition.TOP ? c.top : c.bottom;
            canvas.drawLine(c.left, py, c.right, py, mPaint);
        }
        for (YAxis y : new YAxis[]{mChart.getAxisLeft(), mChart.getAxisRight()}) {
            if (y.isEnabled() && y.isDrawGridLinesEnabled()) {
                gridPaint(y);
                for (float v : yEntries(y)) {
                    float py = mChart.getPixelY(v, y.getAxisDependency());
                    canvas.drawLine(c.left, py, c.right, py, mPaint);
                }
            }
            if (y.isEnabled() && y.isDrawAxisLineEnabled()) {
                linePaint(y);
                float px = y.getAxisDependency() == YAxis.AxisDependency.LEFT ? c.left : c.right;
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
        }
    }

    /** The y axes' limit lines that are drawn behind the data, or those drawn over it. */
    void drawLimitLines(Canvas canvas, boolean behindData) {
        RectF c = mChart.getViewPortHandler().getContentRect();
        for (YAxis y : new YAxis[]{mChart.getAxisLeft(), mChart.getAxisRight()}) {
            if (y.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine l : y.getLimitLines()) {
                float py = mChart.getPixelY(l.getLimit(), y.getAxisDependency());
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setColor(l.getLineColor());
                mPaint.setStrokeWidth(Utils.convertDpToPixel(l.getLineWidth()));
                canvas.drawLine(c.left, py, c.right, py, mPaint);
                if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                    mPaint.setTextSize(Utils.convertDpToPixel(10f));
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(l.getLabel(), c.right - Utils.convertDpToPixel(4f), py - Utils.convertDpToPixel(4f), mPaint);
                }
            }
        }
    }

    void drawLabels(Canvas canvas) {
        RectF c = mChart.getViewPortHandler().getContentRect();
        XAxis x = mChart.getXAxis();
        if (x.isEnabled() && x.isDrawLabelsEnabled()) {
            textPaint(x);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float gap = Utils.convertDpToPixel(4f);
            float py = x.getPosition() == XAxis.XAxisPosition.TOP ? c.top - gap : c.bottom + gap + mPaint.getTextSize();
            IAxisValueFormatter formatter = x.getValueFormatter();
            for (float v : xEntries()) {
                canvas.drawText(formatter.getFormattedValue(v, x), mChart.getPixelX(v), py, mPaint);
            }
        }
        for (YAxis y : new YAxis[]{mChart.getAxisLeft(), mChart.getAxisRight()}) {
            if (!y.isEnabled() || !y.isDrawLabelsEnabled()) {
                continue;
            }
            textPaint(y);
            boolean left = y.getAxisDependency() == YAxis.AxisDependency.LEFT;
            mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float gap = Utils.convertDpToPixel(y.getXOffset());
            float px = left ? c.left - gap : c.right + gap;
            IAxisValueFormatter formatter = y.getValueFormatter();
            float[] entries = yEntries(y);
            int count = y.isDrawTopYLabelEntryEnabled() ? entries.length : entries.length - 1;
            for (int i = 0; i < count; i++) {
                float py = mChart.getPixelY(entries[i], y.getAxisDependency()) + mPaint.getTextSize() / 3f;
                canvas.drawText(formatter.getFormattedValue(entries[i], y), px, py, mPaint);
            }
        }
    }

    private void textPaint(AxisBase axis) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
    }

    private void gridPaint(AxisBase axis) {
        mPaint.reset();
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getGridLineWidth()));
        mPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void linePaint(AxisBase axis) {
        mPaint.reset();
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getAxisLineWidth()));
    }
}
