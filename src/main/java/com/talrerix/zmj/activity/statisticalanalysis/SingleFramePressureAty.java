/*
 * Shows a line chart of the pressure history of one support, chosen by scuNo, over a date range of
 * at most seven calendar days. onCreate reads settings from SharedPreferences, sets up colors,
 * toolbar, a default three-day range and the chart, then loads front-column data. Each load posts
 * the range, data source, pressure type and scuNo to /pub/getPressHistoryData, parses the reply
 * with Gson and passes the list to setData. setData draws the alarm limit lines and builds one or
 * two colored series through getLineData. The front-and-back view needs two requests in order:
 * pressType "2" loads the front series and keeps it in mDatasRecord, then pressType "3" loads the
 * back series, and both are drawn against one shared time origin.
 */
package com.talrerix.zmj.activity.statisticalanalysis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.bean.HolderInfoBean;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.icontext.market.MyMarkerView;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_single_frame_pressure)
public class SingleFramePressureAty extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.toolbar_title)
    private TextView mTitle;
    @ViewInject(R.id.toolbar_function)
    private TextView mReanalysis;

    @ViewInject(R.id.combine_chart_sfp)
    private LineChart mCombinedChart;
    @ViewInject(R.id.ll_bottom_function)
    private LinearLayout llBottomLayout;
    @ViewInject(R.id.tv_cur_scu_no)
    private TextView mTvCurScu;
    @ViewInject(R.id.tv_holder_number)
    private TextView tvHolderNum;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStart;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEnd;
    @ViewInject(R.id.ll_start_picker)
    private LinearLayout llStartLayout;
    @ViewInject(R.id.ll_end_picker)
    private LinearLayout llEndLayout;
    @ViewInject(R.id.ll_holder_number)
    private LinearLayout llHolderPickerLayout;
    @ViewInject(R.id.iv_high_sfp)
    private ImageView ivLableHigh;
    @ViewInject(R.id.iv_low_sfp)
    private ImageView ivLableLow;
    @ViewInject(R.id.iv_normal_sfp)
    private ImageView ivLableNormal;

    @ViewInject(R.id.crv)
    private CoolRefreshView mCrv;
    @ViewInject(R.id.rl_analysis)
    private RelativeLayout rlAnalysis;

    private MVCCoolHelper<JSONObject> mHelper;
    private Context mCxt;

    /**
     * Last parsed reply; getLineData also reuses it as a loop variable, so after plotting it holds
     * the last sample rather than the reply.
     */
    private ResultBean mResultBean;
    private List<ResultBean> mDatas;
    private List<ResultBean> mDatasBack;
    private CombinedData data_front;
    private CombinedData data_back;
    private MyMarkerView mv;

    /**
     * Alarm bounds stored by setData and read afterwards by addLimitLine and getLineData, so
     * setData must store them before calling either one.
     */
    private float limitHigh;
    private float limitLow;
    private final float FRONT_LINE_WIDTH = 1f;
    private String startTime;
    private String endTime;
    /**
     * Epoch seconds of the chart's x origin; every entry's x is a sample time minus this value,
     * and the axis formatter adds it back when drawing labels.
     */
    private long startTimeSeconds;
    private long endTimeSeconds;
    private float deltTimeSeconds;

    private int chartColorHigh;
    private int chartColorLow;
    private int chartColorNormal;
    /**
     * Static color for the line of each non-black series; chartColorNormal colors only the
     * in-range circles.
     */
    private static int GREEN;            //正常压力折线的颜色

    /**
     * True while the toolbar and bottom bar are hidden; the content tap and onBackPressed both
     * read it.
     */
    private boolean isHiddenTitle;

    private TimePickerView startTpv;
    private TimePickerView endTpv;
    /**
     * Each flag records whether its picker is open, so a second tap on the same control closes
     * that picker instead of opening another.
     */
    private boolean isShowStartPicker;
    private boolean isShowEndPicker;
    private boolean isShowHolderPicker;

    private OptionsPickerView<HolderInfoBean> holderOpv;
    private boolean isShowHolderPickerType;

    private OptionsPickerView<HolderInfoBean> holder_choose;
    /**
     * "0" front, "1" back, "2" first stage of front-and-back, "3" second stage; getDataFromNet and
     * setData branch on it.
     */
    private String pressType;


    private String scuNo; //当前支架的scuNo
    /**
     * Read from the "supportPressure2" preference; when false, the popup offers only the
     * front-column option.
     */
    private boolean isBackPressure;
    /**
     * Highest support number, read once in onCreate; it bounds switchScuNo and sets the size of
     * the support picker list.
     */
    private static int MaxScuNo;
    private int curScuNo;
    private View contentView;
    private TextView tv_qian, tv_hou, tv_qianhou;
    private CustomPopWindow mCustomPopWindow;
    @ViewInject(R.id.ll_choose_zhijia)
    LinearLayout ll_choose_zhijia;
    @ViewInject(R.id.tv_holder_choose)
    private TextView tv_holder_choose;
    /**
     * Front series saved by stage "2" so that stage "3" can plot it beside the back series it
     * fetches.
     */
    private List<ResultBean> mDatasRecord = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before initData and the other init methods, because they write to the injected
        // views.
        x.view().inject(this);
        mCxt = this;
        // The preference must hold an integer string; Integer.valueOf throws on a missing or
        // non-numeric value, and onCreate would fail.
        MaxScuNo = Integer.valueOf(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacesupportcount"));
        initData();
        initColorCfg();
        initToolbar();
        // Must run before initChart, because the marker is built with the startTimeSeconds set
        // here.
        initTimePeriod();
        hiddenTitle();
        initChart();
        //初始化时候加载前柱数据
        pressType = "0";
        getDataFromNet(pressType);

        contentView = LayoutInflater.from(this).inflate(R.layout.pop_item, null);
        tv_qian = (TextView) contentView.findViewById(R.id.tv_qian);
        tv_hou = (TextView) contentView.findViewById(R.id.tv_hou);
        tv_qianhou = (TextView) contentView.findViewById(R.id.tv_qianhou);
        tv_qian.setOnClickListener(this);
        tv_hou.setOnClickListener(this);
        tv_qianhou.setOnClickListener(this);
        // isBackPressure was set in initData, so the back options can be shown or hidden here.
        if (isBackPressure) {
            tv_hou.setVisibility(View.VISIBLE);
            tv_qianhou.setVisibility(View.VISIBLE);
        } else {
            tv_hou.setVisibility(View.GONE);
            tv_qianhou.setVisibility(View.GONE);
        }
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create();
    }

    @Override
    public void onClick(View v) {
        // Every popup choice closes the popup first, including the option already selected.
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        switch (v.getId()) {
            case R.id.tv_qian:
                tv_holder_choose.setText("前柱压力");
                // A refetch happens only when the type changes; picking the option already shown
                // just resets its label. After a combined load pressType is "3", so choosing
                // front-and-back again still reloads it.
                if (!TextUtils.equals(pressType, "0")) {
                    pressType = "0";
                    getDataFromNet(pressType);
                }
                break;
            case R.id.tv_hou:
                tv_holder_choose.setText("后柱压力");
                if (!TextUtils.equals(pressType, "1")) {
                    pressType = "1";
                    getDataFromNet(pressType);
                }
                break;
            case R.id.tv_qianhou:
                tv_holder_choose.setText("前后柱压力");
                if (!TextUtils.equals(pressType, "2")) {
                    pressType = "2";
                    getDataFromNet(pressType);
                }
                break;
        }

    }

    private void initData() {
        isBackPressure = SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("supportPressure2");
        // Falls back to support 1 when the launching intent carries no "ScuNo" extra.
        curScuNo = getIntent().getIntExtra("ScuNo",1);
        scuNo = curScuNo + "";
        mTvCurScu.setText(scuNo + getString(R.string.sfp_title));
        tvHolderNum.setText(scuNo);
        tv_holder_choose.setText("前柱压力");
    }

    private void initColorCfg() {
        GREEN = getResources().getColor(R.color.colorDarkGreen);

        // Each color comes from the config preferences and falls back to a resource color; the
        // three legend swatches take the same values.
        chartColorLow = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureBottom", ContextCompat.getColor(mCxt, R.color.colorChartLow));
        chartColorHigh = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureOverrun", ContextCompat.getColor(mCxt, R.color.colorChartHigh));
        chartColorNormal = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureNormal", ContextCompat.getColor(mCxt, R.color.colorChartNormal));

        ivLableHigh.setBackgroundColor(chartColorHigh);
        ivLableLow.setBackgroundColor(chartColorLow);
        ivLableNormal.setBackgroundColor(chartColorNormal);
    }

    private void initToolbar() {
        if (mToolBar != null) {
            mToolBar.setTitle("");
            mTitle.setText(getString(R.string.single_frame_pressure));
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.title_btn_back));
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishSelf();
                }
            });
        }
    }

    /**
     * Sets the default range from three days ago to today. The strings hold only dates; the second
     * counts keep the current time of day.
     */
    private void initTimePeriod() {
        Calendar c = Calendar.getInstance();
        endTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvEnd.setText(endTime);
        endTimeSeconds = c.getTimeInMillis() / 1000;

        // Moves the same calendar back, so endTimeSeconds must be read before this call.
        c.add(Calendar.DATE, -3);
        startTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvStart.setText(startTime);
        startTimeSeconds = c.getTimeInMillis() / 1000;

        deltTimeSeconds = endTimeSeconds - startTimeSeconds;
    }




    private void initChart() {
        initChart(mCombinedChart);
    }

    /**
     * Configures axes, marker and gestures once; later loads only swap the data and limit lines.
     */
    private void initChart(LineChart mCombinedChart) {
        Description description = new Description();
        description.setText("");
        mCombinedChart.setDescription(description);
        mCombinedChart.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mCombinedChart.setNoDataText("该时间范围暂无数据");
        //网格背景颜色
        mCombinedChart.setGridBackgroundColor(Color.WHITE);
        //是否显示网格，设置为false之后，getGridBackgroundColor()将不起作用
        mCombinedChart.setDrawGridBackground(false);

        //Y轴是否可以缩放
        mCombinedChart.setScaleYEnabled(false);
        //是否可以双击放大，默认为true
        mCombinedChart.setDoubleTapToZoomEnabled(false);

        //设置图表显示的数据点数，当数据量大的时候隐藏部分数据值
        mCombinedChart.setMaxVisibleValueCount(30);
        mCombinedChart.getLegend().setEnabled(false);//折线名称

        // The marker starts with the default range origin; getLineData updates it for each plotted
        // series.
        mv = new MyMarkerView(this, R.layout.custom_marker_view, 1,startTimeSeconds);
        mv.setChartView(mCombinedChart);
        mCombinedChart.setMarker(mv);

        setChartDoubleClick();

        YAxis rightAxis = mCombinedChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setTextColor(Color.BLACK);      //右侧数字颜色
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularity(1f);       //数据之间的间距
        // Both y axes run from 0 to the "maxValue" config string (80 if unset), which must parse
        // as a float.
        rightAxis.setAxisMaximum(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxValue", "80")));

        YAxis leftAxis = mCombinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);     //左侧数字颜色
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxValue", "80")));
        leftAxis.setDrawGridLines(false);

        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        // Because x is measured in seconds, this leaves up to 1000 seconds of empty room after the
        // last sample.
        xAxis.setSpaceMax(1000f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With an origin of 08:00:00, a value of 90 shows as 08:01:30 after its month and
                // day. x at 0 or below gets no label. startTimeSeconds is read at draw time, so
                // labels follow the latest origin.
                int x = (int) value;
                return (x > 0) ? CommonUtil.getStrFromMilliseconds((startTimeSeconds + x) * 1000, "MM-dd HH:mm:ss") : "";
            }
        });  //x轴
        xAxis.setTextColor(Color.BLACK);  //x轴数字颜色
    }

    private void setChartDoubleClick() {
        mCombinedChart.setOnChartGestureListener(new OnChartGestureListener() {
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
                // A double tap resets any zoom or pan: an identity scale is applied to the
                // viewport, and then fitScreen shows the whole data range.
                Matrix matrix = new Matrix();
                matrix.postScale(1, 1);
                mCombinedChart.getViewPortHandler().refresh(matrix, mCombinedChart, false);
                mCombinedChart.fitScreen();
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
    }

    /**
     * Rebuilds the request for type. Types "0" and "2" ask for pressureType 0; "1" and "3" ask for
     * 1; any other type sends no pressureType. The day strings are widened to full days, from
     * 00:00:00 to 23:59:59.
     */
    private void initSingleTask(String type) {
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        mTaskParams.clear();

        mTaskParams.put("startTime", startTime + " 00:00:00");
        mTaskParams.put("endTime", endTime + " 23:59:59");
        mTaskParams.put("dataSource", MqttManager.getInstance().getDataSrc());
        if (TextUtils.equals(type, "1")) {
            mTaskParams.put("pressureType", "1");
        } else if (TextUtils.equals(type, "0")) {
            mTaskParams.put("pressureType", "0");
        }else if (TextUtils.equals(type,"2")){
            mTaskParams.put("pressureType", "0");
        }else if (TextUtils.equals(type,"3")){
            mTaskParams.put("pressureType", "1");
        }
        mTaskParams.put("scuNo", scuNo);

        mSingleTask = new SingleTask(this);
        mSingleTask.setUrl("/pub/getPressHistoryData");
        mSingleTask.setPostParams(mTaskParams);
    }

    /**
     * Each call builds a new helper and task from the current scuNo and date range, so every field
     * those read must be set before calling.
     */
    private void getDataFromNet(final String type) {
        mTaskHelper = new TaskHelper<>();
        // Pull-to-refresh is disabled while this screen loads data.
        mCrv.setEnabled(false);
        mTvCurScu.setText(scuNo + getString(R.string.sfp_title));
        initSingleTask(type);

        showProgressDialog(mCxt, "", "获取数据中", false, false);
        // The progress dialog closes on both success and failure. A failure only logs, and the
        // chart keeps its previous data.
        mTaskCallback = new TaskCallback(this, false) {
            @Override
            public void onFailed() {
                Log.e("getWorkFaceState", "onFailed");
                cancleProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                cancleProgressDialog();
                Log.e("getDataFromNet: ", jsonObject.toString());
                mResultBean = new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                mDatas = mResultBean.pressHistoryData;
                // Branches on the type captured for this request, not on the pressType field, so
                // each reply is drawn the way it was requested.
                if (TextUtils.equals(type, "0")) {
                    setData(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxAlertvalue", "50")),
                            Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("minAlertvalue", "30")), mDatas, null, mCombinedChart);
                } else if (TextUtils.equals(type, "1")) {
                    setData(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxAlertvalue", "50")),
                            Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("minAlertvalue", "30")), null, mDatas, mCombinedChart);
                } else if (TextUtils.equals(type, "2")) {
                    setData(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxAlertvalue", "50")),
                            Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("minAlertvalue", "30")), mDatas, null, mCombinedChart);
                    // Stage one of the combined view: its front list is kept, and pressType
                    // switches to "3" before the second request, so setData treats that request's
                    // reply as the back half.
                    mDatasRecord = mDatas;
                    pressType = "3";
                    getDataFromNet(pressType);
                }else if (TextUtils.equals(type,"3")){
                    setData(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxAlertvalue", "50")),
                            Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("minAlertvalue", "30")), null, mDatas, mCombinedChart);
                }
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }


    /**
     * 默认设置前柱数据
     *
     * @param limitHigh 报警上限
     * @param limitLow  报警下限
     */
    public void setData(float limitHigh, float limitLow, List<ResultBean> dateList, List<ResultBean> dateListBack, LineChart mCombinedChart) {

        this.limitHigh = limitHigh;
        this.limitLow = limitLow;
        // Clears and redraws the limit lines with the new bounds before any series is colored
        // against them.
        addLimitLine(mCombinedChart);
        LineData data = new LineData();
        // An empty or null list adds no set; if nothing is added, the chart shows its no-data
        // text.
        if (dateList != null && dateList.size() > 0) {
            data.addDataSet(getLineData(dateList, false));
        }
        if (dateListBack != null && dateListBack.size() > 0) {
            // Combined view: the origin is the earlier of the two first samples. Front starting at
            // 08:00:00 and back at 08:00:10 give an origin of 08:00:00, so back x values start at
            // 10.
            if (TextUtils.equals(pressType, "3")) {
                // Both series are measured from one origin, the earlier of their first samples.
                startTimeSeconds = CommonUtil.getSecondsFromStr(dateListBack.get(0).Time, "yyyy-MM-dd HH:mm:ss");
                if (mDatasRecord != null && mDatasRecord.size() > 0) {
                    startTimeSeconds = Math.min(startTimeSeconds, CommonUtil.getSecondsFromStr(mDatasRecord.get(0).Time, "yyyy-MM-dd HH:mm:ss"));
                }
                // The front series comes from mDatasRecord and is drawn in the normal colors; the
                // back series is drawn black.
                data.addDataSet(getLineData(mDatasRecord, false));
                data.addDataSet(getLineData(dateListBack, true));
            }else {
                data.addDataSet(getLineData(dateListBack, false));
            }
        } else if (TextUtils.equals(pressType, "3")) {
            // No back samples: the combined view keeps the front series of stage one.
            data.addDataSet(getLineData(mDatasRecord, false));
        }
        mCombinedChart.setData(data);
        mCombinedChart.invalidate();
    }

    private void addLimitLine(LineChart mCombinedChart) {
        YAxis leftAxis = mCombinedChart.getAxisLeft();
        // Removing old lines first keeps repeated loads from stacking extra limit lines on the
        // axis.
        leftAxis.removeAllLimitLines();

        LimitLine llHigh = new LimitLine(limitHigh, "");
        llHigh.setLineWidth(1f);
        llHigh.setLineColor(chartColorHigh);

        LimitLine llLow = new LimitLine(limitLow, "");
        llLow.setLineWidth(1f);
        llLow.setLineColor(chartColorLow);

        leftAxis.addLimitLine(llHigh);   //上面的线状分割
        leftAxis.addLimitLine(llLow);    //下面的线状分割
    }

    /**
     * Turns samples into one LineDataSet, or returns null for a null or empty list. Each Time must
     * parse as "yyyy-MM-dd HH:mm:ss" and each Value as a float.
     */
    private LineDataSet getLineData(List<ResultBean> datas, boolean isBlack) {
        LineDataSet lineDataSet = null;
        if (datas != null && datas.size() != 0) {
            ArrayList<Entry> entries = new ArrayList<>();
            int[] lineCircleColors = new int[datas.size()];
            // The x-axis labels and the marker use startTimeSeconds: the first sample time of a
            // series alone, or the origin that setData gives both series of the combined view.
            if (!TextUtils.equals(pressType, "3")) {
                startTimeSeconds = CommonUtil.getSecondsFromStr(datas.get(0).Time,"yyyy-MM-dd HH:mm:ss");
            }
            // Records the last sample's time; the first sample's time becomes the origin unless
            // the combined view already set a shared one.
            endTimeSeconds = CommonUtil.getSecondsFromStr(datas.get(datas.size() - 1).Time, "yyyy-MM-dd HH:mm:ss");
            // Keeps the marker on the same origin as the entries, so its time readout matches the
            // axis.
            mv.setStartTimeSeconds(startTimeSeconds);
            for (int i = 0; i < datas.size(); i++) {
                mResultBean = datas.get(i);
                float value = Float.valueOf(mResultBean.Value);
                // X is seconds since the origin. With an origin at 08:00:00, a sample at
                // 08:00:30 gets x = 30.
                entries.add(new Entry(CommonUtil.getSecondsFromStr(datas.get(i).Time,"yyyy-MM-dd HH:mm:ss") - startTimeSeconds, value));

                // With limits 50 and 30: 55 gets the high color, 25 the low color, and 40 or
                // exactly 50 the in-range color, which is black for a black series.
                if (value > limitHigh) {
                    lineCircleColors[i] = chartColorHigh;
                } else if (value < limitLow) {
                    lineCircleColors[i] = chartColorLow;
                } else {
                    if (isBlack) {
                        lineCircleColors[i] = Color.BLACK;
                    } else {
                        lineCircleColors[i] = chartColorNormal;
                    }
                }
            }
            // The set is tied to the left axis, so it is scaled against the left axis range and
            // its limit lines.
            lineDataSet = new LineDataSet(entries, getString(R.string.sfp_pressure_nor));
            if (isBlack) {
                lineDataSet.setColor(Color.BLACK);
            } else {
                lineDataSet.setColor(GREEN);
            }
            lineDataSet.setLineWidth(FRONT_LINE_WIDTH);
            //圆圈中间是否有空心
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleColors(lineCircleColors);
            //圆的半径
            lineDataSet.setCircleRadius(2.5f);
            //当点击图像的时候，图上面显示的十字线的颜色
            lineDataSet.setHighLightColor(Color.GREEN);
            //设置折线上的数值字体大小
            lineDataSet.setValueTextSize(12f);
            //折线上是否显示数值包括折线点
            lineDataSet.setDrawValues(true);
            //设置数值的颜色
            lineDataSet.setValueTextColor(Color.BLACK);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        }
        return lineDataSet;
    }

    /**
     * Click handler that xUtils binds to every listed view.
     */
    @Event(value = {R.id.ll_sfp_content, R.id.toolbar_function, R.id.tv_sfp_up_holder, R.id.tv_sfp_next_holder, R.id.rl_analysis, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_holder_number,R.id.ll_choose_zhijia}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_sfp_content:
                if (isHiddenTitle) {
                    showTitle();
                } else {
                    hiddenTitle();
                }
                break;
            case R.id.toolbar_function:
                Toast.makeText(this, "点击了重新分析", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_sfp_up_holder:
                switchScuNo(false);
                break;
            case R.id.ll_choose_zhijia:
                if (mCustomPopWindow != null) {
                    // Drops the popup below the selector, shifted 45dp right and 20px down.
                    mCustomPopWindow.showAsDropDown(ll_choose_zhijia, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                            getResources().getDisplayMetrics()), 20);
                }
                break;
            case R.id.tv_sfp_next_holder:
                switchScuNo(true);
                break;
            case R.id.rl_analysis:
                if (validate()) {
                    // A finished combined load is left at "3"; resetting it to "2" makes a rerun
                    // fetch both halves again.
                    if (TextUtils.equals(pressType, "3")){
                        pressType = "2";
                    }
                    getDataFromNet(pressType);
                }
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_holder_number:
                final List<HolderInfoBean> datas = new ArrayList<>();
                // Lists supports 1 to MaxScuNo; the picker opens at index curScuNo - 1, which is
                // the current support.
                for (int i = 0; i < MaxScuNo; i++) {
                    datas.add(new HolderInfoBean((i + 1) + "", (i + 1) + "号支架"));
                }
                if (!isShowHolderPicker) {
                    holderOpv = CommonUtil.showOptionPicker2(this, datas,curScuNo - 1, new CommonUtil.OptionPickCallBack() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            scuNo = datas.get(options1).getNum();
                            tvHolderNum.setText(scuNo);
                            // Choosing a support here only updates the state and the label; data
                            // loads on the next analysis tap.
                            curScuNo = Integer.valueOf(scuNo);
                            isShowHolderPicker = false;
                        }

                        @Override
                        public void onDisMissListener() {
                            isShowHolderPicker = false;
                        }
                    }, llHolderPickerLayout);
                    isShowHolderPicker = true;
                } else {
                    holderOpv.dismiss();
                    isShowHolderPicker = false;
                }
                break;
        }
    }

    /**
     * 切换支架号
     */
    private void switchScuNo(boolean isNext) {
        // On support 1, previous stays at 1; on support MaxScuNo, next stays at MaxScuNo;
        // otherwise the number moves by one. With MaxScuNo 120 on support 120, next gives 120 and
        // previous gives 119.
        curScuNo = curScuNo == 1 ? (isNext ? curScuNo + 1 : 1)
                : (curScuNo == MaxScuNo ? (isNext ? MaxScuNo : curScuNo - 1) : (isNext ? curScuNo + 1 : curScuNo - 1));
        scuNo = String.valueOf(curScuNo);
        tvHolderNum.setText(scuNo);
        mTvCurScu.setText(scuNo + getString(R.string.sfp_title));

        // A new support reloads right away, but only if the chosen range still passes validation.
        if (validate()) {
            if (TextUtils.equals(pressType, "3")) {
                pressType = "2";
            }
            getDataFromNet(pressType);
        }
    }

    /**
     * Rejects a start date after the end date, or more than six day steps between them. Day 1 to
     * day 7 passes; day 1 to day 8 is refused.
     */
    private boolean validate() {
        boolean isValid = false;
        Calendar startCalendar = CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd");
        Calendar endCalendar = CommonUtil.getCalendarFromStr(endTime, "yyyy-MM-dd");

        if (startCalendar.after(endCalendar)) {
            ToastUtils.showShort("选择时间不合理，请重新选择");
        } else if (getDays(startCalendar, endCalendar) > 6) {
            ToastUtils.showShort("只能查询7天以内的数据，请重新选择");
        } else {
            isValid = true;
        }
        return isValid;
    }

    //计算两个时间之间的天数
    private int getDays(Calendar start, Calendar end) {
        // Counts single-day steps from start until it has the same year and day of year as end. It
        // moves start forward in place, and it ends only when start is not after end, which
        // validate checks first.
        int days = 0;
        Calendar date = start;
        while (date.get(Calendar.YEAR) != end.get(Calendar.YEAR)
                || date.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR)) {
            date.add(Calendar.DAY_OF_YEAR, 1);
            days += 1;
        }
        return days;
    }

    private void showStartTimePicker() {
        if (!isShowStartPicker) {
            // The picker opens on the date shown in the label; a pick updates startTime and the
            // label, and the next analysis tap uses them.
            startTime = tvStart.getText().toString();
            startTpv = CommonUtil.showTimePicker(this, CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd"),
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
     * Mirrors showStartTimePicker for the end date, endTime and its own open flag.
     */
    private void showEndTimePicker() {
        if (!isShowEndPicker) {
            endTime = tvEnd.getText().toString();
            endTpv = CommonUtil.showTimePicker(this, CommonUtil.getCalendarFromStr(endTime, "yyyy-MM-dd"),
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

    /**
     * Shows the toolbar and bottom bar again; the screen starts with them hidden.
     */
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
     * When the bars are hidden, back shows them; back leaves the screen only while they are
     * visible.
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
     * Releases mHelper, if one is set, before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mHelper != null) {
            mHelper.destory();
        }
        super.onDestroy();
    }

}
