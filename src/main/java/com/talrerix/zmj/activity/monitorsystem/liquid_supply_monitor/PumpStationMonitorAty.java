/*
 * Shows live readings for a liquid supply pump station: tank and pool levels, emulsion
 * concentration, connection state, pump running and oil parameters, and a two-line filter-station
 * pressure chart. onCreate reads two preferences, picks one of four MQTT topic sets (codes 5 to 8)
 * on a background thread, shows or hides the extra panels, and requests the latest cached values
 * over HTTP. Live MQTT messages and the cached values re-posted through EventBus both arrive in
 * onMessage on the main thread, where handleDataNew sends each topic to a load method that parses
 * its JSON and writes one group of widgets. The fields type, hasPool and dataTopicType, all set in
 * onCreate, decide which widgets a topic reaches, and onDestroy unregisters from EventBus and
 * drops the pump subscription.
 */
package com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.Themometer.ThemometerView;
import com.talrerix.zmj.widgets.integrateview.IntegratePumpParamView;
import com.talrerix.zmj.widgets.integrateview.IntegratePumpView;
import com.talrerix.zmj.widgets.wave.MyWaveView;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 平台-供液系统-泵站监控
 */
@ContentView(R.layout.aty_monitor_pump_station)
public class PumpStationMonitorAty extends BaseActivity {

    /**
     * chart1 and chart4 share the style applied by initLineChart, while chart3 is set up
     * separately for the pressure history.
     */
    @ViewInject(value = R.id.chart1)
    private LineChart pumpStation_chart;
    /**
     * Each pump view shows two pumps, left and right, and incoming PumpNo values pick the view and
     * the side.
     */
    @ViewInject(value = R.id.ipv_monitor_pump_12)
    private IntegratePumpView mPump1a2;
    @ViewInject(value = R.id.ipv_monitor_pump_34)
    private IntegratePumpView mPump3a4;
    @ViewInject(value = R.id.ipv_monitor_pump_56)
    private IntegratePumpView mPump5a6;
    /**
     * The param views mirror the pump views: 1-2 and 3-4 take the emulsion pump readings (pumpType
     * 0), and 5-6 takes the water pump readings (pumpType 1).
     */
    @ViewInject(value = R.id.ipv_monitor_pump_pramas_12)
    private IntegratePumpParamView mPumpParams1a2;
    @ViewInject(value = R.id.ipv_monitor_pump_pramas_34)
    private IntegratePumpParamView mPumpParams3a4;
    @ViewInject(value = R.id.ipv_monitor_pump_pramas_56)
    private IntegratePumpParamView mPumpParams5a6;

    /**
     * The three Peibi concentration labels get the same text, and the third is only written when
     * type is "Huaye".
     */
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_nd)
    private TextView mTvEmulsionConcentrationPeibi;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_nd1)
    private TextView mTvEmulsionConcentrationPeibi1;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_nd2)
    private TextView mTvEmulsionConcentrationPeibi2;
    @ViewInject(value = R.id.tv_monitor_pump_water_tank_level_buye)
    private TextView mTvWaterTankLevelBuye;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_tank_level_buye)
    private TextView mTvEmulsionTankLevelBuye;
    @ViewInject(value = R.id.tv_monitor_pump_oil_tank_level)
    private TextView mTvOilTankLevelPeibi;
    @ViewInject(value = R.id.tv_monitor_pump_water_tank_level)
    private TextView mTvWaterTankLevelPeibi;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_pool_level)
    private TextView mTvEmulsionPoolLevelPeibi;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_tank_level)
    private TextView mTvEmulsionTankLevelPeibi;
    @ViewInject(value = R.id.tv_monitor_pump_emulsion_nd_buye)
    private TextView mTvEmulsionConcentrationBuye;
    @ViewInject(value = R.id.tv_monitor_peibi_system_state)
    private TextView mTvPeibiSysStats;
    @ViewInject(value = R.id.tv_monitor_buye_system_state)
    private TextView mTvBuyeSysStats;

    /**
     * Each wave view pairs with a level text view and gets the same reading divided by 10.
     */
    @ViewInject(value = R.id.waveView1)
    private MyWaveView mWvWaterTankLevelPeibi;
    @ViewInject(value = R.id.waveView2)
    private MyWaveView mWvOilTankLevelPeibi;
    @ViewInject(value = R.id.waveview_emulsion_tank_buye)
    private MyWaveView mWvEmulsionTankLevelBuye;
    @ViewInject(value = R.id.waveview_water_tank_buye)
    private MyWaveView mWvWaterTankLevelBuye;
    @ViewInject(value = R.id.waveView3)
    private MyWaveView mWvEmulsionTankLevelPeibi;
    @ViewInject(value = R.id.waveView13)
    private MyWaveView mWvEmulsionPoolLevelPeibi;
    @ViewInject(value = R.id.ll_water4)
    private LinearLayout ll_water4;
    @ViewInject(value = R.id.rl_monitor_title_buye_sys)
    private RelativeLayout rl_monitor_title_buye_sys;
    @ViewInject(value = R.id.ll_monitor_buye_sys)
    private LinearLayout ll_monitor_buye_sys;
    @ViewInject(value = R.id.chart4)
    private LineChart pumpStation_chart3;
    /**
     * chart3 holds the inlet and outlet pressure lines built by setAutoBacksurgeDatas.
     */
    @ViewInject(value = R.id.chart3)
    private LineChart autoBacksurgeChart;
    @ViewInject(value = R.id.mTempView)
    private ThemometerView mTempView;
    @ViewInject(value = R.id.mTempView_buye)
    private ThemometerView mTempViewBuyeSys;
    /**
     * Activity context kept for the MQTT, animation and HTTP task calls, including the calls made
     * from background threads.
     */
    private Context mCxt;
    /**
     * Value of the "MixingType" preference. "Mixing" and "Huaye" choose topic sets, and "Huaye"
     * also enables the third concentration label in loadEmulsionConcentration.
     */
    private String type;
    /**
     * When true, setState shows the extra panels and the subscription uses code 6 or 5 instead of
     * 7 or 8.
     */
    private boolean hasPool;
    /**
     * Topic set code: 6 is pool with Mixing, 5 is pool with Huaye, 7 is Mixing without pool and 8
     * is Huaye without pool. For any other type it stays 0, no subscription is made, and every
     * handleDataNew branch that tests the code ignores its message.
     */
    private int dataTopicType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields, so every widget field is null before this call and all
        // chart and view setup must come after it.
        x.view().inject(this);
        // Registering here, before getCacheFromNet, lets the cached values that loadCacheData
        // re-posts through EventBus reach onMessage.
        EventBus.getDefault().register(this);
        mCxt = this;
        // Both preferences come from the "com.talrerix.zmj_app" store. Pool defaults to false and
        // MixingType to an empty string.
        hasPool = SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("Pool", false);
        type = SPUtils.getInstance("com.talrerix.zmj_app").getString("MixingType", "");
        Log.e("type", type + " ---- " + hasPool);
        // The pressure chart gets its own setup because its x values are offsets in seconds rather
        // than plain indexes.
        initLineChart(pumpStation_chart);
        initAutoBacksurgeChart();
        initLineChart(pumpStation_chart3);
        intiView();
        // Subscribes off the main thread. dataTopicType is written on this thread and later read
        // on the main thread by handleDataNew. Example: hasPool true and type "Huaye" give code 5.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (hasPool) {
                    if (TextUtils.equals(type, "Mixing")) {
                        dataTopicType = 6;
                        MQTTService.startMQTT(mCxt).subscribePumpTopicNew(dataTopicType);
                    } else if (TextUtils.equals(type, "Huaye")) {
                        dataTopicType = 5;
                        MQTTService.startMQTT(mCxt).subscribePumpTopicNew(dataTopicType);
                    }
                } else {
                    if (TextUtils.equals(type, "Mixing")) {
                        dataTopicType = 7;
                        MQTTService.startMQTT(mCxt).subscribePumpTopicNew(dataTopicType);
                    } else if (TextUtils.equals(type, "Huaye")) {
                        dataTopicType = 8;
                        MQTTService.startMQTT(mCxt).subscribePumpTopicNew(dataTopicType);
                    }
                }
            }
        }.start();
        // Behaves the same as setState(hasPool). Without a pool, the water box, the second system
        // title and its panel are set to GONE and take no layout space.
        if (hasPool) {
            setState(true);
        } else {
            setState(false);
        }
        // Prefills the screen with the last cached value of each listed topic, so it does not stay
        // blank until the next MQTT message arrives.
        getCacheFromNet();
    }

    /**
     * Passes the same arguments to both thermometers; the last argument is 60 dp converted to
     * pixels.
     */
    private void intiView() {
        float temp = (float) 39.5;
        float tempe_max = (float) 0.0;
        mTempView.setTemp("0", temp, tempe_max, this, SizeUtils.dp2px(60));
        mTempViewBuyeSys.setTemp("0", temp, tempe_max, this, SizeUtils.dp2px(60));
    }

    private void startAnim(ImageView iv_1) {
        Animation anim = AnimationUtils.loadAnimation(mCxt, R.anim.fan_anim);
        // 设置匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        // Setting the interpolator in code replaces any interpolator declared in the animation
        // resource.
        anim.setInterpolator(lin);
        iv_1.startAnimation(anim);
    }

    /**
     * Applies the shared style and installs an empty LineData. After this, getData() is non-null
     * but holds zero data sets, so the first setData call takes its create branch.
     */
    public void initLineChart(LineChart mChart){
        // 描述文字置空
        Description description=new Description();
        description.setText("");
        //背景颜色
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDescription(description);
        mChart.setDrawGridBackground(true);
        mChart.setGridBackgroundColor(Color.WHITE);
        mChart.setBackgroundColor(Color.WHITE);
        // 没有数据的时候，显示“暂无数据”
        mChart.setNoDataText("暂无数据");
        // 可以显示折线或者表格等
        LineData data = new LineData();
        mChart.setData(data);
        mChart.setTouchEnabled(true);
        // 设置比例图标示，就是那个一组y的value的
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // enable touch gestures
        mChart.setDoubleTapToZoomEnabled(false);
        // Only horizontal zoom and drag remain; y scaling and double-tap zoom are off, so the
        // fixed y range stays in place.
        mChart.setScaleYEnabled(false);
        mChart.setDragEnabled(true);
        // enable scaling and dragging
        mChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        // x-轴底下的线条（坐标轴）：
        // x轴的竖线，是否显示在折线图上
        // x轴线的颜色
        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisLineColor(Color.parseColor("#eaeaea"));
        xAxis.setAxisLineWidth(1f);

        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#939393"));
        xAxis.setTextSize(12f);
        xAxis.setTypeface(null);
        //此处设置成纯白即可完全隐藏纵向网格线
        xAxis.setGridColor(Color.parseColor("#eaeaea"));
        xAxis.setDrawGridLines(true);
        // Granularity 1 keeps x labels at whole-number steps, matching the integer x values that
        // setData uses.
        xAxis.setGranularity(1f);
        //Y轴左边的那条线
        //（单独设置Y轴的值：不设置也是可以显示的）
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setTextColor(Color.parseColor("#939393"));
        // Both y axes are fixed to 0..150, so the axes do not rescale to fit larger or negative
        // values.
        leftAxis.setAxisMaximum(150f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineColor(Color.parseColor("#eaeaea"));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //是否绘制坐标线
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#eaeaea"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setDrawLimitLinesBehindData(true);

        // 右侧Y轴不绘制标签
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.removeAllLimitLines();
        rightAxis.setTextColor(Color.parseColor("#939393"));
        rightAxis.setAxisMaximum(150f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisLineColor(Color.parseColor("#eaeaea"));
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridColor(Color.parseColor("#eaeaea"));
        rightAxis.setGridLineWidth(1f);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setDrawLimitLinesBehindData(true);
        // The right axis keeps its line and grid, but this later call hides its labels, overriding
        // the setDrawLabels(true) above.
        rightAxis.setDrawLabels(false);
    }

    /**
     * Sets up chart3, which plots inlet and outlet pressure against seconds. x runs from 0 to 125
     * and x=120 stands for the newest reading, while y is fixed to 0..80. No data is installed
     * here, so the first setAutoBacksurgeDatas call creates both data sets.
     */
    private void initAutoBacksurgeChart() {
        // 描述文字置空
        Description description=new Description();
        description.setText("");
        //背景颜色
        autoBacksurgeChart.setBackgroundColor(Color.WHITE);
        autoBacksurgeChart.setDescription(description);
        autoBacksurgeChart.setDrawGridBackground(true);
        autoBacksurgeChart.setGridBackgroundColor(Color.WHITE);
        autoBacksurgeChart.setBackgroundColor(Color.WHITE);
        // 没有数据的时候，显示“暂无数据”
        autoBacksurgeChart.setNoDataText("暂无数据");
        // 设置比例图标示，就是那个一组y的value的
        Legend l = autoBacksurgeChart.getLegend();
        l.setEnabled(false);
        // enable touch gestures
        autoBacksurgeChart.setDoubleTapToZoomEnabled(false);
        autoBacksurgeChart.setScaleYEnabled(false);
        // x-轴
        XAxis xl = autoBacksurgeChart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setEnabled(true);
        xl.setGranularity(1f);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(125);

        // Adds 5 units of room after the largest x value.
        xl.setSpaceMax(5);
        // x轴显示为起始时间加偏移秒数后的时刻
        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String s="";
                try {
                    // Only offsets 0 to 120 get a label; the padding from 120 to 125, negative
                    // offsets and any formatting exception give an empty string. Example: with
                    // startSecondsBacksurgePressure at 36000, the value 90 becomes 36090 s, which
                    // is passed as 36090000 ms and formatted with the HH:mm:ss pattern.
                    if ((int) value >= 0 && value <= 120) {
                        s = CommonUtil.getStrFromMilliseconds((startSecondsBacksurgePressure + (long) value) * 1000, "HH:mm:ss");
                    }
                } catch (Exception e) {
                }
                return s;
            }
        });
        // y轴
        YAxis leftAxis = autoBacksurgeChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // The pressure axis is fixed to 0..80, so readings above 80 do not widen it.
        leftAxis.setAxisMaximum(80f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);


        YAxis rightAxis = autoBacksurgeChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Rebuilds both pressure lines from the two caches. Each x is seconds since
     * startSecondsBacksurgePressure, which is the newest reading time minus 120, so the newest
     * point sits at x=120. Example: a newest reading at 10:00:00 gives a start of 09:58:00, and a
     * reading at 09:59:30 lands at x=90. Readings more than 120 s older than the newest get a
     * negative x, left of the axis minimum. Both lists must exist, which loadFilterStationPressure
     * ensures before calling.
     */
    private void setAutoBacksurgeDatas() {

        LineData data = autoBacksurgeChart.getData();
        ArrayList<Entry> values1 = new ArrayList<Entry>();

        ArrayList<Entry> values2= new ArrayList<Entry>();


        // mResultBean doubles as the loop variable. Afterwards it holds the last outlet entry, or
        // the last inlet entry when the outlet list is empty.
        for (int i = 0; i < mCacheInPressureDatas.size(); i++) {
            mResultBean = mCacheInPressureDatas.get(i);
            values1.add(new Entry(mResultBean.timeSeconds - startSecondsBacksurgePressure, Float.valueOf(mResultBean.Value)));
        }
        for (int i = 0; i < mCacheOutPressureDatas.size(); i++) {
            mResultBean = mCacheOutPressureDatas.get(i);
            values2.add(new Entry(mResultBean.timeSeconds - startSecondsBacksurgePressure, Float.valueOf(mResultBean.Value)));
        }

        // Data sets exist only after the else branch has run once. Index 0 is the inlet line (red)
        // and index 1 the outlet line (green), and the two are always created together.
        if (data != null &&
                data.getDataSetCount() > 0) {

            LineDataSet set1 = (LineDataSet) data.getDataSetByIndex(0);
            set1.setValues(values1);

            LineDataSet set2 = (LineDataSet) data.getDataSetByIndex(1);
            set2.setValues(values2);

            data.notifyDataChanged();

            // let the chart know it's data has changed
            autoBacksurgeChart.notifyDataSetChanged();
            // Moves the viewport toward x=120, the newest reading, then limits zoom so that
            // between 60 and 125 x units are visible.
            autoBacksurgeChart.moveViewToX(120);
            autoBacksurgeChart.setVisibleXRangeMaximum(125);
            autoBacksurgeChart.setVisibleXRangeMinimum(60);

        } else {
            // create a dataset and give it a type
            LineDataSet set1 = createSet( Color.RED , true);

            // create a dataset and give it a type
            LineDataSet set2 = createSet(Color.GREEN, true);

            // The create branch installs the new data with the same visible-range limits but does
            // not move the viewport.
            set1.setValues(values1);
            set2.setValues(values2);

            // set data
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data2 = new LineData(dataSets);
            autoBacksurgeChart.setData(data2);

            autoBacksurgeChart.setVisibleXRangeMaximum(125);
            autoBacksurgeChart.setVisibleXRangeMinimum(60);
        }
    }

    /**
     * Builds an empty data set for the pressure chart: a 0.5-wide line in the given colour,
     * optional radius-1 circles of the same colour without holes, no value labels and no touch
     * highlight. The values are supplied later through setValues.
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
        set.setValueTextSize(12f);
        set.setDrawValues(false);
        set.setValueTextColor(Color.BLACK);

        return set;
    }


    /**
     * Fills a chart with random demonstration data. The green line covers x 0..5 and the red line
     * x 7..10, and both pass through (6, 100), so the lines meet at one point. Each random value
     * comes from nextInt(150), so it lies in 0..149, inside the 0..150 axis range set by
     * initLineChart.
     */
    private void setData(LineChart mChart) {
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            float val = new Random().nextInt(150);
            values.add(new Entry(i, val));
        }
        values.add(new Entry(6, 100));
        values2.add(new Entry(6, 100));
        for (int i = 7; i < 11; i++) {
            float val = new Random().nextInt(150);
            values2.add(new Entry(i, val));
        }
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set2.setValues(values2);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Both sets share the label "DataSet 1". The legend is disabled in initLineChart, so
            // the label is never drawn.
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            set1.setHighlightEnabled(false);
            set1.setColors(new int[]{Color.parseColor("#008000")});
            set1.setDrawCircleHole(false);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setLineWidth(1f);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.setValueFormatter(new DefaultValueFormatter(2));
            LineDataSet set2 = new LineDataSet(values2, "DataSet 1");
            set2.setHighlightEnabled(false);
            set2.setDrawCircles(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(false);
            set2.setColors(new int[]{Color.RED});
            set2.setLineWidth(1f);
            set2.setMode(LineDataSet.Mode.LINEAR);
            set2.setValueFormatter(new DefaultValueFormatter(2));
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            mChart.setData(data);
        }
    }

    /**
     * EventBus calls this on the main thread for every MqttMessageEvent, whichever component posts
     * it (loadCacheData is one), so the load methods may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MqttMessageEvent event) {
        handleDataNew(event);
    }

    /**
     * true shows and false hides (GONE) the water box ll_water4 together with the second system's
     * title and panel.
     */
    private void setState(boolean state) {
        if (state) {
            ll_water4.setVisibility(View.VISIBLE);
            rl_monitor_title_buye_sys.setVisibility(View.VISIBLE);
            ll_monitor_buye_sys.setVisibility(View.VISIBLE);

        } else {
            ll_water4.setVisibility(View.GONE);
            rl_monitor_title_buye_sys.setVisibility(View.GONE);
            ll_monitor_buye_sys.setVisibility(View.GONE);
        }
    }

    /**
     * Routes one message by exact topic match. Mixing level, concentration and water topics go to
     * the Peibi widgets for codes 6 and 7 and to the Buye widgets for code 5, and code 8 ignores
     * them. HuaYe tank topics go to the Peibi widgets for codes 5 and 8. Matched topics with empty
     * branches leave the screen unchanged, and unmatched topics are ignored.
     */
    private void handleDataNew(MqttMessageEvent event) {
        String topic = event.getTopic();
        // Both communication-state topics, this one and the HuaYe one below, update the Peibi and
        // Buye status labels together, because loadSystemOnlineState writes both labels whatever
        // its flag.
        if (topic.equals(MQTTTopics.getMiXingCommState())) {
            loadSystemOnlineState(false, event.msg);
            Log.e("getMiXingCommState", event.msg);
        } else if (topic.equals(MQTTTopics.getMiXingControlMode())) {
        } else if (topic.equals(MQTTTopics.getMiXingLevel())) {
            Log.e("乳化液箱液位", event.msg);
            if (dataTopicType == 7 || dataTopicType == 6) {
                loadEmulsionTankLevel(false, event.msg);
            } else if (dataTopicType == 5) {
                loadEmulsionTankLevel(true, event.msg);
            }
        } else if (topic.equals(MQTTTopics.getMiXingBallValueState())) {
        } else if (topic.equals(MQTTTopics.getMiXingConcentration())) {
            Log.e("乳化液浓度", event.msg);
            if (dataTopicType == 7 || dataTopicType == 6) {
                loadEmulsionConcentration(false, event.msg);
            } else if (dataTopicType == 5) {
                loadEmulsionConcentration(true, event.msg);
            }
        } else if (topic.equals(MQTTTopics.getMiXingCommTemp())) {
        } else if (topic.equals(MQTTTopics.getMiXingWaterLevel())) {
            Log.e("清水箱液位", event.msg);
            if (dataTopicType == 7 || dataTopicType == 6) {
                loadWaterTankLevel(false, event.msg);
            } else if (dataTopicType == 5) {
                loadWaterTankLevel(true, event.msg);
            }
        } else if (topic.equals(MQTTTopics.getMiXingOilLevel())) {
        } else if (topic.equals(MQTTTopics.getMiXingPressure1())) {
        } else if (topic.equals(MQTTTopics.getMiXingPressure2())) {
        } else if (topic.equals(MQTTTopics.getMiXingOilPumpRunning())) {
        } else if (topic.equals(MQTTTopics.getMiXingWaterPumpRunning())) {
        }else if(topic.equals(MQTTTopics.getHuaYeCommState())) {
            loadSystemOnlineState(false, event.msg);
        }else if(topic.equals(MQTTTopics.getHuaYeWaterBankLevel())) {
            if (dataTopicType == 5 || dataTopicType == 8) {
                loadWaterTankLevel(false, event.msg);
            }
        }else if(topic.equals(MQTTTopics.getHuaYeOilBankLevel())) {
            if (dataTopicType == 5||dataTopicType == 8) {
                loadOilTankLevel(event.msg);
            }
        }else if(topic.equals(MQTTTopics.getHuaYeEmulsionBankLevel())) {
            if (dataTopicType == 5||dataTopicType == 8) {
                loadEmulsionTankLevel(false, event.msg);
            }
        }else if(topic.equals(MQTTTopics.getHuaYeEmulsionPoolLevel())) {
            // The pool level is shown only for code 5, Huaye with a pool.
            if (dataTopicType == 5) {
                loadEmulsionPoolLevel(false, event.msg);
            }
        }else if(topic.equals(MQTTTopics.getHuaYeOutPressure())) {
        }else if(topic.equals(MQTTTopics.getHuaYeRealTimeFlow())) {
        }else if(topic.equals(MQTTTopics.getHuaYeOneTimeFlow())) {
        }else if(topic.equals(MQTTTopics.getHuaYeCumulativeFlow())) {
        }else if(topic.equals(MQTTTopics.getHuaYeConcentration())) {
            if (dataTopicType == 5||dataTopicType == 8) {
                loadEmulsionConcentration(false, event.msg);
            }
        }
    }


    /**
     * Routes topics from a second set of MQTTTopics getters, which also covers filter-station
     * pressure and the per-pump running, oil temperature, oil pressure, alarm and oil level
     * topics. pumpType 0 addresses the emulsion pumps (views 1-2 and 3-4) and pumpType 1 the water
     * pumps (view 5-6).
     */
    private void handleData(MqttMessageEvent event) {
        String topic = event.getTopic();
        // Inlet and outlet pressure share one loader; the flag picks which cache list receives the
        // reading.
        if (topic.equals(MQTTTopics.getFilterStationInPressure())) {
            loadFilterStationPressure(true, event.msg);
        } else if (topic.equals(MQTTTopics.getFilterStationOutPressure())) {
            loadFilterStationPressure(false, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionTankLevel())) {
            loadEmulsionTankLevel(true, event.msg);
        } else if (topic.equals(MQTTTopics.getOilTankLevel())) {
            Log.e("getOilTankLevel", event.msg);
        } else if (topic.equals(MQTTTopics.getWaterTankLevel())) {
            loadWaterTankLevel(true, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionTankConcentration())) {
            loadEmulsionConcentration(true, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpRunning())) {
            loadEmulsionPumpRunning(1, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilTemperature())) {
            loadPumpOilTemperature(1, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilTemperatureAlarm())) {
            loadPumpOilTemperatureAlarm(1, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilPressure())) {
            loadPumpOilPressure(1, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilPressureAlarm())) {
            loadPumpOilPressureAlarm(1, event.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilLevelState())) {
            loadPumpOilLevel(1, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpRunning())) {
            loadEmulsionPumpRunning(0, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilTemperature())) {
            loadPumpOilTemperature(0, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilTemperatureAlarm())) {
            loadPumpOilTemperatureAlarm(0, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilPressure())) {
            loadPumpOilPressure(0, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilPressureAlarm())) {
            loadPumpOilPressureAlarm(0, event.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilLevelState())) {
            loadPumpOilLevel(0, event.msg);
        } else if (topic.equals(MQTTTopics.getHuayeConcentration())) {
            loadEmulsionConcentration(false, event.msg);
        } else if (topic.equals(MQTTTopics.getHuaYeOnlineState())) {
            loadSystemOnlineState(false, event.msg);
        } else if (topic.equals(MQTTTopics.getHuaYeOilTankLevel())) {
            loadOilTankLevel(event.msg);
        } else if (topic.equals(MQTTTopics.getHuaYeWaterTankLevel())) {
            loadWaterTankLevel(false, event.msg);
        } else if (topic.equals(MQTTTopics.getHuayeEmulsionTankLevel())) {
            loadEmulsionTankLevel(false, event.msg);
        } else if (topic.equals(MQTTTopics.getHuayeEmulsionPoolLevel())) {
            loadEmulsionPoolLevel(false, event.msg);
            Log.e("getHuayeEmulsionPool", event.msg);
        } else if (topic.equals(MQTTTopics.getHuayeOutPressure())) {
        } else if (topic.equals(MQTTTopics.getHuayeRealtimeFlow())) {
        } else if (topic.equals(MQTTTopics.getHuayeOnetimeFlow())) {
        } else if (topic.equals(MQTTTopics.getHuayeCumulativeFlow())) {
        }
    }

    /**
     * Shared scratch holder. loadFilterStationPressure, setAutoBacksurgeDatas, parseData and
     * loadCacheData all overwrite it, so its value only has meaning inside the call that just set
     * it.
     */
    private ResultBean mResultBean;
    /**
     * Every inlet pressure reading received, in arrival order. The list is created together with
     * the outlet list, nothing here trims it, and the chart plots all of it.
     */
    private List<ResultBean> mCacheInPressureDatas;
    /**
     * Outlet pressure readings, kept in the same way as the inlet list.
     */
    private List<ResultBean> mCacheOutPressureDatas;
    //表示启动时间（精确到秒）
    private long startSecondsBacksurgePressure;

    /**
     * 加载过滤站压力数据
     *
     **/

    private void loadFilterStationPressure(boolean isInPressure, String msg) {
        // Expects a JSON object whose Time is in "yyyy-MM-dd HH:mm:ss" form, from which
        // timeSeconds is derived, and whose Value is later plotted.
        mResultBean = new Gson().fromJson(msg, ResultBean.class);
        mResultBean.timeSeconds = CommonUtil.getSecondsFromStr(mResultBean.Time, "yyyy-MM-dd HH:mm:ss");
        // Recomputed on every reading, so the 120-second window slides with the newest message of
        // either kind, and all earlier points shift left on the next redraw.
        startSecondsBacksurgePressure = mResultBean.timeSeconds - 120;//反冲洗压力值的起始时间（表示秒）就是现在往前推2分钟
        // The two lists are only ever created as a pair, so setAutoBacksurgeDatas can rely on both
        // existing.
        if (mCacheInPressureDatas == null || mCacheOutPressureDatas == null) {
            mCacheInPressureDatas = new ArrayList<>();
            mCacheOutPressureDatas = new ArrayList<>();
        }
        if (isInPressure) {
            mCacheInPressureDatas.add(mResultBean);
        } else {
            mCacheOutPressureDatas.add(mResultBean);
        }

        setAutoBacksurgeDatas();
    }


    /**
     * 加载乳化泵机运行状态
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadEmulsionPumpRunning(int pumpType, String msg) {
        // The payload is a JSON array of objects with PumpNo and Value. Value "1" means running
        // and any other string means stopped. pumpType 0 maps PumpNo 1 to 4 onto the left and
        // right pumps of the 1-2 and 3-4 views, and pumpType 1 maps PumpNo 1 and 2 onto the 5-6
        // view. Other PumpNo values are skipped.
        boolean isRunning;
        JSONArray array = null;
        try {
            // Text that cannot be parsed leaves array null, and each case then returns without
            // touching any view.
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isRunning = obj.getString("Value").equals("1");
                        // An element missing PumpNo or Value throws inside the loop, and the catch
                        // ends the loop there. Elements before it are applied and later ones are
                        // not.
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPump1a2.setLeftPumpWorkState(isRunning);
                                break;
                            case 2:
                                mPump1a2.setRightPumpWorkState(isRunning);
                                break;
                            case 3:
                                mPump3a4.setLeftPumpWorkState(isRunning);
                                break;
                            case 4:
                                mPump3a4.setRightPumpWorkState(isRunning);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isRunning = obj.getString("Value").equals("1");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPump5a6.setLeftPumpWorkState(isRunning);
                                break;
                            case 2:
                                mPump5a6.setRightPumpWorkState(isRunning);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载油箱温度
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadPumpOilTemperature(int pumpType, String msg) {
        // Uses the same array format and PumpNo mapping as loadEmulsionPumpRunning. Value is
        // passed through unformatted, as text, to the oil temperature setters of the matching
        // param view.
        String oilTemp;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        oilTemp = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams1a2.setLeftOilTemp(oilTemp);
                                break;
                            case 2:
                                mPumpParams1a2.setRightOilTemp(oilTemp);
                                break;
                            case 3:
                                mPumpParams3a4.setLeftOilTemp(oilTemp);
                                break;
                            case 4:
                                mPumpParams3a4.setRightOilTemp(oilTemp);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        oilTemp = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams5a6.setLeftOilTemp(oilTemp);
                                break;
                            case 2:
                                mPumpParams5a6.setRightOilTemp(oilTemp);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载油箱温度告警
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadPumpOilTemperatureAlarm(int pumpType, String msg) {
        // Same array layout. Value "1" raises the oil temperature alarm for that pump and any
        // other value clears it.
        boolean isAlarm;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isAlarm = obj.getString("Value").equals("1");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams1a2.setLeftOilTempAlarm(isAlarm);
                                break;
                            case 2:
                                mPumpParams1a2.setRightOilTempAlarm(isAlarm);
                                break;
                            case 3:
                                mPumpParams3a4.setLeftOilTempAlarm(isAlarm);
                                break;
                            case 4:
                                mPumpParams3a4.setRightOilTempAlarm(isAlarm);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isAlarm = obj.getString("Value").equals("1");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams5a6.setLeftOilTempAlarm(isAlarm);
                                break;
                            case 2:
                                mPumpParams5a6.setRightOilTempAlarm(isAlarm);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载油箱压力
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadPumpOilPressure(int pumpType, String msg) {
        // Same layout and mapping as loadPumpOilTemperature, but the Value text goes to the oil
        // pressure setters.
        String oilPressure;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        oilPressure = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams1a2.setLeftOilPressure(oilPressure);
                                break;
                            case 2:
                                mPumpParams1a2.setRightOilPressure(oilPressure);
                                break;
                            case 3:
                                mPumpParams3a4.setLeftOilPressure(oilPressure);
                                break;
                            case 4:
                                mPumpParams3a4.setRightOilPressure(oilPressure);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String oilTemp = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams5a6.setLeftOilPressure(oilTemp);
                                break;
                            case 2:
                                mPumpParams5a6.setRightOilPressure(oilTemp);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载油箱压力告警
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadPumpOilPressureAlarm(int pumpType, String msg) {
        // Value "1" sets the oil pressure alarm of the addressed pump and any other value clears
        // it.
        boolean isAlarm;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isAlarm = obj.getString("Value").equals("1");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams1a2.setLeftOilPressureAlarm(isAlarm);
                                break;
                            case 2:
                                mPumpParams1a2.setRightOilPressureAlarm(isAlarm);
                                break;
                            case 3:
                                mPumpParams3a4.setLeftOilPressureAlarm(isAlarm);
                                break;
                            case 4:
                                mPumpParams3a4.setRightOilPressureAlarm(isAlarm);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        isAlarm = obj.getString("Value").equals("1");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams5a6.setLeftOilPressureAlarm(isAlarm);
                                break;
                            case 2:
                                mPumpParams5a6.setRightOilPressureAlarm(isAlarm);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载油箱液位
     *
     * @param pumpType 0是乳化泵 1是清水泵
     **/

    private void loadPumpOilLevel(int pumpType, String msg) {
        // Oil level Value is passed as raw text to the left or right oil level setter, with the
        // same PumpNo mapping.
        String oilLevel;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (pumpType) {
            case 0:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        oilLevel = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams1a2.setLeftOilLevel(oilLevel);
                                break;
                            case 2:
                                mPumpParams1a2.setRightOilLevel(oilLevel);
                                break;
                            case 3:
                                mPumpParams3a4.setLeftOilLevel(oilLevel);
                                break;
                            case 4:
                                mPumpParams3a4.setRightOilLevel(oilLevel);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;

            case 1:
                if (array == null) return;
                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String oilTemp = obj.getString("Value");
                        switch (obj.getInt("PumpNo")) {
                            case 1:
                                mPumpParams5a6.setLeftOilLevel(oilTemp);
                                break;
                            case 2:
                                mPumpParams5a6.setRightOilLevel(oilTemp);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * 加载清水箱液位
     *
     **/

    private void loadWaterTankLevel(boolean isBuyeSys, String msg) {
        // Value is an integer that is divided by 10 and shown in cm: 1234 is shown as "123.4cm"
        // and sets the wave view to 123.4. If the JSON cannot be read, level stays 0 and "0.0cm"
        // replaces the previous reading.
        int level = 0;
        try {
            JSONObject data = new JSONObject(msg);
            level = data.getInt("Value");
        } catch (JSONException e) {
        }

        if (isBuyeSys) {
            mTvWaterTankLevelBuye.setText(level / 10f + "cm");
            mWvWaterTankLevelBuye.setValue(level / 10f);
        } else {
            mTvWaterTankLevelPeibi.setText(level / 10f + "cm");
            mWvWaterTankLevelPeibi.setValue(level / 10f);
        }
    }


    /**
     * 加载油箱液位
     *
     **/

    private void loadOilTankLevel(String msg) {
        // Same divide-by-10 scaling as loadWaterTankLevel, always written to the Peibi oil
        // widgets. A parse failure shows "0.0cm".
        int level = 0;
        try {
            JSONObject data = new JSONObject(msg);
            level = data.getInt("Value");
        } catch (JSONException e) {
        }
        mTvOilTankLevelPeibi.setText(level / 10f + "cm");
        mWvOilTankLevelPeibi.setValue(level / 10f);
    }

    /**
     * 加载乳化液箱液位
     *
     **/

    private void loadEmulsionTankLevel(boolean isBuyeSys, String msg) {
        // Same scaling; the flag picks the Buye or the Peibi emulsion tank widgets, and a parse
        // failure shows "0.0cm".
        int level = 0;
        try {
            JSONObject data = new JSONObject(msg);
            level = data.getInt("Value");
        } catch (JSONException e) {
        }

        if (isBuyeSys) {
            mTvEmulsionTankLevelBuye.setText(level / 10f + "cm");
            mWvEmulsionTankLevelBuye.setValue(level / 10f);
        } else {
            mTvEmulsionTankLevelPeibi.setText(level / 10f + "cm");
            mWvEmulsionTankLevelPeibi.setValue(level / 10f);
        }
    }

    /**
     * 加载乳化液池液位
     *
     **/

    private void loadEmulsionPoolLevel(boolean isBuyeSys, String msg) {
        int level = 0;
        try {
            JSONObject data = new JSONObject(msg);
            level = data.getInt("Value");
        } catch (JSONException e) {
            // Unlike the other level loaders, a parse failure returns early and leaves the
            // previous pool reading on screen.
            return;
        }
        // Only Peibi pool widgets exist, so a true flag changes nothing.
        if (isBuyeSys) {

        } else {
            mTvEmulsionPoolLevelPeibi.setText(level / 10f + "cm");
            mWvEmulsionPoolLevelPeibi.setValue(level / 10f);
        }
    }

    /**
     * 加载能否连接
     *
     **/

    private void loadSystemOnlineState(boolean isBuyeSys, String msg) {
        // Value must be a JSON boolean, or the text true or false, which org.json's getBoolean
        // also accepts. Anything unreadable counts as offline. The flag is not read, and both
        // status labels always show the same state.
        boolean isOnline = false;
        try {
            JSONObject data = new JSONObject(msg);
            isOnline = data.getBoolean("Value");
        } catch (JSONException e) {
        }

        mTvBuyeSysStats.setText(isOnline ?getString(R.string.desc_state_has_connect) : getString(R.string.desc_state_no_connect));
        mTvPeibiSysStats.setText(isOnline ?getString(R.string.desc_state_has_connect) : getString(R.string.desc_state_no_connect));
    }


    /**
     * 加载乳化液浓度
     *
     **/

    private void loadEmulsionConcentration(boolean isBuyeSys, String msg) {
        String nd = "";
        try {
            JSONObject data = new JSONObject(msg);
            nd = data.getString("Value");
            // Formats with two fixed decimals and grouping, using the default locale's symbols.
            // "12.3456" becomes "12.35", and 1234.5 becomes "1,234.50" where comma grouping
            // applies. If the JSON cannot be read, nd stays empty and only "%" is shown.
            nd = new DecimalFormat("#,##0.00").format(Float.parseFloat(nd));
        } catch (JSONException e) {
        }
        if (isBuyeSys) {
            mTvEmulsionConcentrationBuye.setText(nd + "%");
        } else {
            mTvEmulsionConcentrationPeibi.setText(nd + "%");
            mTvEmulsionConcentrationPeibi1.setText(nd + "%");
            // The third Peibi label is written only when the MixingType preference is "Huaye".
            if (TextUtils.equals(type, "Huaye")) {
                mTvEmulsionConcentrationPeibi2.setText(nd + "%");
            }
        }
    }

    /**
     * 从缓存中获取数据
     *
     **/

    private void getCacheFromNet() {
        // Asks the server for the cached values of nine topics, sent as one comma-separated
        // TopicList parameter, so the screen can be filled before live messages arrive.
        StringBuilder sbTopicList = new StringBuilder();
        sbTopicList.append(MQTTTopics.getHuaYeWaterTankLevel()).append(",").append(MQTTTopics.getHuaYeOilTankLevel()).append(",").append(MQTTTopics.getHuayeEmulsionTankLevel()).append(",").append(MQTTTopics.getHuayeConcentration()).append(",").append(MQTTTopics.getHuayeEmulsionPoolLevel()).append(",").append(MQTTTopics.getWaterTankLevel()).append(",").append(MQTTTopics.getEmulsionTankLevel()).append(",").append(MQTTTopics.getEmulsionTankConcentration()).append(",").append(MQTTTopics.getHuaYeOnlineState());
        // The helper, parameter map and task are created on first use and reused afterwards, while
        // the callback is replaced on every call.
        if (mTaskHelper == null) mTaskHelper = new TaskHelper<>();
        if (mTaskParams == null) mTaskParams = new HashMap<>();
        mTaskParams.put("TopicList", sbTopicList.toString());

        if (mSingleTask == null) mSingleTask = new SingleTask(mCxt);
        mSingleTask.setUrl("/pub/getSynchrRadisData");
        mSingleTask.setPostParams(mTaskParams);

        mTaskCallback = new TaskCallback(mCxt, false) {


            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Removes every backslash from the response text before Gson parsing, so escape
                // sequences such as \" and \/ lose their backslash.
                String str = jsonObject.toString().replace("\\", "");
                parseData(str);
            }

            // After a failed request the screen keeps its initial values until MQTT messages
            // arrive, and nothing retries the request.
            @Override
            public void onFailed() {

            }
        };

        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }


    /**
     * 解析返回的数据
     *
     **/

    private void parseData(String data) {
        mResultBean = new Gson().fromJson(data, ResultBean.class);
        // Only code "0" counts as success; any other code discards the response.
        if (mResultBean.code.equals("0")) {
            loadCacheData(mResultBean.cacheDataList);
        }
    }


    /**
     * 通过EventBus将各主题的最新缓存数据分发显示
     *
     **/

    private MqttMessageEvent mqttEvent;

    /**
     * Each entry carries a TopicName and a TopicCache list. Entries with no name or an empty cache
     * are skipped, and only the last cache element is used as the newest value.
     */
    private void loadCacheData(List<ResultBean> cacheDataList) {
        for (int i = 0; i < cacheDataList.size(); i++) {
            mResultBean = cacheDataList.get(i);
            String topic = mResultBean.TopicName;
            if (topic == null || mResultBean.TopicCache.size() == 0)
                continue;
            mResultBean = mResultBean.TopicCache.get(mResultBean.TopicCache.size() - 1);
            // The rebuilt payload has the same Value and Time shape as a live message, so the load
            // methods parse cached and live values the same way.
            JSONObject objMsg = new JSONObject();
            try {
                objMsg.put("Value", mResultBean.Value);
                objMsg.put("Time", mResultBean.Time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mqttEvent = new MqttMessageEvent();
            mqttEvent.setTopic(topic);
            mqttEvent.msg = objMsg.toString();
            // Posting rather than calling handleDataNew directly lets EventBus deliver on the main
            // thread, as onMessage requests, whatever thread the callback runs on.
            EventBus.getDefault().post(mqttEvent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further messages from reaching this activity's views.
        EventBus.getDefault().unregister(this);
        // Unsubscribes on a background thread, as the subscription in onCreate does. startMQTT is
        // called again to get the service, and its result is null-checked before use.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (MQTTService.startMQTT(mCxt) != null) {
                    MQTTService.startMQTT(mCxt).unsubscribePumpTopic();
                }
            }
        }.start();
    }
}
