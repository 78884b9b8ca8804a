/*
 * Shows a line chart of one history series for the stored work face over a chosen date range,
 * loaded from the /pub/getCoalHistoryData endpoint. onCreate sets a default range of the last
 * three days, hides the bars, configures the chart and starts the first load. Later loads happen
 * only when the analysis button passes validate(). Each response is parsed with Gson, sorted by
 * time and turned into one data set whose x values are seconds after the first point. The axis
 * formatter and marker share startTimeSeconds to turn those offsets back into clock times.
 */
package com.talrerix.zmj.activity.statisticalanalysis;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.icontext.market.MyMarkerView;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadMoreView;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_eickhoff_trace)
public class EickhoffTraceAty extends BaseActivity {


    /**
     * True while the toolbar and bottom bar are hidden; the click handler and onBackPressed read
     * it to decide which way to toggle.
     */
    private boolean isHiddenTitle;

    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.toolbar_title)
    private TextView mTitle;
    @ViewInject(R.id.toolbar_function)
    private TextView mReanalysis;
    @ViewInject(R.id.tv_cur_workface_eft)
    private TextView mTvCurWorkface;
    @ViewInject(R.id.combine_chart_eft)
    private LineChart mCombinedChart;
    @ViewInject(R.id.crv)
    private CoolRefreshView mCrv;
    @ViewInject(R.id.rl_analysis)
    private RelativeLayout rlAnalysis;
    @ViewInject(R.id.ll_bottom_function)
    private LinearLayout llBottomLayout;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStart;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEnd;
    @ViewInject(R.id.ll_start_picker)
    private LinearLayout llStartLayout;
    @ViewInject(R.id.ll_end_picker)
    private LinearLayout llEndLayout;

    /**
     * Kept from CommonUtil.showTimePicker so that a second tap on the same date label can dismiss
     * the open picker.
     */
    private TimePickerView startTpv;
    private TimePickerView endTpv;
    /**
     * Open state of each picker: set true when shown, and false on selection, on dismissal or on a
     * second tap.
     */
    private boolean isShowStartPicker;
    private boolean isShowEndPicker;

    private int[] colors;
    private Context mCxt;
    private ResultBean mResultBean;
    private List<ResultBean> mDatas;
    private MVCCoolHelper<JSONObject> mHelper;
    private MyMarkerView mv;
    /**
     * Overwritten from the "workfaceid" preference in getDataFromNet before the first request, so
     * this initial value is not the one sent then.
     */
    private String workFaceId = "1";

    private CombinedData data;
    /**
     * Selected range as yyyy-MM-dd strings; validate() checks them and initSingleTask pads them to
     * whole-day timestamps.
     */
    private String endTime;
    private String startTime;
    private static int GREEN;
    private static int RED;
    private final float FRONT_LINE_WIDTH = 1f;
    /**
     * Epoch seconds. They start as the default range and are replaced in getLineData by the times
     * of the first and last data points, after which startTimeSeconds is the zero of the chart's x
     * axis.
     */
    private long startTimeSeconds;
    private long endTimeSeconds;
    /**
     * Span of the default range in seconds, normally 3 × 86400 = 259200.
     */
    private float deltTimeSeconds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Injection must run before any @ViewInject field is used; the lines below already touch
        // mTvCurWorkface.
        x.view().inject(this);
        mCxt = this;

        mTvCurWorkface.setText(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacename") + "  " + getString(R.string.et_title));
        GREEN = getResources().getColor(R.color.colorDarkGreen);
        RED = getResources().getColor(R.color.colorChartHigh);

        initToolbar();
        // Order matters: initTimePeriod fills startTime and endTime before getDataFromNet builds
        // the request from them, and initChart creates the marker that getLineData later updates.
        initTimePeriod();
        hiddenTitle();
        initChart();
        getDataFromNet();
    }

    private void initToolbar() {

        mToolBar.setTitle("");
        mTitle.setText(R.string.meiji_trace);
        setSupportActionBar(mToolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.title_btn_back));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    /**
     * Default range is today and three calendar days back; e.g. with today as day 10, start is day
     * 7 and the request covers day 7 00:00:00 to day 10 23:59:59.
     */
    private void initTimePeriod() {
        Calendar c = Calendar.getInstance();
        endTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvEnd.setText(endTime);
        endTimeSeconds = c.getTimeInMillis() / 1000;
        c.add(Calendar.DATE, -3);
        startTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvStart.setText(startTime);
        startTimeSeconds = c.getTimeInMillis() / 1000;
        deltTimeSeconds = endTimeSeconds - startTimeSeconds;
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        mCombinedChart.setDescription(description);

        mCombinedChart.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mCombinedChart.setNoDataText("该时间范围暂无数据");
        mCombinedChart.setGridBackgroundColor(Color.WHITE);
        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setScaleYEnabled(false);
        mCombinedChart.setDoubleTapToZoomEnabled(false);
        // When more than 30 entries are visible, the chart stops drawing the per-point value
        // labels that getLineData switches on.
        mCombinedChart.setMaxVisibleValueCount(30);

        Legend legend = mCombinedChart.getLegend();
        legend.setEnabled(false);//设置标识是否可用

        mv = new MyMarkerView(this, R.layout.custom_marker_view, 2, "7211");
        mv.setChartView(mCombinedChart); // For bounds control
        mCombinedChart.setMarker(mv); // Set the marker to the chart

        YAxis rightAxis = mCombinedChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setTextColor(Color.BLACK);
        // Both y axes are pinned to start at 0, with label steps of at least 1.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularity(1f);

        YAxis leftAxis = mCombinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularity(1f);

        XAxis xAxis = mCombinedChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // The x axis starts at 0, which is the offset of the first, earliest point.
        xAxis.setAxisMinimum(0f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // X values are seconds after startTimeSeconds, so the label adds them back and
                // formats in milliseconds; e.g. 90 shows the first point's time plus 1.5 minutes.
                // Values below 1, including the origin, get no label.
                int i = (int) value;
                return i > 0 ? CommonUtil.getStrFromMilliseconds((startTimeSeconds + (long) value) * 1000, "MM-dd HH:mm:ss") : "";
            }
        });

        xAxis.setTextColor(Color.BLACK);


    }

    /**
     * Fills the POST parameters from the current startTime, endTime, data source and workFaceId.
     * The map and task are created once and reused, so calling this before refresh() is what makes
     * a newly picked range take effect.
     */
    private void initSingleTask() {
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        // Dates are widened to whole days so that both end days are included.
        mTaskParams.put("startTime", startTime + " 00:00:00");
        mTaskParams.put("endTime", endTime + " 23:59:59");
        mTaskParams.put("dataSource", MqttManager.getInstance().getDataSrc());
        mTaskParams.put("workFaceId", workFaceId);

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
            mSingleTask.setUrl("/pub/getCoalHistoryData");
        }
        mSingleTask.setPostParams(mTaskParams);
    }

    /**
     * Called once from onCreate: reads the work face id, builds the request and creates the helper
     * that runs mSingleTask and hands each JSON result to the adapter below. refresh() at the end
     * starts the first load.
     */
    private void getDataFromNet() {
        workFaceId = SPUtils.getInstance("com.talrerix.zmj_app").getString("workfaceid");
        // Pull-to-refresh is off, so loads come only from refresh() here and in the analysis
        // click.
        mCrv.setEnabled(false);
        initSingleTask();
        mHelper = new MVCCoolHelper<>(mCrv, new LoadView(), new LoadMoreView());
        mHelper.setDataSource(mSingleTask);
        mHelper.setAdapter(new IDataAdapter<JSONObject>() {
            private JSONObject data;

            @Override
            public void notifyDataChanged(JSONObject jsonObject, boolean isRefersh) {
                data = jsonObject;
                Gson gson = new Gson();
                // Gson maps the whole response onto ResultBean; the points are its coalHistoryData
                // list, whose items carry Time, Value and status.
                mResultBean = gson.fromJson(data.toString(), ResultBean.class);
                mDatas = mResultBean.coalHistoryData;

                // For a null list the chart is left as it was, while isEmpty below reports empty
                // to the helper.
                if (mDatas != null) {
                    // Clears any zoom or pan left from the previous result before the new data is
                    // drawn.
                    mCombinedChart.fitScreen();
                    // 按照时间升序排序
                    Collections.sort(mDatas, new Comparator<ResultBean>() {
                        @Override
                        public int compare(ResultBean resultBean, ResultBean t1) {
                            // Plain string comparison, which matches time order for the
                            // fixed-width yyyy-MM-dd HH:mm:ss form parsed later. Sorting is needed
                            // because getLineData takes the first and last items as the range ends
                            // and measures x from the first.
                            return resultBean.Time.compareTo(t1.Time);
                        }
                    });


                    setData(mDatas);
                }

            }

            @Override
            public JSONObject getData() {
                return data;
            }

            @Override
            public boolean isEmpty() {
                return mDatas == null || mDatas.size() == 0;
            }
        });

        mHelper.refresh();
    }

    /**
     * Replaces the chart data, then has the chart recompute its ranges and redraw.
     */
    private void setData(List<ResultBean> dateList) {
        mCombinedChart.setData(getLineData(dateList));
        mCombinedChart.notifyDataSetChanged();
        mCombinedChart.invalidate();
    }

    /**
     * Returns null for a null or empty list; the chart then treats itself as having no data and
     * shows its no-data text.
     */
    private LineData getLineData(List<ResultBean> datas) {
        LineData d = null;
        if (datas != null && datas.size() != 0) {
            d = new LineData();

            ArrayList<Entry> entries1 = new ArrayList<>();
            int[] lineCircleColors = new int[datas.size()];

            // The first and last points replace the default range ends, and the marker is given
            // the same base as the axis formatter.
            startTimeSeconds = CommonUtil.getSecondsFromStr(datas.get(0).Time, "yyyy-MM-dd HH:mm:ss");
            endTimeSeconds = CommonUtil.getSecondsFromStr(datas.get(datas.size() - 1).Time, "yyyy-MM-dd HH:mm:ss");
            mv.setStartTimeSeconds(startTimeSeconds);
            for (int i = 0; i < datas.size(); i++) {
                mResultBean = datas.get(i);
                // A Value that is not numeric throws NumberFormatException here and aborts this
                // update.
                float value = Float.valueOf(mResultBean.Value);
                // x is seconds after the first point; e.g. a point 2 minutes later gets x = 120.
                // Even seven days (604800 s) stays far below 2^24, so float holds these offsets
                // exactly.
                entries1.add(new Entry(CommonUtil.getSecondsFromStr(datas.get(i).Time, "yyyy-MM-dd HH:mm:ss") - startTimeSeconds, value));

                // Each point's colour, used for both the circle and the line colours, comes from
                // its status; the array is indexed like the entries.
                if (mResultBean.status) {
                    lineCircleColors[i] = ContextCompat.getColor(mCxt, R.color.colorChartHigh);
                } else {
                    lineCircleColors[i] = ContextCompat.getColor(mCxt, R.color.colorChartNormal);
                }
            }

            LineDataSet set1 = new LineDataSet(entries1, "");
            set1.setColors(lineCircleColors);
            set1.setLineWidth(FRONT_LINE_WIDTH);
            set1.setDrawCircleHole(false);
            set1.setCircleColors(lineCircleColors);
            set1.setCircleRadius(2.5f);
            set1.setHighLightColor(Color.GREEN);

            set1.setValueTextSize(12f);
            set1.setDrawValues(true);//设置折线上点值是否可见
            set1.setValueTextColor(Color.BLACK);

            // Plotted against the left axis, although initChart sets up the right axis the same
            // way.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.addDataSet(set1);


        }

        return d;
    }

    /**
     * One click handler for all the listed views; xUtils routes their clicks here once inject has
     * run.
     */
    @Event(value = {R.id.ll_et_content, R.id.toolbar_function, R.id.rl_analysis, R.id.tv_start_time, R.id.tv_end_time, R.id.rl_et_switch_frame}
            , type = View.OnClickListener.class)
    private void getEvent(View v) {
        switch (v.getId()) {
            // Tapping the content area or the switch frame toggles the toolbar and bottom bar.
            case R.id.rl_et_switch_frame:
            case R.id.ll_et_content:
                if (isHiddenTitle) {
                    showTitle();
                } else {
                    hiddenTitle();
                }
                break;
            case R.id.toolbar_function:
                Toast.makeText(this, "点击了重新分析", Toast.LENGTH_SHORT).show();
                break;
            // Only a range that passes validate() is sent, and the params are rebuilt first so the
            // new dates reach the reused task.
            case R.id.rl_analysis:
                if (validate()) {
                    initSingleTask();
                    mHelper.refresh();
                }
                break;

            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:

                showEndTimePicker();
                break;
        }
    }

    /**
     * Rejects a start after the end, and ranges more than six day steps long, with a toast for
     * each. E.g. day 1 to day 7 gives 6 and passes, while day 1 to day 8 gives 7 and fails.
     */
    private boolean validate() {
        boolean res = false;

        // Fresh calendars are parsed here because getDays moves its start argument forward as it
        // counts.
        Calendar startCalendar = CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd");

        Calendar endCalendar = CommonUtil.getCalendarFromStr(endTime, "yyyy-MM-dd");

        if (startCalendar.after(endCalendar)) {
            ToastUtils.showShort("选择时间不合理，请重新选择");
        } else if (getDays(startCalendar, endCalendar) > 6) {
            ToastUtils.showShort("只能查询7天以内的数据，请重新选择");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Counts calendar days by stepping start forward one day until its year and day of year match
     * end, changing start in place. start must not be after end, because stepping forward never
     * reaches an earlier day; validate checks this first.
     */
    private int getDays(Calendar start, Calendar end) {
        int count = 0;

        while (start.get(Calendar.YEAR) != end.get(Calendar.YEAR) || start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            count++;
        }

        return count;
    }

    /**
     * First tap opens the picker at the date now shown; a tap while it is open dismisses it.
     * Picking a date updates startTime and the label but does not reload; the analysis button does
     * that.
     */
    private void showStartTimePicker() {
        if (!isShowStartPicker) {
            startTime = tvStart.getText().toString();
            startTpv = CommonUtil.showTimePicker(this,
                    CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd"),
                    new CommonUtil.TimePickCallBack() {
                        @Override
                        public void onTimeSelectListener(Date date, View v) {
                            startTime = CommonUtil.getTimeStrFromDate(date, "yyyy-MM-dd");
                            tvStart.setText(startTime);
                            isShowStartPicker = false;
                        }

                        @Override
                        public void onDisMissListener() {
                            isShowStartPicker = false;
                        }
                    }, llStartLayout);
            isShowStartPicker = true;

        } else {
            startTpv.dismiss();
            isShowStartPicker = false;
        }
    }

    /**
     * Works like the start picker, but sets endTime and the end label.
     */
    private void showEndTimePicker() {
        if (!isShowEndPicker) {
            endTime = tvEnd.getText().toString();
            endTpv = CommonUtil.showTimePicker(this,
                    CommonUtil.getCalendarFromStr(endTime, "yyyy-MM-dd"),
                    new CommonUtil.TimePickCallBack() {
                        @Override
                        public void onTimeSelectListener(Date date, View v) {
                            endTime = CommonUtil.getTimeStrFromDate(date, "yyyy-MM-dd");
                            tvEnd.setText(endTime);
                            isShowEndPicker = false;
                        }

                        @Override
                        public void onDisMissListener() {
                            isShowEndPicker = false;
                        }
                    }, llEndLayout);
            isShowEndPicker = true;

        } else {
            endTpv.dismiss();
            isShowEndPicker = false;
        }
    }

    private void showTitle() {
        llBottomLayout.setVisibility(View.VISIBLE);
        mToolBar.setVisibility(View.VISIBLE);
        isHiddenTitle = false;
    }

    private void hiddenTitle() {
        llBottomLayout.setVisibility(View.GONE);
        mToolBar.setVisibility(View.GONE);
        isHiddenTitle = true;
    }

    /**
     * While the bars are hidden, back restores them instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (isHiddenTitle) {
            showTitle();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the load helper, which is null only if onCreate never reached getDataFromNet.
     */
    @Override
    protected void onDestroy() {
        if (mHelper != null) {
            mHelper.destory();
        }
        super.onDestroy();
    }


}
