/*
 * Plots a height at each position for a left and a right series on one line chart, with positions
 * 1 to Constant.getMaxScuNo() on the x axis. The constructor resolves the two colors and
 * configures the chart. It then fills both lists with a placeholder per position and draws them.
 * update() replaces one position's bean and redraws. Heights are plotted shifted up by 2, so the
 * fixed 0–8 y axis covers heights -2 to 6. Both the axis labels and the point labels subtract 2
 * again, so the raw height is what appears.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.bean.DrumBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 整机监控页面绞车架位置
 */
public class MachineMonitorGearTraceView extends FrameLayout {
    /**
     * Bound by injection; initChart must run after it.
     */
    @ViewInject(R.id.line_chart_gear_trace_monitor)
    private LineChart mChart;

    /**
     * Indexed by position minus one; each list holds one bean per position, in position order.
     */
    private List<DrumBean> mLeftDrumData;
    private List<DrumBean> mRightDrumData;
    /**
     * Scratch reference reused by init and setDatas; it is reassigned before each read.
     */
    private DrumBean mBean;
    /**
     * Two decimals with grouping, e.g. 1.5 becomes "1.50".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    private Context mCxt;
    /**
     * Assigned in the constructor before init creates the data sets that use them.
     */
    private static int GREEN;
    private static int RED;

    public MachineMonitorGearTraceView(@NonNull Context context) {
        this(context, null);
    }

    public MachineMonitorGearTraceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCxt = context;
        LayoutInflater.from(context).inflate(R.layout.view_matchine_monitor_gear_trace,
                this, true);
        x.view().inject(this, this);
        GREEN = getResources().getColor(R.color.colorDarkGreen);
        RED = getResources().getColor(R.color.colorChartHigh);
        // initChart must come first: it installs the empty LineData that setDatas finds on its
        // first call.
        initChart();
        init();
    }

    private void init() {
        mLeftDrumData = new ArrayList<>();
        mRightDrumData = new ArrayList<>();

        // The placeholder height -2 plots at 0, the bottom of the axis. The same bean goes into
        // both lists, but update swaps in new beans rather than changing them, so the two sides
        // stay independent.
        for (int i = 1; i <= Constant.getMaxScuNo(); i++) {
            mBean = new DrumBean();
            mBean.curPos = i;
            mBean.height = -2f;
            mLeftDrumData.add(mBean);
            mRightDrumData.add(mBean);
        }
        setDatas();
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDescription(description);

        LineData data = new LineData();
        data.setValueTextColor(Color.BLACK);
        mChart.setDoubleTapToZoomEnabled(false);//双击不能缩放
        mChart.setData(data);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setEnabled(true);
        xl.setGranularity(1f);
        // The x range spans exactly the positions, e.g. 1 to 20 when the maximum is 20.
        xl.setAxisMaximum(Constant.getMaxScuNo());
        xl.setAxisMinimum(1f);
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Drops the float suffix, so 3.0 is labelled "3"; granularity 1 keeps the ticks
                // whole.
                return ("" + value).replace(".0", "");
            }
        });

        mChart.setScaleYEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // The plotted range 0 to 8 equals raw heights -2 to 6 after the +2 shift.
        leftAxis.setAxisMaximum(8f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Undoes the shift: tick 0 shows "-2" and tick 5 shows "3".
                int v = (int) (value - 2);
                return String.valueOf(v);
            }
        });
        leftAxis.setGranularity(1f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{3, 3}, 3));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * 更改数据
     *
     * @param isLeft 是否是左滚筒
     * @param data   表示绞车架的一个数据
     */
    public void update(boolean isLeft, DrumBean data) {
        // Null is ignored. curPos must be 1 to the list size, or remove throws; position 4
        // replaces index 3. Remove then add keeps the list length and order.
        if (data != null) {
            int index = data.curPos - 1;
            if (isLeft) {
                mLeftDrumData.remove(index);
                mLeftDrumData.add(index, data);
            } else {
                mRightDrumData.remove(index);
                mRightDrumData.add(index, data);
            }
            setDatas();
        }
    }

    private void setDatas() {
        // Rebuilds every entry from both lists on each call, adding 2 to each height.
        LineData data = mChart.getData();

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < mLeftDrumData.size(); i++) {
            mBean = mLeftDrumData.get(i);
            values1.add(new Entry(mBean.curPos, mBean.height + 2));
        }
        for (int i = 0; i < mRightDrumData.size(); i++) {
            mBean = mRightDrumData.get(i);
            values2.add(new Entry(mBean.curPos, mBean.height + 2));
        }

        // The first call, from init, finds the empty LineData from initChart and takes the else
        // branch. Later calls reuse the two sets, left at index 0 and right at index 1. They must
        // notify both the data and the chart before invalidating, so the new values are measured
        // and drawn.
        if (data != null && data.getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
            set1.setValues(values1);
            LineDataSet set2 = (LineDataSet) data.getDataSetByIndex(1);
            set2.setValues(values2);

            data.notifyDataChanged();
            mChart.notifyDataSetChanged();
            // Keeps at least 9 x units visible when zooming.
            mChart.setVisibleXRangeMinimum(9);
            mChart.invalidate();
        } else {
            // Left series red, right series green; the order they are added fixes their indices
            // for later calls.
            LineDataSet set1 = createSet(RED, true);
            LineDataSet set2 = createSet(GREEN, true);

            set1.setValues(values1);
            set2.setValues(values2);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data2 = new LineData(dataSets);
            mChart.setData(data2);
            mChart.setVisibleXRangeMinimum(9);
        }
    }

    /**
     * colorID is a color value, not a resource id; it sets both the line color and the circle
     * color.
     */
    private LineDataSet createSet(int colorID, boolean isDrawCicles) {
        LineDataSet set = new LineDataSet(null, "");
        set.setColors(new int[]{colorID});
        set.setLineWidth(0.5f);
        set.setHighlightEnabled(false);
        set.setDrawCircles(isDrawCicles);
        set.setDrawCircleHole(false);
        set.setCircleColor(colorID);
        set.setCircleRadius(1f);
        set.setValueTextSize(8f);
        set.setDrawValues(true);
        set.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry
                    , int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels undo the +2 shift: a plotted 3.5 shows "1.50".
                return df.format(value - 2);
            }
        });
        set.setValueTextColor(Color.BLACK);
        return set;
    }
}
