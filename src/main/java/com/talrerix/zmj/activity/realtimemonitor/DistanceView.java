/*
 * Shows one reading per support on an MPAndroidChart combined chart, and draws a coloured strip
 * under each support for that sensor's state. The list of MQTT events is set through init or
 * setData and then changed in place by update, one message at a time. Both generateBarData and
 * generateLineData read that list, the maxValue field and the colour fields to rebuild the whole
 * chart data. currentPos picks which of the two generators a refresh uses, and the bottom switch
 * control changes it. The hide/show button only reports clicks to a listener, and the caller
 * drives the visual state through setHiddenModuleStyle and setSortting.
 */
package com.talrerix.zmj.activity.realtimemonitor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.listener.OnHiddenOrShowButtonClickListener;
import com.talrerix.zmj.widgets.icontext.market.MyMarkerView;
import com.talrerix.zmjlib.ui.view.ChartSwitchButton;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 测距传感器view
 */
public class DistanceView extends FrameLayout {

    @ViewInject(R.id.cc_realtime_distance)
    private CombinedChart combinedChart;

    @ViewInject(R.id.csb_realtime_distance)//底部切换控件
    private ChartSwitchButton mChartSwitchBtn;

    @ViewInject(R.id.tv_realtime_distance_hide)
    private TextView mTvShowModule;//显示监测页面
    @ViewInject(R.id.tv_total_scuno)
    private TextView mTvTotalScuNo;//总的支架数

    @ViewInject(R.id.view_realtime_distance_shade)
    private ShadeView viewShade;//遮盖层

    private Context mCxt;
    /**
     * Chart mode from the switch control: 0 means bars with no marker, 1 means a line with the
     * marker; update redraws only for these two values.
     */
    private int currentPos = 0;
    private final float BACK_LINE_WIDTH = 0.8f;//后面线条宽度
    private final float FRONT_LINE_WIDTH = 1f;//前面线条宽度

    private final float AXIS_TEXT_SIZT = 12f;//刻度的文字大小
    private final float LABEL_TEXT_SIZT = 8f;//数值label的文字大小
    private int startY = 0;

    private boolean isFling = false;
    private boolean isLongClick = false;
    private boolean isHiddenModule = false;
    private boolean isSortting = false;

    private int sensorColorNormal;//正常传感器值的颜色
    private int sensorColorAbNormal;//异常传感器值的颜色
    private int sensorColorBreak;//断开
    private int chartColor;//顶部值颜色

    /**
     * Bottom of the chart scale; the state strip spans from 0 down to -maxValue/10, so the default
     * 125 puts it at -12.5.
     */
    private float maxValue;//最大值

    /**
     * Shared by both data generators and changed in place by update, so each item's position is
     * the support's x index on the chart.
     */
    private List<MqttMessageEvent> mDataList;
    private MyMarkerView markerView;
    @ViewInject(R.id.rl_realtime_distance_hide)
    private RelativeLayout rlHidden;
    private OnHiddenOrShowButtonClickListener mHideBtnClickListener;
    private GestureDetector mGestureDetector;


    public DistanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        LayoutInflater.from(mCxt).inflate(R.layout.view_realtime_distance, this, true);

        x.view().inject(this, this);

        sensorColorNormal = getResources().getColor(R.color.colorChartNormal);
        sensorColorAbNormal = ContextCompat.getColor(mCxt, R.color.colorDrakGray);
        sensorColorBreak = getResources().getColor(R.color.colorChartHigh);
        chartColor = ContextCompat.getColor(mCxt, R.color.colorChartNormal);

        // The click asks for the opposite of the current hidden flag but changes nothing here; the
        // view's look changes only when the listener calls setHiddenModuleStyle.
        rlHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHideBtnClickListener) {
                    mHideBtnClickListener.onHiddenOrShowButtonClicked(DistanceView.this, !isHiddenModule);//主动调用接口产生效果
                }
            }
        });
        // The detector sees events only through onInterceptTouchEvent, where it records scrolls
        // and flings in isFling.
        mGestureDetector = new GestureDetector(mCxt, new LearnGestureListener());
        initChart();
        viewShade.setOnShadeItemClickListener(new ShadeView.OnShadeItemClickListener() {//支架遮盖层点击监听事件
            @Override
            public void onClick(int index) {
                ToastUtils.showShort("第" + index);
            }
        });

    }

    public void init() {//初始化，刚刚启动
        List<MqttMessageEvent> dataList = new ArrayList<>();
        Random rand = new Random();
        // One placeholder per support from 0 to getMaxScuNo()-1, each with value "0", connected,
        // and sensor state 0, so every bar starts at zero with the normal colour.
        for (int i = 0; i < Constant.getMaxScuNo(); i++) {//i为下标
            MqttMessageEvent item = new MqttMessageEvent();
            item.index = i;
            item.value = "0";
            item.setConnectState(MqttMessageEvent.CONNECT);//初始值
            item.setSensorState(0);//初始值
            dataList.add(i, item);
        }
        mTvTotalScuNo.setText("共" + Constant.getMaxScuNo() + "架");
        // Only bar data is set here, whatever currentPos holds, and invalidate then draws it.
        setData(dataList);//设置数据
        combinedChart.invalidate();//更新
    }


    /**
     * 设置顶部值颜色
     *
     * @param chartColor
     */
    public void setChartColor(int chartColor) {
        // Only redraws; the stored datasets keep the old colour until generateBarData or
        // generateLineData runs again on the next update or mode switch.
        this.chartColor = chartColor;
        combinedChart.invalidate();//更新
    }

    /**
     * 设置值最大范围
     *
     * @param maxValue 最大值
     */
    public void setValueMaxY(float maxValue) {
        // Sets the axis maximum and the field, but the limit lines and bottom strip change only on
        // the next setData or update, which reset maxValue to 125 through getMaxValue first.
        combinedChart.getAxisLeft().setAxisMaximum(maxValue);
        this.maxValue = maxValue;
        combinedChart.invalidate();//更新
    }

    /**
     * 设置底部框框颜色
     *
     * @param normal   传感器正常的颜色
     * @param abnormal 传感器异常的颜色
     * @param error    传感器断开的颜色
     */
    public void setSensorColor(int normal, int abnormal, int error) {
        // No redraw here; the new colours show once the data is next rebuilt.
        this.sensorColorBreak = error;
        this.sensorColorAbNormal = abnormal;
        this.sensorColorNormal = normal;
    }

    /**
     * xUtils binds this to the switch control's listener through the annotation, so the method is
     * called even though it is private.
     */
    @Event(value = R.id.csb_realtime_distance,
            type = ChartSwitchButton.OnChartSwitchListener.class)
    private void getEvent(int position) {
        currentPos = position;
        if (position == 0) {
            // Removing the marker in bar mode means a tap shows no popup; line mode puts the
            // shared markerView back.
            combinedChart.setMarker(null);//取消任何一个数据的点击
            combinedChart.setData(generateBarData());
            combinedChart.invalidate();
            combinedChart.notifyDataSetChanged();
        } else {
            combinedChart.setMarker(markerView);
            combinedChart.setData(generateLineData());
            combinedChart.invalidate();
            combinedChart.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGestureDetector.onTouchEvent(ev);
    }

    private void getMaxValue() {
        // Fixed at 125 whenever data is set or updated, so the bottom strip is always placed at
        // -12.5 after either call.
        maxValue = 125f;
    }

    /**
     * The list is kept by reference, so the caller's list is what update later changes. Bar data
     * is built whatever the current mode is.
     */
    public void setData(List<MqttMessageEvent> dateList) {
        mDataList = dateList;
        getMaxValue();
        // Must follow getMaxValue, because the lower limit line is placed at -maxValue/10.
        addLimitLine();

        combinedChart.setData(generateBarData());
        // Limits zooming so that at least ten supports stay in view.
        combinedChart.setVisibleXRangeMinimum(10);//数据加载显示的个数

    }

    public void update(MqttMessageEvent item) {

        int index = item.getIndex();

        // index must be a valid position in mDataList. Before init or setData there is no list,
        // and every branch drops the message.
        if (item.getTopic().equals(MqttManager.getInstance().getDistanceStateTopic())) {//传感器状态
            if (mDataList == null) {
                return;
            }
            mDataList.get(index).setSensorState(item.getSensorState());
        } else if (item.getTopic().equals("mqtt_connect_status")) {//连接状态
            if (mDataList == null) {
                return;
            }
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setConnectState(item.getConnectState());
            }
        } else {

            if (mDataList == null) {
                return;
            }
            // A value message also marks that support connected and resets its sensor state to 0,
            // so fresh data clears any earlier fault colour.
            mDataList.get(index).setConnectState(MqttMessageEvent.CONNECT);
            mDataList.get(index).setSensorState(0);
            mDataList.get(index).setValue(item.getValue());
        }


        // The limit lines and all chart data are rebuilt on every message, so each update costs
        // work in proportion to the number of supports.
        getMaxValue();
        addLimitLine();

        if (currentPos == 0) {
            combinedChart.setData(generateBarData());
            combinedChart.invalidate();
            combinedChart.notifyDataSetChanged();

        } else if (currentPos == 1) {
            combinedChart.setData(generateLineData());
            combinedChart.invalidate();
            combinedChart.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the chart once: X zoom only, no legend, a border, a bottom offset for the state
     * strip, and formatters for both axes.
     */
    private void initChart() {//重写onchartgesturelistner的监听方式
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setBackgroundColor(Color.WHITE);
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setScaleYEnabled(false);
        // The extra bottom offset keeps the labels under the chart from covering the state strip.
        combinedChart.setExtraOffsets(0, 0, 0, 10);//底部防止覆盖
        combinedChart.setDoubleTapToZoomEnabled(false);//禁止双击缩放

        combinedChart.requestDisallowInterceptTouchEvent(false);
        combinedChart.setDrawBorders(true);//xy轴的边框
        combinedChart.setBorderWidth(0.8f);
        combinedChart.setBorderColor(getResources().getColor(R.color.colorDivier));

        combinedChart.getLegend().setEnabled(false);

        // Drag offsets let the content be pulled slightly past its edges.
        combinedChart.getViewPortHandler().setDragOffsetX(10);
        combinedChart.getViewPortHandler().setDragOffsetY(-15);

        combinedChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {//当放大后，双击还原
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                combinedChart.getViewPortHandler().refresh(matrix, combinedChart, false);
                combinedChart.fitScreen();
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.e("ding", "onChartFling");
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

        });

        /** 标记的点击事件 */
        markerView = new MyMarkerView(mCxt, R.layout.custom_marker_view, 4, "");
        markerView.setChartView(combinedChart);
        combinedChart.setMarker(markerView);

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);        //隐藏右侧y轴

        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setGridLineWidth(BACK_LINE_WIDTH);
        leftAxis.setGridColor(getResources().getColor(R.color.colorDivier));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.colorDivier));
        leftAxis.setAxisLineWidth(BACK_LINE_WIDTH);
        leftAxis.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        leftAxis.setTextSize(AXIS_TEXT_SIZT);
        // Matches the 125 that getMaxValue sets, so the top of the axis and the strip depth stay
        // in proportion until setValueMaxY changes the axis.
        leftAxis.setAxisMaximum(125f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String axisString = "";
                // Negative ticks such as -12.5 in the state strip get no label. For 100 the string
                // "100.0" loses ".0" and shows "100", while 12.5 stays "12.5".
                if (value >= 0) {//大于0的才显示
                    axisString = (value + "").replace(".0", "");
                }
                return axisString;
            }
        });

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorDivier));
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        xAxis.setTextSize(AXIS_TEXT_SIZT);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are 0-based list indexes and labels are 1-based: x=0 shows "1" and x=4
                // shows "5". Any x whose label would be above getMaxScuNo() shows nothing.
                return (value + 1) > Constant.getMaxScuNo() ? "" : ((value + 1) + "").replace(".0", "");
            }
        });
        xAxis.setGridColor(getResources().getColor(R.color.colorDivier));
        // A step of 1 puts ticks only on whole support indexes, so the ".0" stripping gives plain
        // numbers.
        xAxis.setGranularity(1f);
        xAxis.setXOffset(10);

    }

    /**
     * 添加零轴线
     */
    private void addLimitLine() {
        YAxis leftAxis = combinedChart.getAxisLeft();
        // Old lines are removed first, because this runs on every setData and update and would
        // otherwise stack copies.
        leftAxis.removeAllLimitLines();
        LimitLine llZero = new LimitLine(0f, "");
        llZero.setLineWidth(5f);
        llZero.setLineColor(Color.parseColor("#e4ebf7"));

        // Sits at the bottom of the state strip: -125/10 = -12.5 with the default maximum, so the
        // strip is framed between two lines.
        LimitLine llBottom = new LimitLine(-1 * maxValue / 10, "");
        llBottom.setLineWidth(5f);
        llBottom.setLineColor(Color.parseColor("#e4ebf7"));

        leftAxis.addLimitLine(llZero);
        leftAxis.addLimitLine(llBottom);
    }

    private CombinedData generateLineData() {

        List<Entry> entriesTopLine = new ArrayList<>();//顶部的格子
        List<BarEntry> entriesBottomBar = new ArrayList<>();//下部的支架
        int[] bottomBarColors = new int[mDataList.size()];

        for (int i = 0; i < mDataList.size(); i++) {
            MqttMessageEvent item = mDataList.get(i);
            float yValue = item.getDistanceValue();
            // Each reading is divided by 10 before plotting, so a distance value of 830 is drawn
            // at 83.0 on the left axis.
            yValue = yValue / 10;
            entriesTopLine.add(new Entry(i, yValue));
            // Each support gets a fixed negative bar whose only job is to show its state colour
            // below the zero line.
            entriesBottomBar.add(new BarEntry(i, -1 * maxValue / 10));
            // State 0 gives the normal colour, 1 the break colour, and any other state the
            // abnormal colour; the array index matches the bar's x index.
            switch (item.getState()) {
                case 0:
                    bottomBarColors[i] = sensorColorNormal;
                    break;
                case 1:
                    bottomBarColors[i] = sensorColorBreak;
                    break;
                default:
                    bottomBarColors[i] = sensorColorAbNormal;
                    break;
            }
        }


        LineDataSet lineDataSet = new LineDataSet(entriesTopLine, "");
        lineDataSet.setColor(chartColor);
        lineDataSet.setLineWidth(FRONT_LINE_WIDTH);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColor(chartColor);
        lineDataSet.setCircleRadius(2.5f);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The label shows the scaled value as Java prints a float, so 83 appears as
                // "83.0".
                return value + "";
            }
        });
        lineDataSet.setValueTextSize(LABEL_TEXT_SIZT);
        lineDataSet.setValueTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        // Highlighting is on so the marker can follow taps, and the crosshair colour set just
        // below makes the lines themselves hard to see.
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighlightLineWidth(BACK_LINE_WIDTH);//触碰十字架的线宽
        lineDataSet.setHighLightColor(ContextCompat.getColor(mCxt, R.color.colorTrans));//触碰十字架的线颜色


        LineData ld = new LineData();//曲线
        ld.addDataSet(lineDataSet);


        BarDataSet barDatSet = new BarDataSet(entriesBottomBar, "");
        barDatSet.setColors(bottomBarColors);
        barDatSet.setDrawValues(false);
        // The strip is excluded from highlighting, so taps select only line points.
        barDatSet.setHighlightEnabled(false);

        BarData bd = new BarData();//直方图最下面显示方框的
        bd.addDataSet(barDatSet);


        // Line and bar data live in separate slots of the combined data, so the line is drawn
        // together with the strip.
        CombinedData comData = new CombinedData();
        comData.setData(ld);
        comData.setData(bd);
        return comData;
    }

    private CombinedData generateBarData() {
        List<BarEntry> entriesTopBar = new ArrayList<>();//顶部的格子
        List<BarEntry> entriesBottomBar = new ArrayList<>();//下部的支架
        // Same per-support loop as generateLineData, but the readings become bars instead of line
        // points.
        int[] bottomBarColors = new int[mDataList.size()];

        for (int i = 0; i < mDataList.size(); i++) {
            MqttMessageEvent item = mDataList.get(i);
            float yValue = item.getDistanceValue();
            yValue = yValue / 10;
            entriesTopBar.add(new BarEntry(i, yValue));
            entriesBottomBar.add(new BarEntry(i, -1 * maxValue / 10));
            switch (item.getState()) {
                case 0:
                    bottomBarColors[i] = sensorColorNormal;
                    break;
                case 1:
                    bottomBarColors[i] = sensorColorBreak;
                    break;
                default:
                    bottomBarColors[i] = sensorColorAbNormal;
                    break;
            }
        }

        BarDataSet barDatSetTop = new BarDataSet(entriesTopBar, "");
        barDatSetTop.setColor(chartColor);
        barDatSetTop.setDrawValues(true);
        barDatSetTop.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + "";
            }
        });
        barDatSetTop.setValueTextSize(LABEL_TEXT_SIZT);
        barDatSetTop.setValueTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        // Highlighting is off for both bar sets, which matches the marker being removed in bar
        // mode.
        barDatSetTop.setHighlightEnabled(false);


        BarDataSet barDatSetBottom = new BarDataSet(entriesBottomBar, "");
        barDatSetBottom.setColors(bottomBarColors);
        barDatSetBottom.setDrawValues(false);
        barDatSetBottom.setHighlightEnabled(false);

        BarData bd = new BarData();
        // The order of the sets sets their index inside the bar data: the readings are set 0 and
        // the strip is set 1.
        bd.addDataSet(barDatSetTop);//加进去的是顺序
        bd.addDataSet(barDatSetBottom);

        CombinedData comData = new CombinedData();
        comData.setData(bd);
        return comData;
    }

    /**
     * Passes the tapped position and the support count to the shade overlay before showing it.
     */
    private void showShade(int position) {
        viewShade.setData(position, mDataList.size());
        viewShade.setVisibility(View.VISIBLE);
    }

    /**
     * In sorting mode the hide/show button replaces the chart switch control.
     */
    public void setSortting(boolean isSortting) {//是否是排序界面   true  是排序界面
        this.isSortting = isSortting;
        if (isSortting) {
            rlHidden.setVisibility(View.VISIBLE);
            mChartSwitchBtn.setVisibility(View.GONE);
        } else {
            rlHidden.setVisibility(View.GONE);
            mChartSwitchBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns on hidden mode in one step; it matches calling setHiddenModuleStyle(true).
     */
    public void setHiddenModuleStyle() {//改变样式 默认是呈现样式
        isHiddenModule = true;
        rlHidden.setVisibility(View.VISIBLE);
        mChartSwitchBtn.setVisibility(View.GONE);
        rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
    }

    /**
     * 设置图形的隐藏或显示状态
     *
     * @param hiddenModule true 隐藏模式 false显示模式
     */
    public void setHiddenModuleStyle(boolean hiddenModule) {
        isHiddenModule = hiddenModule;
        if (hiddenModule) {
            rlHidden.setVisibility(View.VISIBLE);
            mChartSwitchBtn.setVisibility(View.GONE);
            rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
        } else {
            // On leaving hidden mode, the button stays visible while sorting, with the other
            // drawable, so it can hide the module again; outside sorting the switch control comes
            // back.
            if (isSortting) { //false 显示状态

                rlHidden.setVisibility(View.VISIBLE);
                mChartSwitchBtn.setVisibility(View.GONE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            } else {//没有排序时

                rlHidden.setVisibility(View.GONE);
                mChartSwitchBtn.setVisibility(View.VISIBLE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            }
        }
    }

    public void setOnHiddenOrShowButtonClickListener(OnHiddenOrShowButtonClickListener mHideBtnClickListener) {
        this.mHideBtnClickListener = mHideBtnClickListener;
    }

    /**
     * Both overrides only set isFling and return the base class result, so they do not change what
     * the detector reports to onInterceptTouchEvent.
     */
    private class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            isFling = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            isFling = true;
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
