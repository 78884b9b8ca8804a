/*
 * Draws one stacked bar per item in mDataList in an MPAndroidChart bar chart and recolours the bar
 * segments as MQTT messages arrive. Each bar has stateNum action segments of equal height, with a
 * taller status segment on top. The heights never change; only the colour array does. Callers set
 * the action and status colours through initColorConfig and initScuStateColor, which also fill two
 * legend grids, and then feed events to update. update edits mDataList and rebuilds the whole data
 * set each time. Emergency-stop and stop-source messages are paired by timestamp in shared flags,
 * and a paired stop overrides every bar's status colour.
 */
package com.talrerix.zmj.activity.realtimemonitor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.adapter.CommonAdapter;
import com.talrerix.zmj.adapter.ViewHolder;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.bean.IconInfoBean;
import com.talrerix.zmj.listener.OnHiddenOrShowButtonClickListener;
import com.talrerix.zmj.widgets.MyGridView;
import com.talrerix.zmjlib.utils.common.L;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述 :柱状图
 */
public class StateView extends FrameLayout {

    /**
     * 数据集合
     */
    private List<MqttMessageEvent> mDataList;
    private Context mCxt;
    /**
     * Filled by xUtils injection in the constructor, so it and the other injected views are null
     * until inflation and injection have run.
     */
    @ViewInject(R.id.bc_relatime_state)
    private BarChart bc;
    @ViewInject(R.id.tv_total_scuno)
    private TextView mTvTotalScuNo;
    @ViewInject(R.id.rl_realtime_stateview_hide)
    private RelativeLayout rlHidden;
    @ViewInject(R.id.tv_realtime_stateview_hide)
    private TextView mTvShowModule;
    @ViewInject(R.id.gv_config_color)
    private MyGridView mGvColorConfig;
    @ViewInject(R.id.gv_scu_state_color)
    private MyGridView mGvScuStateColorConfig;
    private CommonAdapter<IconInfoBean> mCommonAdapter;
    private CommonAdapter<IconInfoBean> mScuStateAdapter;
    private List<IconInfoBean> colorCfgData;
    private List<IconInfoBean> colorScuStateData;
    private IconInfoBean mBean;
    /**
     * 缩放前原始scaleX
     */
    private float orienXScale;

    /**
     * Default action ids, one per segment position; position i pairs with allColors[i].
     * initColorConfig replaces both arrays when it is given a list.
     */
    private String[] allStates = {"01", "02", "03", "04", "05", "06"};
    private String[] allColors = {"#aaff00", "#12345a", "#fe00dd", "#bbcc00", "#998877", "#aaeeff"};

    // 不带电 0    联机 1   脱机 2   故障 3   急停1 4   急停2 5   锁机 6   急停源 7
    private String[] allScuStateColors = {"#b3ab85", "#15ad31", "#0e7bad", "#8611ad", "#ad5816", "#ada123", "#ad2a26", "#6a6ae8"};

    private final float BACK_LINE_WIDTH = 0.8f;
    private final float FRONT_LINE_WIDTH = 1f;
    private final float AXIS_TEXT_SIZT = 12f;
    private final float LABEL_TEXT_SIZT = 8f;
    /**
     * Height of the status segment in Y-axis units, drawn above all action segments; STATE_HEIGHT
     * is the height of each action segment.
     */
    private final int SENSOR_HEIGHT = 10;
    private final int STATE_HEIGHT = 8;
    /**
     * Number of action segments per bar. The Y-axis maximum, the limit lines, the stack size and
     * the colour array are all sized from it, so when it is non-zero it must not exceed the length
     * of allStates and allColors.
     */
    private int stateNum = 6;
    /**
     * Only records what the caller last set; the view never flips it itself.
     */
    private boolean isHiddenModule = false;
    private boolean isSortting = false;
    private OnHiddenOrShowButtonClickListener mHideBtnClickListener;

    /**
     * Millisecond timestamps of the last stop and stop-source messages, compared to decide whether
     * the two belong together.
     */
    private long timeEstopSrc, timeEstop;
    private boolean isEStop = false, isHasEStopSrc = false;
    /**
     * One-based bar number of the stop source, or -1 when there is none or it could not be parsed.
     */
    private int eStopSrcNo = -1;

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        // Inflation must come before injection, because x.view().inject looks up the @ViewInject
        // fields in this inflated hierarchy and every later line uses them.
        LayoutInflater.from(mCxt).inflate(R.layout.view_realtime_state, this, true);
        x.view().inject(this, this);
        // The click does not toggle isHiddenModule. It reports the requested opposite state to the
        // listener, and the button style changes only when someone then calls
        // setHiddenModuleStyle(boolean).
        rlHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mHideBtnClickListener) {
                    mHideBtnClickListener.onHiddenOrShowButtonClicked(StateView.this, !isHiddenModule);
                }
            }
        });

        // Keeps the legend grids from taking focus themselves.
        mGvColorConfig.setFocusable(false);
        mGvScuStateColorConfig.setFocusable(false);

        // Sets up the chart with the default stateNum of 6, which gives a Y maximum of 6 * 8 + 10
        // = 58. initColorConfig runs this again once the real count is known.
        initBarChart();
    }

    // 初始化所有
    public void init() {
        // Builds Constant.getMaxScuNo() placeholder items, one per bar, each marked connected with
        // sensor state 1 and an empty value. This list replaces any list that update was editing
        // before.
        List<MqttMessageEvent> _data = new ArrayList<>();
        for (int i = 0; i < Constant.getMaxScuNo(); i++)
        {
            MqttMessageEvent _item = new MqttMessageEvent();
            _item.index = i;
            _item.value = "";
            _item.setConnectState(MqttMessageEvent.CONNECT);
            _item.setSensorState(1);
            _data.add(i, _item);
        }
        mTvTotalScuNo.setText("共" + Constant.getMaxScuNo() + "架");
        setData(_data);

        bc.invalidate();
    }

    public void initColorConfig(List<IconInfoBean> actionBeans) {
        // stateNum, allStates and allColors must be set before initBarChart() and init() because
        // the Y axis maximum, the limit lines, the segment count per bar and their colours all
        // derive from them. A null list gives 0, which leaves only the SCU-state segment.
        stateNum = actionBeans != null ? actionBeans.size() : 0;
        // Reuses the legend list across calls and empties it first, so calling this again does not
        // add duplicates.
        if (colorCfgData == null) {
            colorCfgData = new ArrayList<>();
        } else {
            colorCfgData.clear();
        }
        if (actionBeans == null) {
            // With no configuration, the legend shows the current allColors entries labelled 动作值00
            // onward, while allStates and allColors keep their contents. Because stateNum is 0,
            // none of them is drawn as a segment.
            for (int i = 0; i < allColors.length; i++) {
                String colorStr = allColors[i];
                int color = Color.parseColor(colorStr);
                String desc = "动作值0" + i;
                String value = String.valueOf(i);
                mBean = new IconInfoBean(color, colorStr, desc, value);
                colorCfgData.add(mBean);
            }
        } else {
            colorCfgData.addAll(actionBeans);
            // Both arrays are resized to one slot per bean, so index i pairs a bean's colour with
            // its action id. getColors depends on this pairing and on the arrays being exactly
            // stateNum long.
            allColors = new String[actionBeans.size()];
            allStates = new String[actionBeans.size()];
            for (int i = 0; i < actionBeans.size(); i++) {
                mBean = actionBeans.get(i);
                allColors[i] = mBean.getColorStr();
                allStates[i] = mBean.getActionId();
            }
        }
        // Order matters here. initBarChart resizes the Y axis for the new stateNum, then init
        // rebuilds the list and data so each bar gets stateNum + 1 segments.
        initBarChart();
        init();
        mCommonAdapter = new CommonAdapter<IconInfoBean>(mCxt, colorCfgData, R.layout.item_color_config) {
            @Override
            public void convert(ViewHolder helper, IconInfoBean item, int position) {
                ImageView icon = (ImageView) helper.getView(R.id.iv_item_color_cfg);
                icon.setBackgroundColor(item.getIconColor());
                helper.setText(R.id.tv_item_desc_cfg, item.getDesc());
            }
        };
        mGvColorConfig.setAdapter(mCommonAdapter);
    }

    public void initScuStateColor(List<IconInfoBean> scuStateActionBeans) {
        if (colorScuStateData == null) {
            colorScuStateData = new ArrayList<>();
        } else {
            colorScuStateData.clear();
        }
        // Null or empty input fills the status legend from the current allScuStateColors, labelled
        // 状态00 to 状态07. The array is never reset, so these may still hold colours from an earlier
        // call.
        if (scuStateActionBeans == null || scuStateActionBeans.isEmpty()) {
            for (int i = 0; i < allScuStateColors.length; i++) {
                String colorStr = allScuStateColors[i];
                int color = Color.parseColor(colorStr);
                String desc = "状态0" + i;
                String value = String.valueOf(i);
                mBean = new IconInfoBean(color, colorStr, desc, value);
                colorScuStateData.add(mBean);
            }
        } else {
            colorScuStateData.addAll(scuStateActionBeans);
            // Beans overwrite allScuStateColors by position. From the ninth bean on, the index is
            // out of range and the exception is swallowed, so those beans appear in the legend but
            // never colour a bar. The chart is not redrawn here, so new colours show only after
            // the next generateBarData.
            for (int i = 0; i < scuStateActionBeans.size(); i++) {
                try {
                    allScuStateColors[i] = scuStateActionBeans.get(i).getColorStr();
                } catch (Exception e) {
                }
            }
        }
        mScuStateAdapter = new CommonAdapter<IconInfoBean>(mCxt, colorScuStateData, R.layout.item_color_config) {
            @Override
            public void convert(ViewHolder helper, IconInfoBean item, int position) {
                ImageView icon = (ImageView) helper.getView(R.id.iv_item_color_cfg);
                icon.setBackgroundColor(item.getIconColor());
                helper.setText(R.id.tv_item_desc_cfg, item.getDesc());
            }
        };
        mGvScuStateColorConfig.setAdapter(mScuStateAdapter);
    }

    public void setSortting(boolean isSortting) {
        this.isSortting = isSortting;
        // The hide/show button is visible only while sorting; leaving sorting hides it whatever
        // isHiddenModule holds.
        if (isSortting) {
            rlHidden.setVisibility(VISIBLE);
        } else {
            rlHidden.setVisibility(GONE);
        }
    }

    public void setHiddenModuleStyle() {
        // Shows the button with the ben_tiaozheng_xianshi background, the same style the boolean
        // overload uses for true.
        isHiddenModule = true;
        rlHidden.setVisibility(VISIBLE);
        rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
    }

    public void setHiddenModuleStyle(boolean isHiddenModule) {
        this.isHiddenModule = isHiddenModule;

        // A hidden module always shows its button. A visible module shows it only while sorting,
        // and uses the ben_tiaozheng_yinchang background either way.
        if (isHiddenModule) {
            rlHidden.setVisibility(VISIBLE);
            rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
        } else {
            if (isSortting) {
                rlHidden.setVisibility(VISIBLE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            } else {
                rlHidden.setVisibility(GONE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
            }
        }
    }

    public void setData(List<MqttMessageEvent> dateList) {
        mDataList = dateList;
        // The limit lines depend only on stateNum, so they are rebuilt before the new data is set.
        addLimitLine();

        bc.setData(generateBarData());
        // Limits the visible window to between 21 and 30 bars; with more bars than that, the chart
        // pans horizontally.
        bc.setVisibleXRangeMinimum(21);
        bc.setVisibleXRangeMaximum(30);

        // Read after the visible range is applied, so this is the zoom level the double-tap
        // handler puts back.
        orienXScale = bc.getViewPortHandler().getScaleX(); // 获取图表原始scalex
    }

    public void update(MqttMessageEvent item) {
        int index = item.getIndex();
        // Negative indexes are ignored for every topic, including the stop topics that never use
        // the index. A non-negative index must be below mDataList.size(), and mDataList must
        // already be set by init or setData.
        if (index >= 0) {
            String topic = item.getTopic();
            // A holder-state message, or any topic not matched below, first ends a pending paired
            // stop. The two stop topics only change flags, but still trigger the redraw below.
            if (topic.equals(MqttManager.getInstance().getHolderStateTopic())) {
                resetEStop();
                mDataList.get(index).setSensorState(item.getSensorState());
            } else if (topic.equals(MQTTTopics.getEStopTopic())) {
                handleEStop(item.msg);
            } else if (topic.equals(MQTTTopics.getEStopSrc())) {
                handleEStopSrc(item.msg);
            } else {
                resetEStop();
                mDataList.get(index).setConnectState(MqttMessageEvent.CONNECT);
                mDataList.get(index).setValue(item.getValue());
            }
            // Every update rebuilds all entries and colours, so the cost grows with the bar count
            // rather than with the single changed item.
            bc.setData(generateBarData());
            bc.invalidate();
            bc.notifyDataSetChanged();
        }
    }

    private void handleEStop(String msg) {
        try {
            // Expects a JSON object with a boolean Value and a string Time. Any parse failure is
            // swallowed, leaving whatever was assigned before the failure.
            JSONObject obj = new JSONObject(msg);
            this.isEStop = obj.getBoolean("Value");
            this.timeEstop = TimeUtils.string2Millis(obj.getString("Time"));

            long deltT = this.timeEstop - this.timeEstopSrc;

            // A stop and a source count as one event only when their timestamps are within 3000
            // ms. For example, a stop at 15000 ms with a source at 11000 ms differs by 4000, which
            // clears isHasEStopSrc.
            if (Math.abs(deltT) > 3000) {
                this.isHasEStopSrc = false;
            }
        } catch (Exception e) {
        }
    }

    private void handleEStopSrc(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);

            String estopSrc = obj.getString("Value");
            // A non-empty Value marks a source. If it is not an integer, the flag stays true but
            // eStopSrcNo becomes -1, so every bar gets the non-source stop colour.
            this.isHasEStopSrc = !TextUtils.isEmpty(estopSrc);
            try {
                if (this.isHasEStopSrc) {
                    this.eStopSrcNo = Integer.valueOf(estopSrc);
                } else {
                    this.eStopSrcNo = -1;
                }
            } catch (Exception e) {
                this.eStopSrcNo = -1;
            }
            this.timeEstopSrc = TimeUtils.string2Millis(obj.getString("Time"));

            long deltT = this.timeEstop - this.timeEstopSrc;

            // Mirrors handleEStop from the other side: a stop more than 3000 ms away from this
            // source is dropped by clearing isEStop.
            if (Math.abs(deltT) > 3000) {
                this.isEStop = false;
            }
        } catch (Exception e) {
        }
    }

    private void initBarChart() {
        bc.setNoDataText("");  // 设置没有数据时显示的文本
        bc.getDescription().setEnabled(false); // 不显示图表的说明
        bc.setBackgroundColor(Color.WHITE); // 图表整体背景色设置
        bc.setDrawGridBackground(false); // 禁用绘图背景
        bc.setDrawBarShadow(false);   //禁用bar的阴影效果
        bc.setScaleYEnabled(false); // 不允许y轴方向缩放
        bc.setExtraOffsets(0, -10, 0, 10); // 偏移量 图例、线条距离左、上、右、下的偏移量，解决数据偏移。
        bc.setDoubleTapToZoomEnabled(false); // 禁用双击缩放
        bc.setDrawBorders(true); // 表格框
        bc.setBorderWidth(BACK_LINE_WIDTH);
        bc.setBorderColor(getResources().getColor(R.color.colorDivier));

        //----------------------------------------图例----------------------------------------------
        Legend legend = bc.getLegend();
        legend.setEnabled(false); // 不显示图例

        // Lets the first and last bars be dragged 10 units past the chart edge.
        bc.getViewPortHandler().setDragOffsetX(10);
        bc.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                L.e("ddddddddddddd选中");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        bc.setOnChartGestureListener(new OnChartGestureListener() {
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
            public void onChartDoubleTapped(MotionEvent me) {
                // 双击恢复原始缩放
                Matrix matrix = new Matrix();
                // Applies the X scale saved in setData to the view port, leaving Y at 1, then
                // calls fitScreen on the chart.
                matrix.postScale(orienXScale, 1f);
                bc.getViewPortHandler().refresh(matrix, bc, false);
                bc.fitScreen();
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        //-----------------------------------------左侧Y轴设置---------------------------------------------
        YAxis axisLeft = bc.getAxisLeft();// 获得左侧坐标轴
        axisLeft.setEnabled(false);   // 不显示左侧Y轴
        // The stacked height of stateNum action segments plus the status segment, so a full bar
        // reaches the top exactly. Six segments give 58; zero segments give 10.
        axisLeft.setAxisMaximum(stateNum * STATE_HEIGHT + SENSOR_HEIGHT); // 设定Y轴最大值
        axisLeft.setAxisMinimum(0f); // 设定Y轴最小值

        //-----------------------------------------右侧Y轴设置---------------------------------------------
        bc.getAxisRight().setEnabled(false);
        //--------------------------------------------X轴设置------------------------------------------------
        XAxis xAxis = bc.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP); // 设置X轴在顶部显示
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorDivier));  //  设置x轴线颜色
        xAxis.setDrawGridLines(false); // 不绘制x轴网格线
        xAxis.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDrakGray));    // 设置字体颜色
        xAxis.setTextSize(AXIS_TEXT_SIZT);         // 设置字体大小
        xAxis.setGranularity(1f);   // 设置最小间隔
        xAxis.setValueFormatter(new IAxisValueFormatter() {  // 自定义标签
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Bars sit at x = 0, 1, 2 and are labelled from one. For example, 4.0 becomes the
                // string "5.0" and then "5"; granularity 1 keeps values whole.
                return (value + 1 + "").replace(".0", "");
            }
        });   // 设置轴标签自定义格式
    }

    /**
     * 设置柱状图数据
     */
    private BarData generateBarData() {
        ArrayList<BarEntry> entriesBar = new ArrayList<>();
        // Every bar gets the same heights. Indexes 0 to stateNum - 1 are the action segments from
        // the bottom up, at 8 each, and the last index is the status segment at 10.
        float[] datas = new float[stateNum + 1];
        for (int i = 0; i < datas.length; i++) {
            if (i == stateNum) {
                datas[i] = SENSOR_HEIGHT;
            } else {
                datas[i] = STATE_HEIGHT;
            }
        }
        for (int i = 0; i < mDataList.size(); i++) {
            entriesBar.add(new BarEntry(i, datas));
        }

        BarDataSet barDataSet = new BarDataSet(entriesBar, "");
        barDataSet.setValues(entriesBar);
        // The colour for segment k of bar i is read at position i * (stateNum + 1) + k, which is
        // how getColors lays out its array.
        barDataSet.setColors(getColors()); // 颜色
        barDataSet.setDrawValues(false); // 条目对应的说明数据显示开关
        barDataSet.setHighlightEnabled(false); // 不显示高亮线

        BarData bd = new BarData();
        bd.addDataSet(barDataSet);
        return bd;
    }

    /**
     * 给Y轴添加线
     */
    private void addLimitLine() {
        YAxis yAxisLeft = bc.getAxisLeft();
        // Cleared first so that calls after a stateNum change do not leave lines from the old
        // count. The loop then draws lines at 8, 16, up to stateNum * 8, one at the top of each
        // action segment.
        yAxisLeft.removeAllLimitLines();
        for (int i = 0; i < stateNum; i++) {
            LimitLine ll = new LimitLine((i + 1) * STATE_HEIGHT);
            ll.setLineWidth(2f);
            ll.setLineColor(ContextCompat.getColor(mCxt, R.color.colorDivier));
            yAxisLeft.addLimitLine(ll);
        }
    }


    /**
     * 给图表条目加上颜色
     */
    private int[] getColors() {
        // Builds stateNum + 1 colours per bar in the same order as the stack. For example, with
        // six states, bar 2 uses positions 14 to 20, and 20 is its status segment.
        int[] colors = new int[mDataList.size() * (stateNum + 1)];
        for (int i = 0; i < mDataList.size(); i++) {
            MqttMessageEvent item = mDataList.get(i);
            String[] states = item.getHolderValue();
            for (int j = 0; j < stateNum; j++) {
                // First pass: segment j is coloured allColors[j] when the item's holder values
                // contain allStates[stateNum - 1 - j]; otherwise it is transparent. The second
                // pass below can overwrite these slots.
                String state_temp = allStates[stateNum - 1 - j];
                if (contains(states, state_temp)) {
                    colors[(stateNum + 1) * i + j] = Color.parseColor(allColors[j]);
                } else {
                    colors[(stateNum + 1) * i + j] = ContextCompat.getColor(mCxt, R.color.colorTrans);
                }
            }
            // ================================================================================================
            final int DEFAULT_STATE_VALUE = -1;
            final int INVALID_STATE_VALUE = -2;

            // states_index only advances inside the clearing loop. The first "00" or empty holder
            // value therefore blanks every action segment of this bar, including colours set by
            // earlier values, and later blanks do nothing.
            int states_index = 0;
            for (int k = 0; k < states.length; k++) {
                // -1 means no state and -2 means a value not in allStates; -2 leaves the colours
                // as they are.
                int state_index = getStateIndex(states[k], allStates);
                if (state_index == DEFAULT_STATE_VALUE) { // 清除尚未清除的颜色
                    for (; states_index < stateNum; states_index++) {
                        colors[(stateNum + 1) * i + states_index] = ContextCompat.getColor(mCxt, R.color.colorTrans);
                    }
                } else if (state_index == INVALID_STATE_VALUE) { // 不清除任何颜色
                } else {
                    // 设置对应颜色即可
                    colors[(stateNum + 1) * i + stateNum - 1 - state_index] = Color.parseColor(allColors[state_index]);
                }
            } // end_loop
            // ================================================================================================

            // 处理急停、状态的显示颜色
            Log.e("mStateView", "getColors");
            // Only a paired stop overrides the status colours. The bar whose one-based number
            // equals eStopSrcNo gets slot 7; every other bar gets slot 5. With eStopSrcNo 3, only
            // index 2 is the source.
            if (isEStop && isHasEStopSrc) {
                if ((eStopSrcNo - 1) == i) {
                    colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[7]); // 急停源
                } else {// 不是急停源，统一为急停2
                    colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[5]); // 急停2
                }
            } else {
                Log.e("mStateView", "" + item.getScuState());
                // Otherwise the status colour follows getScuState(): -2 and 0 share slot 0, 1 to 6
                // map to the slot of the same number, and -1 or any other value uses the dark grey
                // resource. Slot 7 is used only for a stop source.
                switch (item.getScuState()) {
                    case -2:    //-2：缺省状态
                    case 0:     //0：不带电
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[0]);
                        break;
                    case -1:	// 空位
                        colors[(stateNum + 1) * i + stateNum] = ContextCompat.getColor(mCxt, R.color.colorDrakGray);
                        break;
                    case 1:    // 1：联机
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[1]);
                        break;
                    case 2:    // 2:脱机
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[2]);
                        break;
                    case 3:    // 3：故障
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[3]);
                        break;
                    case 4: // 急停1
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[4]);
                        break;
                    case 5: // 急停2
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[5]);
                        break;
                    case 6: // 锁机
                        colors[(stateNum + 1) * i + stateNum] = Color.parseColor(allScuStateColors[6]);
                        break;
                    default:
                        colors[(stateNum + 1) * i + stateNum] = ContextCompat.getColor(mCxt, R.color.colorDrakGray);
                        break;
                }
            }
        }
        return colors;
    }

    /**
     * 字符串数组中是否包含单个字符串
     */
    private boolean contains(String[] all, String single) {
        // Linear exact-match scan; an empty array returns false.
        for (int i = 0; i < all.length; i++) {
            if (all[i].equals(single)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a holder value with each configured state after padding that state to two
     * characters, so "3" is treated as "03" and an empty entry as "01". The first match wins, so a
     * configured state that appears twice only ever matches its first slot.
     */
    private int getStateIndex(String state, String[] allStates) {
        for (int i = 0; i < allStates.length; i++) {
            String value = allStates[i];
            String state_value = TextUtils.isEmpty(value) ? "01" : ((value.length() < 2) ? ("0" + value) : value);
            if (state.equals(state_value)) {
                return i;
            }
        }
        // -1：无状态，-2：未知状态
        return (state == null || state.equals("00") || state.equals("")) ? -1 : -2;
    }


    public void setOnHiddenOrShowButtonClickListener(OnHiddenOrShowButtonClickListener listener) {
        mHideBtnClickListener = listener;
    }

    private void resetEStop() {
        // Only when a stop was paired with a source does it also set every item's sensor state
        // back to 1. In all cases it clears the flags and the source number, so the next getColors
        // uses each item's own status colour.
        if (this.isEStop && this.isHasEStopSrc) {
            for (int index = 0; index < mDataList.size(); index++) {
                mDataList.get(index).setSensorState(1);
            }
        }
        this.isEStop = false;
        this.isHasEStopSrc = false;
        this.eStopSrcNo = -1;
    }
}
