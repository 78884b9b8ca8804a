/*
 * Draws a per-index pressure chart inside a FrameLayout. Each entry of an MqttMessageEvent list
 * becomes a bar or a line point, colored against high and low limits, above a thin strip of
 * negative bars colored by sensor state. Callers build the list with init() or setData(), then
 * push MQTT messages through update(), which edits the list in place and rebuilds the page chosen
 * by the switch button (currentPos). addLimitLine() and the two generate methods read the shared
 * limits, colors and maxValue fields, so most setters take effect on the next rebuild. Touch
 * handling pairs chart gesture callbacks with a GestureDetector that flags drags, so taps and long
 * presses open detail screens or the ShadeView overlay only when no drag happened and the module
 * is neither sorting nor hidden.
 */
package com.talrerix.zmj.activity.realtimemonitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.remotecontrol.HolderDetailsAty;
import com.talrerix.zmj.activity.statisticalanalysis.SingleFramePressureAty;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.listener.OnHiddenOrShowButtonClickListener;
import com.talrerix.zmjlib.ui.view.ChartSwitchButton;
import com.talrerix.zmjlib.utils.common.L;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PressureView extends FrameLayout {


    /**
     * Line widths: grid, border and axis lines use the thinner back width, while the limit lines
     * and the data line use the front width.
     */
    private final float BACK_LINE_WIDTH = 0.8f;
    private final float FRONT_LINE_WIDTH = 1f;
    /**
     * AXIS sizes both axes' labels; LABEL sizes the value labels drawn over bars and line points.
     */
    private final float AXIS_TEXT_SIZT = 12f;
    private final float LABEL_TEXT_SIZT = 8f;

    @ViewInject(R.id.cc_realtime_pressure)
    private CombinedChart cc;
    @ViewInject(R.id.iv_high_realtime_pressure)
    private ImageView ivLableHigh;
    @ViewInject(R.id.iv_low_realtime_pressure)
    private ImageView ivLableLow;
    @ViewInject(R.id.iv_normal_realtime_pressure)
    private ImageView ivLableNormal;
    @ViewInject(R.id.rl_realtime_pressure_hide)
    private RelativeLayout rlHidden;//隐藏模块的View
    @ViewInject(R.id.tv_realtime_pressure_hide)
    private TextView mTvShowModule;//显示模块的“+”
    @ViewInject(R.id.csb_realtime_pressure)
    private ChartSwitchButton mChartSwitchBtn;//图表切换按钮
    @ViewInject(R.id.view_realtime_pressure_shade)
    private ShadeView viewShade;//半透明遮罩
    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题栏
    @ViewInject(R.id.tv_total_scuno)
    private TextView mTvTotalScuNo;//总数：共X架


    /**
     * Page chosen by the switch button: 0 draws bars and 1 draws the line. update() rebuilds
     * whichever page is selected.
     */
    private int currentPos = 0; //当前页的position

    private Intent mIntent;
    /**
     * Besides topping the Y axis, maxValue sets the depth of the sensor strip. The strip and its
     * bottom limit line sit at -maxValue/10, so the default 80 gives a strip from 0 down to -8.
     */
    private float maxValue = 80f;//Y轴最大值
    /**
     * Values strictly above limitHigh get the high color and values strictly below limitLow get
     * the low color. A value equal to either limit counts as normal.
     */
    private float limitHigh = 40;//上限
    private float limitLow = 20;//下限
    private Context mCxt;
    private int chartColorLow;
    private int chartColorNormal;
    private int chartColorHigh;
    private int sensorColorNormal;
    private int sensorColorAbNormal;
    private int sensorColorBreak;
    /**
     * Screen Y of this view when a chart gesture starts. A long press is dropped if the view has
     * since moved 50 px or more vertically, as happens when an enclosing container scrolls it.
     */
    private int startY = 0;
    private GestureDetector mGestureDetector;
    private List<MqttMessageEvent> mDataList;
    /**
     * Set by any scroll or fling seen by the detector or by the chart. It suppresses the pending
     * tap or long press and is cleared after them.
     */
    private boolean isFling = false;
    /**
     * Remembers whether the last gesture was a long press, so a later click on the shade overlay
     * knows which detail screen to open.
     */
    private boolean isLongClick = false;
    /**
     * isHiddenModule and isSortting both block chart tap and long-press actions. They also decide
     * whether the hide area or the switch button is visible.
     */
    private boolean isHiddenModule = false;
    /**
     * Set by a double tap during the 200 ms wait after a single tap, which cancels that tap's
     * delayed action.
     */
    private boolean isDoubleClick = false;
    private boolean isSortting = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the view. It delays
     * single-tap handling by 200 ms.
     */
    private Handler mHandler = new Handler();

    private OnHiddenOrShowButtonClickListener mHideBtnClickListener;

    /**
     * Read from the viewport in initChart(), before any user zoom. A double tap restores it.
     */
    private float orienXScale; //初始横向缩放


    public PressureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        // Inflate with attach set to true first, then let xUtils inject the @ViewInject fields and
        // bind the @Event method. Every field used below depends on this order.
        LayoutInflater.from(mCxt).inflate(R.layout.view_realtime_pressure, this, true);
        x.view().inject(this, this);

        // These defaults come from resources; setChartColor and setSensorColor can override them
        // later.
        chartColorLow = getResources().getColor(R.color.colorChartLow);
        chartColorNormal = getResources().getColor(R.color.colorChartNormal);
        chartColorHigh = getResources().getColor(R.color.colorChartHigh);

        // The sensor strip defaults reuse chart colors: state 0 takes the normal color and state 1
        // takes the high color.
        sensorColorNormal = chartColorNormal;
        sensorColorAbNormal = ContextCompat.getColor(mCxt, R.color.colorDrakGray);
        sensorColorBreak = chartColorHigh;

        // The hide area only reports the toggled state to the listener. The view changes its own
        // style only when the owner calls setHiddenModuleStyle.
        rlHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHideBtnClickListener != null) {
                    mHideBtnClickListener.onHiddenOrShowButtonClicked(PressureView.this, !isHiddenModule);
                }
            }
        });

        // onInterceptTouchEvent forwards every touch to this detector, so it has to exist before
        // any event arrives.
        mGestureDetector = new GestureDetector(mCxt, new LearnGestureListener());
        initChart();

        // The overlay reports the index it was opened for, and number + 1 is sent as ScuNo, so
        // index 0 becomes 1. isLongClick, left by the gesture that opened the overlay, picks the
        // screen: a long press leads to SingleFramePressureAty, and a tap leads to
        // HolderDetailsAty along with that entry's raw value string.
        viewShade.setOnShadeItemClickListener(new ShadeView.OnShadeItemClickListener() {
            @Override
            public void onClick(int number) {
                if (isLongClick) {
                    mIntent = new Intent(mCxt, SingleFramePressureAty.class);
                    mIntent.putExtra("ScuNo", number + 1);
                    mCxt.startActivity(mIntent);
                } else {
                    mIntent = new Intent(mCxt, HolderDetailsAty.class);
                    mIntent.putExtra("ScuNo", number + 1);
                    mIntent.putExtra("Pressure", mDataList.get(number).value);
                    mCxt.startActivity(mIntent);
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void init() {
        // Builds Constant.getMaxScuNo() placeholder entries, each with value "0", CONNECT state
        // and sensor state 0. This lets update() address any index below that count.
        List<MqttMessageEvent> dataList = new ArrayList<>();
        for (int i = 0; i < Constant.getMaxScuNo(); i++) {
            MqttMessageEvent item = new MqttMessageEvent();
            item.index = i;
            item.value = "0";
            item.setConnectState(MqttMessageEvent.CONNECT);//默认状态：不正确数据
            item.setSensorState(0);//默认状态：正常状态
            dataList.add(i, item);
        }
        mTvTotalScuNo.setText("共" + Constant.getMaxScuNo() + "架");
        // Keeps the current limits. Unlike setData alone, this path redraws at once.
        setData(limitHigh, limitLow, dataList);
        cc.invalidate();
    }

    /**
     * Only the limit lines are rebuilt here. Bar and point colors follow the new limit when the
     * data is next generated, and nothing is redrawn until the chart is next invalidated.
     */
    public void setLimitHigh(float limitHigh) {
        this.limitHigh = limitHigh;
        addLimitLine();
    }

    public void setLimitLow(float limitLow) {
        this.limitLow = limitLow;
        addLimitLine();
    }

    /**
     * The axis top changes at once. The strip bars and bottom line at -maxY/10 move only at the
     * next addLimitLine and data rebuild, through setData or update.
     */
    public void setValueMaxY(float maxY) {
        cc.getAxisLeft().setAxisMaximum(maxY);
        maxValue = maxY;
        cc.invalidate();
    }

    public void setLimitLines(float limitHigh, float limitLow) {
        this.limitLow = limitLow;
        this.limitHigh = limitHigh;
        addLimitLine();
    }

    /**
     * The legend swatches change at once. The chart colors apply at the next limit-line and data
     * rebuild.
     */
    public void setChartColor(int colorValueLow, int colorValueNormal, int colorValueHigh) {
        this.chartColorLow = colorValueLow;
        this.chartColorNormal = colorValueNormal;
        this.chartColorHigh = colorValueHigh;

        ivLableHigh.setBackgroundColor(colorValueHigh);
        ivLableLow.setBackgroundColor(colorValueLow);
        ivLableNormal.setBackgroundColor(colorValueNormal);
    }

    /**
     * colorStateError fills sensorColorBreak, which is used for sensor state 1. Any state other
     * than 0 or 1 gets colorStateAbNormal.
     */
    public void setSensorColor(int colorStateNormal, int colorStateAbNormal, int colorStateError) {
        this.sensorColorBreak = colorStateError;
        this.sensorColorAbNormal = colorStateAbNormal;
        this.sensorColorNormal = colorStateNormal;
    }

    /**
     * 切换图表监听
     *
     * @param position 页数
     */
    @Event(value = R.id.csb_realtime_pressure, type = ChartSwitchButton.OnChartSwitchListener.class)
    private void getEvent(int position) {
        // xUtils calls this through the @Event binding when the switch button changes page.
        // Storing currentPos makes later update() calls rebuild the same page.
        currentPos = position;
        // Only position 0 selects bars; every other position selects the line.
        if (position == 0) {
            cc.setData(generateBarData());
            cc.invalidate();
            cc.notifyDataSetChanged();
        } else {
            cc.setData(generateLineData());
            cc.invalidate();
            cc.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector's listener only records drags into isFling and returns the base-class
        // defaults. The detector is therefore used to watch moves rather than to take them from
        // the chart.
        return mGestureDetector.onTouchEvent(ev);
    }

    private void getMaxValue() {
    }


    public void setData(final float limitHigh, final float limitLow, final List<MqttMessageEvent> dateList) {
        this.limitHigh = limitHigh;
        this.limitLow = limitLow;
        // The list itself is stored, not a copy, so update() edits items the caller also holds. A
        // null list is replaced by an empty one.
        this.mDataList = dateList;
        if (mDataList == null)
            mDataList = new ArrayList<>();
        getMaxValue();
        addLimitLine();
        // The bar page is installed whatever currentPos is, and no redraw happens here; init()
        // invalidates afterwards, and other callers must do the same.
        cc.setData(generateBarData());
        // Limits zooming so that at least 10 indices stay in view.
        cc.setVisibleXRangeMinimum(10);
    }


    public void update(MqttMessageEvent mqttMessageEvent) {
        // The event's index must fall inside the list built by init or setData. Connection-status
        // events are the exception, since they ignore the index.
        int index = mqttMessageEvent.getIndex();
        // Both sensor-state topics change only the state at that index and keep its pressure
        // value.
        if (mqttMessageEvent.getTopic().equals(MqttManager.getInstance().getPressureStateTopic())) {
            mDataList.get(index).setSensorState(mqttMessageEvent.getSensorState());
        } else if (mqttMessageEvent.getTopic().equals(MqttManager.getInstance().getPressureBackStateTopic())) {
            mDataList.get(index).setSensorState(mqttMessageEvent.getSensorState());
        } else if (mqttMessageEvent.getTopic().equals("mqtt_connect_status")) {
            // A connection-status event copies its connect state onto every item.
            if (mDataList != null) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setConnectState(mqttMessageEvent.getConnectState());
                }
            }
        } else {
            // Any other topic is treated as a new pressure value. The item's states go back to
            // init's defaults before the value is stored.
            mDataList.get(index).setConnectState(MqttMessageEvent.CONNECT);//默认状态--不正确数据
            mDataList.get(index).setSensorState(0);//默认状态--正常状态
            mDataList.get(index).setValue(mqttMessageEvent.getValue());
        }

        getMaxValue();
        addLimitLine();
        // The page is rebuilt from the whole list, not just the changed item, for whichever page
        // currentPos selects. Any other currentPos leaves the chart as it was.
        if (currentPos == 0) {//柱状图
            cc.setData(generateBarData());
            cc.invalidate();
            cc.notifyDataSetChanged();
        } else if (currentPos == 1) {//折线图
            cc.setData(generateLineData());
            cc.invalidate();
            cc.notifyDataSetChanged();
        }
    }

    private void initChart() {
        cc.getDescription().setEnabled(false);
        cc.setBackgroundColor(Color.WHITE);
        cc.setDrawGridBackground(false);
        cc.setDrawBarShadow(false);
        // Only horizontal zoom is allowed, and double-tap zoom is turned off so
        // onChartDoubleTapped can reset the view instead.
        cc.setScaleYEnabled(false);//Y轴禁止缩放
        cc.setExtraOffsets(0f, 0f, 0f, 10f);
        cc.setDoubleTapToZoomEnabled(false);//禁止双击放大
        cc.setDrawBorders(true);//绘制boder
        cc.setBorderWidth(BACK_LINE_WIDTH);//boder宽度
        cc.setBorderColor(getResources().getColor(R.color.colorDivier));//boder颜色


        cc.getLegend().setEnabled(false);//隐藏下标
        // Lets the viewport be dragged 10 past its horizontal bounds; the vertical drag offset is
        // set negative.
        cc.getViewPortHandler().setDragOffsetX(10f);
        cc.getViewPortHandler().setDragOffsetY(-15f);
        // Read before any layout or zoom, so this is the starting horizontal scale.
        orienXScale = cc.getViewPortHandler().getScaleX();

        cc.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Records where this view sits on screen when a gesture begins, for the movement
                // check in onChartLongPressed.
                int[] position = new int[2];
                getLocationOnScreen(position);
                startY = position[1];
                L.e("ding", "开始" + startY);

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
                int[] position = new int[2];
                getLocationOnScreen(position);
                L.e("ding", position[1] + "结束" + isFling);
                // The press is accepted only if no drag was flagged and the view moved under 50
                // px. For example, a start at 300 and an end at 340 pass, but 360 does not.
                if (!isFling && Math.abs(position[1] - startY) < 50) {
                    final Highlight h = cc.getHighlightByTouchPoint(me.getX(), me.getY());
                    // isLongClick is set before the sorting/hidden check, so the shade click
                    // handler sees it even when this press does nothing. That early return also
                    // leaves isFling unchanged.
                    isLongClick = true;
                    if (isSortting || isHiddenModule)
                        return;
                    // At a horizontal zoom of 7 or more, the pressed index opens its screen
                    // directly: x 4 sends ScuNo 5. Below that zoom, the overlay is shown for the
                    // index.
                    if (cc.getViewPortHandler().getScaleX() >= 7f) {
                        mIntent = new Intent(mCxt, SingleFramePressureAty.class);
                        mIntent.putExtra("ScuNo", (int) h.getX() + 1);
                        mCxt.startActivity(mIntent);
                    } else {
                        showShade((int) h.getX());
                    }
                }
                isFling = false;
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                //双击还原缩放和位移，可以从x轴的实际值为0开始显示
                Matrix matrix = new Matrix();
                // The matrix keeps only the starting X scale with a Y scale of 1. refresh applies
                // it without invalidating, and fitScreen then resets zoom and offset.
                matrix.postScale(orienXScale, 1f);
                cc.getViewPortHandler().refresh(matrix, cc, false);
                cc.fitScreen();
                isDoubleClick = true;
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // The touched entry is resolved now, while the event is current, because the
                // runnable uses it 200 ms later.
                final Highlight h = cc.getHighlightByTouchPoint(me.getX(), me.getY());
                isLongClick = false;
                // A double tap that came after an earlier tap had already run cancels no later tap.
                isDoubleClick = false;
                // The delay leaves time for a double tap or a drag to set its flag, and either
                // flag cancels the tap. Both flags are cleared afterwards unless the
                // sorting/hidden return happens first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSortting || isHiddenModule)
                            return;
                        if (!isDoubleClick && !isFling) {
                            // At a zoom of 7 or more, the tapped index opens its details. At x 4
                            // that means ScuNo 5 and the value of mDataList.get(4).
                            if (cc.getViewPortHandler().getScaleX() >= 7f) {
                                mIntent = new Intent(mCxt, HolderDetailsAty.class);
                                mIntent.putExtra("ScuNo", (int) h.getX() + 1);
                                mIntent.putExtra("Pressure", mDataList.get((int) h.getX()).value);
                                mCxt.startActivity(mIntent);
                            } else {
                                showShade((int) h.getX());
                            }
                        }
                        isFling = false;
                        isDoubleClick = false;
                    }
                }, 200);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                Log.e("ding", "onChartFling");
                // Chart-level flings are flagged the same way as detector drags.
                isFling = true;
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });

        YAxis rightAxis = cc.getAxisRight();
        rightAxis.setDrawGridLines(false);//去除绘制右侧Y轴上的格栅
        // Only the left axis draws a scale.
        rightAxis.setEnabled(false);

        YAxis leftAxis = cc.getAxisLeft();
        leftAxis.setGridLineWidth(BACK_LINE_WIDTH);
        leftAxis.setGridColor(getResources().getColor(R.color.colorDivier));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.colorDivier));
        leftAxis.setAxisLineWidth(BACK_LINE_WIDTH);
        leftAxis.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        leftAxis.setTextSize(AXIS_TEXT_SIZT);
        // This is the initial top of the Y axis; setValueMaxY changes it later.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String axisStr = "";
                // 负值区域不显示刻度
                if (value >= 0) {
                    // Removes ".0" from whole numbers, so 40.0 is shown as 40.
                    axisStr = ("" + value).replace(".0", "");
                }
                return axisStr;
            }
        });

        XAxis xAxis = cc.getXAxis();
        xAxis.setDrawGridLines(false);//去除绘制X轴上的格栅
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorDivier));
        xAxis.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        xAxis.setTextSize(AXIS_TEXT_SIZT);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are 0-based indices and the labels show index + 1, so 0 shows as
                // "1". A value whose label would exceed Constant.getMaxScuNo() is left blank: with
                // 100 entries, x 100 shows nothing.
                if (value + 1 > Constant.getMaxScuNo()) {
                    return "";
                } else {
                    return (value + 1 + "").replace(".0", "");
                }
            }
        });

        xAxis.setGridColor(getResources().getColor(R.color.colorDivier));

        // Granularity 1 keeps labels on whole indices while zoomed in.
        xAxis.setGranularity(1);

        xAxis.setXOffset(10);


    }

    /**
     * 添加限制线(包括正常区间限制线和底部零区基线)
     */
    private void addLimitLine() {
        // Rebuilds all four lines from the current fields, so it has to run after any change to
        // the limits, the colors or maxValue.
        YAxis leftAxis = cc.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        //上限限制线
        LimitLine llHigh = new LimitLine(limitHigh, "");
        llHigh.setLineWidth(FRONT_LINE_WIDTH);
        llHigh.setLineColor(chartColorHigh);
        //下限限制线
        LimitLine llLow = new LimitLine(limitLow, "");
        llLow.setLineWidth(FRONT_LINE_WIDTH);
        llLow.setLineColor(chartColorLow);
        //零点基线
        LimitLine llZero = new LimitLine(0, "");
        // The zero line and the bottom line are both 5 wide in the same light color, and together
        // they frame the sensor strip.
        llZero.setLineWidth(5f);
        llZero.setLineColor(Color.parseColor("#e4ebf7"));
        //零区底部基线
        LimitLine llBottom = new LimitLine(-maxValue / 10f, "");
        llBottom.setLineWidth(5f);
        llBottom.setLineColor(Color.parseColor("#e4ebf7"));

        leftAxis.addLimitLine(llHigh);
        leftAxis.addLimitLine(llLow);
        leftAxis.addLimitLine(llZero);
        leftAxis.addLimitLine(llBottom);
    }

    /**
     * Builds the line page: one point per list item, plus the same sensor strip the bar page uses,
     * combined so both draw in one chart. It expects mDataList to have been set by init or
     * setData.
     */
    private CombinedData generateLineData() {
        List<Entry> entriesTopLine = new ArrayList<>();//上部折线图
        List<BarEntry> entriesBottomBar = new ArrayList<>();//下部柱状图

        int[] lineCircleColors = new int[mDataList.size()];//折线图圆点颜色集合
        int[] bottomBarColors = new int[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            MqttMessageEvent item = mDataList.get(i);
            entriesTopLine.add(new Entry(i, item.getPressureValue()));
            entriesBottomBar.add(new BarEntry(i, -maxValue / 10));
            // With limits 40 and 20, a value of 45 gets the high color, 40 and 20 get the normal
            // color, and 15 gets the low color.
            if (item.getPressureValue() > limitHigh) {
                lineCircleColors[i] = (chartColorHigh);
            } else if (item.getPressureValue() < limitLow) {
                lineCircleColors[i] = (chartColorLow);
            } else {
                lineCircleColors[i] = (chartColorNormal);
            }

            // getState() picks the strip color: 0 gives normal, 1 gives the break color, and
            // anything else gives abnormal.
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
        // The line itself uses the resource color, not the chartColorNormal field; only the
        // circles follow setChartColor.
        lineDataSet.setColor(ContextCompat.getColor(mCxt, R.color.colorChartNormal));
        lineDataSet.setLineWidth(FRONT_LINE_WIDTH);
        lineDataSet.setDrawCircleHole(false);//圆点中间不填充背景色

        //折线图圆点
        lineDataSet.setCircleColors(lineCircleColors);//圆点颜色集合
        lineDataSet.setCircleRadius(2.5f);

        lineDataSet.setDrawValues(true);
        lineDataSet.setValueTextSize(LABEL_TEXT_SIZT);
        lineDataSet.setValueTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Value labels print the raw float, so 40 is shown as "40.0", unlike the axis
                // labels.
                return "" + value;
            }
        });
        lineDataSet.setHighlightEnabled(true);//高亮
        lineDataSet.setHighlightLineWidth(0.8f);
        // The highlight line is transparent, so a selected point shows no visible marker line.
        lineDataSet.setHighLightColor(ContextCompat.getColor(mCxt, R.color.colorTrans));//高亮颜色透明


        LineData ld = new LineData();
        ld.addDataSet(lineDataSet);

        //底部柱状图
        BarDataSet barDatSet = new BarDataSet(entriesBottomBar, "");
        barDatSet.setColors(bottomBarColors);
        barDatSet.setDrawValues(false);
        barDatSet.setHighlightEnabled(false);

        BarData bd = new BarData();
        bd.addDataSet(barDatSet);


        //数据赋值
        CombinedData comData = new CombinedData();
        // The line part and the bar part are drawn together in the same chart.
        comData.setData(ld);
        comData.setData(bd);
        return comData;
    }

    /**
     * Builds the bar page: pressure bars and strip bars as two sets in one BarData. Both sets
     * share each x index; pressure bars rise from zero and strip bars hang below it, so
     * non-negative pressures never overlap the strip. A null list yields empty data.
     */
    private CombinedData generateBarData() {
        List<BarEntry> entriesTopBar = new ArrayList<>();//上部柱状图
        List<BarEntry> entriesBottomBar = new ArrayList<>();//下部柱状图
        CombinedData comData = null;
        if (mDataList == null) {
            comData = new CombinedData();
        } else {
            int[] topBarColors = new int[mDataList.size()];//值颜色集合
            int[] bottomBarColors = new int[mDataList.size()];
            for (int i = 0; i < mDataList.size(); i++) {
                MqttMessageEvent item = mDataList.get(i);
                entriesTopBar.add(new BarEntry(i, item.getPressureValue()));
                // Every strip bar has the same height, -maxValue/10, so only its color carries
                // information.
                entriesBottomBar.add(new BarEntry(i, -maxValue / 10));
                if (item.getPressureValue() > limitHigh) {
                    topBarColors[i] = (chartColorHigh);
                } else if (item.getPressureValue() < limitLow) {
                    topBarColors[i] = (chartColorLow);
                } else {
                    topBarColors[i] = (chartColorNormal);
                }
                // Uses the same state rules as the line page, so switching pages keeps each
                // index's strip color.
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

            //顶部柱状图
            BarDataSet barDatSetTop = new BarDataSet(entriesTopBar, "");
            barDatSetTop.setColors(topBarColors);
            barDatSetTop.setDrawValues(true);
            barDatSetTop.setValueTextSize(LABEL_TEXT_SIZT);
            barDatSetTop.setValueTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));
            // Of the two sets, only the pressure bars can be highlighted.
            barDatSetTop.setHighlightEnabled(true);
            barDatSetTop.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "" + value;
                }
            });

            //底部柱状图
            BarDataSet barDatSetBottom = new BarDataSet(entriesBottomBar, "");
            barDatSetBottom.setColors(bottomBarColors);
            barDatSetBottom.setDrawValues(false);
            barDatSetBottom.setHighlightEnabled(false);

            BarData bd = new BarData();
            bd.addDataSet(barDatSetTop);
            bd.addDataSet(barDatSetBottom);

            comData = new CombinedData();
            comData.setData(bd);
        }
        return comData;
    }

    private void showShade(int number) {
        // Gives the overlay the index and the list size, then shows it. The overlay's click
        // callback, set up in the constructor, opens the matching screen.
        viewShade.setData(number, mDataList.size());
        viewShade.setVisibility(View.VISIBLE);
    }

    /**
     * 收缩框显示隐藏标识符切换(长按切换图标才用到)
     *
     * @param sorttingState
     */
    public void setSortting(boolean sorttingState) {
        // While sorting, the hide area replaces the switch button and chart taps are blocked.
        // Leaving sorting restores the switch button but leaves isHiddenModule and the hide area's
        // background as they were.
        this.isSortting = sorttingState;
        if (isSortting) {
            rlHidden.setVisibility(View.VISIBLE);
            mChartSwitchBtn.setVisibility(View.GONE);
        } else {
            rlHidden.setVisibility(View.GONE);
            mChartSwitchBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 改变View的视图类型,展开状态还原(收缩框进出的时候才用到)
     */
    public void setHiddenModuleStyle() {
        // Unlike the boolean overload, this version always marks the module hidden.
        isHiddenModule = true;
        rlHidden.setVisibility(View.VISIBLE);
        mChartSwitchBtn.setVisibility(View.GONE);
        rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
    }


    /**
     * 改变View的显隐样式
     *
     * @param isHidden
     */
    public void setHiddenModuleStyle(boolean isHidden) {
        this.isHiddenModule = isHidden;
        // When shown again, isSortting decides the layout: while sorting, the hide area stays
        // visible with the yinchang background; otherwise the switch button returns.
        if (isHidden) {
            rlHidden.setVisibility(View.VISIBLE);
            mChartSwitchBtn.setVisibility(View.GONE);
            rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
        } else {
            if (isSortting) {
                rlHidden.setVisibility(View.VISIBLE);
                mChartSwitchBtn.setVisibility(View.GONE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            } else {
                rlHidden.setVisibility(View.GONE);
                mChartSwitchBtn.setVisibility(View.VISIBLE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            }
        }
    }


    /**
     * <u>设置点击隐藏或显示的监听</u><br>
     */
    public void setOnHiddenOrShowButtonClickListener(OnHiddenOrShowButtonClickListener listener) {
        // The listener receives the requested new hidden state when the hide area is clicked; null
        // turns the callback off.
        this.mHideBtnClickListener = listener;
    }


    private class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A slow drag counts as well, so any scroll cancels a pending tap or long press.
            isFling = true;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Both callbacks return the base-class result after setting the flag.
            isFling = true;
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
