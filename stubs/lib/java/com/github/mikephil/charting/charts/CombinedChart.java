package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Stand-in for MPAndroidChart 3.0.x's CombinedChart: a plain renderer of CombinedData, drawing its
 * bar and line sets in the draw order (bars first unless told otherwise).
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    /** The kinds of data, in the order they may be drawn; only bars and lines exist here. */
    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER};

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR || order == DrawOrder.LINE) {
                drawSets(canvas, order == DrawOrder.BAR);
            }
        }
    }
}
