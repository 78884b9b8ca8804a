/*
 * Plots a live trace line chart of one machine value over time, first filling it with history
 * fetched from a server cache and then appending points pushed over MQTT through EventBus.
 * getCacheFromNet posts the topic list, parseData decodes the reply off the main thread, and
 * loadCacheData sorts the history, puts it ahead of any live points already held and redraws every
 * entry. onMessage appends live points and tracks auto mode from a second topic. mCacheDatas,
 * startTimeSeconds and isAuto are shared by both paths; each x value is seconds after
 * startTimeSeconds, and entry i of the line matches item i of mCacheDatas, which also sets its dot
 * colour.
 */
package com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.icontext.market.MyMarkerView;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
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
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 轨迹监测
 */

@ContentView(R.layout.aty_monitor_eickhoff_trace)
public class EickhoffTraceMonitorAty extends BaseActivity {

    @ViewInject(R.id.ctb_monitor_eft)
    private CommonToolbar mToolBar;
    @ViewInject(R.id.line_chart_eft_monitor)
    private LineChart mChart;
    @ViewInject(R.id.crv_monitor_eft)
    private CoolRefreshView mCrv;

    private Context mCxt;

    private SingleTask mSingleTask;
    private Map<String, String> mTaskParams;

    /**
     * Every point shown, history first and then live, in the same order as the line's entries;
     * getLineCircleColors and the marker view read it by index.
     */
    private List<ResultBean> mCacheDatas;
    private List<MqttMessageEvent> mList;
    /**
     * Scratch reference, overwritten by each chart loop and by each live message.
     */
    private ResultBean mResultBean;
    private MVCCoolHelper<JSONObject> mHelper;

    /**
     * Origin of the x axis in epoch seconds, since x is a point's time minus this. The first live
     * point sets it if nothing has, and loading history resets it to the earliest history time.
     */
    private long startTimeSeconds;

    private int[] colors;
    /**
     * Set in onCreate from resources; createSet reads GREEN, so the line can only be built after
     * onCreate has run.
     */
    private static int GREEN;
    private static int RED;
    private final float FRONT_LINE_WIDTH = 1f;
    private MyMarkerView mv;

    /**
     * True while the toolbar is hidden; onBackPressed uses it to show the toolbar instead of
     * leaving.
     */
    private boolean isHiddenTitle = false;

    /**
     * Whether startTimeSeconds has been set, so later live points keep the same origin.
     */
    private boolean hasStart = false;

    private String topic = "monitor_machine";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mCxt = this;
        EventBus.getDefault().register(this);
        GREEN = getResources().getColor(R.color.colorDarkGreen);
        RED = getResources().getColor(R.color.colorChartHigh);
        // The reply reaches loadCacheData only through a posted runnable from a worker thread, so
        // it runs after initChart has created the chart data and marker.
        getCacheFromNet();
        initChart();

        hiddenTitle();
    }

    private void getCacheFromNet() {
        // Pull-to-refresh stays off; the history is loaded once here.
        mCrv.setEnabled(false);
        // The value topic and the auto-running topic, joined by a comma, are sent as the TopicList
        // post parameter.
        StringBuilder sbTopicList = new StringBuilder();
        sbTopicList.append(MqttManager.getInstance().getMatchineValueTopic());
        sbTopicList.append(",");
        sbTopicList.append(MQTTTopics.getMachineAutoRunningTopic());
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        mTaskParams.put("TopicList", sbTopicList.toString());

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(mCxt);
        }
        mSingleTask.setUrl("/pub/synchronizationCoalCache");
        mSingleTask.setPostParams(mTaskParams);
        mTaskCallback = new TaskCallback(mCxt, false) {
            // On failure nothing is loaded, and the chart shows live points only.
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Every backslash is removed from the serialised reply before it is parsed.
                String str = jsonObject.toString().replace("\\", "");
                parseData(str);
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    private void parseData(String data) {
        // Gson parsing runs off the main thread. The history is loaded on the main thread, where
        // onMessage adds live points to the same list and chart.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final ResultBean result = new Gson().fromJson(data, ResultBean.class);
                // Only a reply whose code is "0" is loaded; any other code leaves the chart with
                // its live points alone.
                if (result.code.equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCacheData(result.coalHistoryData);
                        }
                    });
                }
            }
        }.start();
    }

    private boolean isAuto = false;

    private void loadCacheData(List<ResultBean> coalHistoryData) {
        // With null or empty history no points are added; the cache list is only made to exist.
        if (coalHistoryData != null && coalHistoryData.size() > 0) {
            final List<ResultBean> tempDats = coalHistoryData;
            if (tempDats != null && tempDats.size() > 0) {
                // Time strings share the fixed yyyy-MM-dd HH:mm:ss form, so comparing them as text
                // orders them by time, e.g. 09:05:00 before 10:00:00 on the same day.
                Collections.sort(tempDats, new Comparator<ResultBean>() {
                    @Override
                    public int compare(ResultBean resultBean, ResultBean t1) {
                        return resultBean.Time.compareTo(t1.Time);
                    }
                });
                // Read after the sort, so it comes from the latest time.
                isAuto = coalHistoryData.get(coalHistoryData.size() - 1).status;

                if (mCacheDatas == null) {
                    mCacheDatas = new ArrayList<>();
                }
                // Live points that came before the history follow it.
                mCacheDatas.addAll(0, tempDats);
                // The earliest history time becomes the x origin, replacing any origin a live
                // point set.
                startTimeSeconds = CommonUtil.getSecondsFromStr(mCacheDatas.get(0).Time, "yyyy-MM-dd HH:mm:ss");
                mv.setStartTimeSeconds(startTimeSeconds);
                hasStart = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Live points already drawn are drawn again after the history, from its start.
                        mChart.getData().getDataSets().clear();
                        for (int i = 0; i < mCacheDatas.size(); i++) {
                            mResultBean = mCacheDatas.get(i);
                            // Value is held as text, so each point is parsed back to a float here.
                            float value = Float.valueOf(mResultBean.Value);
                            // Example: origin 10:00:00 and a point at 10:00:30 give x = 30.
                            EickhoffTraceMonitorAty.this.addEntry(CommonUtil.getSecondsFromStr(mResultBean.Time, "yyyy-MM-dd HH:mm:ss") - startTimeSeconds, value);
                        }
                        if (mv != null) {
                            mv.setDatas(mCacheDatas);
                        }
                    }
                });
            } else if (mCacheDatas == null) {
                mCacheDatas = new ArrayList<>();
            }
        } else if (mCacheDatas == null) {
            mCacheDatas = new ArrayList<>();
        }
    }


    private void initChart() {
        Description description = new Description();
        description.setText("");
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDescription(description);
        // The chart starts with empty data so addEntry always finds a LineData; the line itself is
        // created with the first point.
        LineData data = new LineData();
        data.setValueTextColor(Color.BLACK);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setData(data);


        mv = new MyMarkerView(this, R.layout.custom_marker_view, 5, "7211");
        mv.setChartView(mChart);
        mChart.setMarker(mv);


        Legend l = mChart.getLegend();
        l.setEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setTextColor(Color.BLACK);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);

        xl.setDrawGridLines(false);
        xl.setEnabled(true);
        // Steps of one second, with 5 units of padding at each end of the x axis.
        xl.setGranularity(1f);

        xl.setSpaceMin(5f);
        xl.setSpaceMax(5f);

        xl.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x is seconds after startTimeSeconds, turned back into epoch milliseconds for the
                // label; x = 30 with origin 10:00:00 shows 10:00:30. Zero or negative x gives no
                // label, so the origin point is unlabelled.
                return (int) value > 0 ? CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) value) * 1000, "MM-dd HH:mm:ss") : "";
            }
        });
        mChart.setScaleYEnabled(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // The y range is fixed from 0 to Constant.getMaxScuNo() and y zoom is off, so only the
        // time axis scales.
        leftAxis.setAxisMaximum(Constant.getMaxScuNo());
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }


    private void addEntry(float x, float y) {

        LineData data = mChart.getData();
        if (data != null) {
            // Only the first data set is used; it is created by the first point after the chart is
            // empty.
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            } else {
                // Circle colours are rebuilt from the whole cache on each later point, so they
                // follow mCacheDatas by index.
                set.setCircleColors(getLineCircleColors());
            }
            set.addEntry(new Entry(x, y));
            data.notifyDataChanged();

            mChart.notifyDataSetChanged();
            // Zoom cannot narrow the view below 10 x units, that is 10 seconds, and the view then
            // scrolls to the newest point.
            mChart.setVisibleXRangeMinimum(10);

            mChart.moveViewToX(x);
        }
    }


    private LineDataSet createSet() {
        LineDataSet set = new LineDataSet(null, "轨迹监测");
        set.setColors(new int[]{GREEN});
        set.setLineWidth(FRONT_LINE_WIDTH);
        set.setDrawCircleHole(false);
        set.setCircleColors(getLineCircleColors());
        set.setCircleRadius(2.5f);
        set.setHighLightColor(Color.GREEN);
        set.setValueTextSize(12f);
        set.setDrawValues(false);
        set.setValueTextColor(Color.BLACK);
        return set;
    }

    private int[] getLineCircleColors() {
        // One colour per cached point: status true gets colorChartHigh, anything else
        // colorChartNormal.
        int[] lineCircleColors = new int[mCacheDatas.size()];
        for (int i = 0; i < mCacheDatas.size(); i++) {
            mResultBean = mCacheDatas.get(i);
            if (mResultBean.status) {
                lineCircleColors[i] = ContextCompat.getColor(mCxt, R.color.colorChartHigh);
            } else {
                lineCircleColors[i] = ContextCompat.getColor(mCxt, R.color.colorChartNormal);
            }
        }
        return lineCircleColors;

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MqttMessageEvent event) {
        // A live value point takes its status from the current auto flag set by the auto-running
        // topic.
        if (event.getTopic().equals(MqttManager.getInstance().getMatchineValueTopic())) {
            mResultBean = new ResultBean();
            mResultBean.Time = event.getTime();
            // kept as the history keeps it, for a replay when the history comes later
            mResultBean.Value = String.valueOf(event.cmjPos);
            if (isAuto) {
                mResultBean.status = true;
            } else {
                mResultBean.status = false;
            }
            // the cache request may not have answered yet
            if (mCacheDatas == null) {
                mCacheDatas = new ArrayList<>();
            }
            mCacheDatas.add(mResultBean);
            mv.setDatas(mCacheDatas);
            // With no history yet, the first live point becomes the x origin and plots at x = 0.
            if (!hasStart) {
                startTimeSeconds = CommonUtil.getSecondsFromStr(mCacheDatas.get(0).Time, "yyyy-MM-dd HH:mm:ss");
                mv.setStartTimeSeconds(startTimeSeconds);
                hasStart = true;
            }
            // The x offset uses the event time, the same Time just stored, so the point lines up
            // with its cache entry.
            addEntry(CommonUtil.getSecondsFromStr(event.getTime(), "yyyy-MM-dd HH:mm:ss") - startTimeSeconds, event.cmjPos);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineDircTopic())) {

        } else if (event.getTopic().equals(MqttManager.getInstance().getMachineAutoRunningTopic())) {
            // Only later points take the new flag; points already cached keep their status.
            isAuto = event.isAuto;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so onMessage stops being called once the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    private void showTitle() {
        mToolBar.setVisibility(View.VISIBLE);
        isHiddenTitle = false;
    }


    private void hiddenTitle() {

        mToolBar.setVisibility(View.GONE);
        isHiddenTitle = true;
    }

    @Override
    public void onBackPressed() {
        // The toolbar starts hidden, so the first back press shows it and the next one leaves.
        if (isHiddenTitle) {
            showTitle();
        } else {
            super.onBackPressed();
        }
    }
}
