/*
 * Chart marker for bar charts that shows two lines of text for the touched bar: its x value as a
 * whole support number, and a second line chosen by the type given at construction. The chart
 * calls refreshContent with the selected entry before drawing the marker, and getOffset then
 * places the marker above that point.
 */
package com.talrerix.zmj.widgets;

import android.content.Context;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 柱状图 标记显示内容
 */
public class MyMarkerView2 extends MarkerView {

    private TextView tvContent;
    private TextView tvContent2;
    private IAxisValueFormatter iAxisValueFormatter;
    private int type;
    private String formatter;
    private String formatter2;

    public MyMarkerView2(Context context, int layoutResource,
                         IAxisValueFormatter iAxisValueFormatter, int type) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        tvContent2 = findViewById(R.id.tvContent2);
        this.type = type;
        this.iAxisValueFormatter = iAxisValueFormatter;
        this.formatter = "支架号:%d ";
        // Type 1 shows the value as pressure and type 2 as push, both with two decimals; type 3
        // gets a plain string template, but refreshContent writes fixed text for that type
        // instead.
        if (type == 1) {
            this.formatter2 = "压力值:%.2f";
        } else if (type == 2) {
            this.formatter2 = "推移:%.2f";
        } else if (type == 3) {
            this.formatter2 = "%s";
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        BarEntry barEntry = (BarEntry) e;
        // Stacked bars carry per-segment values in getYVals, and the highlight's stack index picks
        // the touched segment, so yVals [3.5, 2.0] with index 1 shows 2.00.
        if (barEntry.getYVals() != null) {
            tvContent.setText(String.format(formatter, (int) barEntry.getX()));
            if (type == 3) {
                tvContent2.setText("升前柱,推溜");
            } else {
                tvContent2.setText(String.format(formatter2, barEntry.getYVals()[highlight.getStackIndex()]));
            }
        } else {
            tvContent.setText(String.format(formatter, (int) barEntry.getX()));
            if (type == 3) {
                tvContent2.setText("升前柱,推溜");
            } else {
                tvContent2.setText(String.format(formatter2, barEntry.getY()));
            }
        }
        // Called after setText so the marker is measured and laid out with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so it sits centered
        // above the point; a 200 by 80 marker gets offset (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
