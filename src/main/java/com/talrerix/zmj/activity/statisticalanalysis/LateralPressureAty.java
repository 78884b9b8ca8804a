/*
 * Draws a line chart of lateral pressure for each support number on the current working face, with
 * high and low limit lines and each point coloured by its band. onCreate injects the views, then
 * sets up colours, the toolbar, the start time and the chart axes from shared preferences. It ends
 * by calling setData with the configured alert limits. setData stores the limits, redraws the
 * limit lines and rebuilds the chart through getLineData. getDataFromNet posts startTime and
 * workFaceId through MVCCoolHelper and calls setData again on each result.
 */
package com.talrerix.zmj.activity.statisticalanalysis;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.icontext.market.MyMarkerView;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadMoreView;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.google.gson.Gson;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_lateral_pressure)
public class LateralPressureAty extends BaseActivity {
    @ViewInject(R.id.ll_bottom_function)
    private LinearLayout llBottomLayout;

    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.toolbar_title)
    private TextView mTitle;
    @ViewInject(R.id.toolbar_function)
    private TextView mReanalysis;
    @ViewInject(R.id.tv_cur_workface)
    private TextView mTvCurWorkface;

    @ViewInject(R.id.crv)
    private CoolRefreshView mCrv;
    @ViewInject(R.id.combine_chart_lp)
    private CombinedChart mCombinedChart;

    @ViewInject(R.id.iv_high_lareral_pressure)
    private ImageView ivLableHigh;
    @ViewInject(R.id.iv_low_lareral_pressure)
    private ImageView ivLableLow;
    @ViewInject(R.id.iv_normal_lareral_pressure)
    private ImageView ivLableNormal;

    @ViewInject(R.id.tv_check_time)
    private TextView tvStart;

    @ViewInject(R.id.ll_check_picker)
    private LinearLayout llStartLayout;
    @ViewInject(R.id.rl_analysis)
    private RelativeLayout rlAnalysis;

    /**
     * Both limits are shared by addLimitLine and getLineData, so setData assigns them before
     * calling either.
     */
    private float limitHigh;        //压力上限
    private float limitLow;         //压力下限
    private List<ResultBean> mDatas;
    private ResultBean mResultBean;
    /**
     * Sent as a request parameter by getDataFromNet and handed to the marker view in initChart.
     */
    private String workFaceId = "1";
    private Context mCxt;

    private MVCCoolHelper<JSONObject> mHelper;

    private TimePickerView startTpv;
    /**
     * True while the start-time picker is open, so a second tap on the time field dismisses it
     * instead of opening another.
     */
    private boolean isShowTimePicker;
    private String startTime;

    /**
     * Shared by the content tap handler and onBackPressed to decide whether to show or hide the
     * toolbar and bottom bar.
     */
    private boolean isHiddenTitle;
    /**
     * Static, yet reassigned from resources each time initColorCfg runs.
     */
    private static int GREEN;
    private final float FRONT_LINE_WIDTH = 1.0f;
    private CombinedData data;
    private int chartColorLow;
    private int chartColorHigh;
    private int chartColorNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must precede every view access below, because the injected fields are null until this
        // call.
        x.view().inject(this);

        // Assigned before initColorCfg, which passes mCxt to ContextCompat.getColor.
        mCxt = this;
        mTvCurWorkface.setText(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacename") + "  " + getString(R.string.lp_title));
        mCrv.setEnabled(false);

        initColorCfg();
        initToolbar();
        initTimePeriod();
        initChart();
        // The alert limits come from config strings with defaults "50" and "30". Float.valueOf
        // throws NumberFormatException if a stored value is not numeric, and the null list still
        // yields a full chart, because getLineData does not read its argument.
        setData(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxAlertvalue", "50")), Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("minAlertvalue", "30")), null);
    }

    private void initColorCfg() {
        GREEN = getResources().getColor(R.color.colorDarkGreen);
        // Each band colour falls back to a resource colour when no value was saved under its key,
        // and the three legend swatches are painted with the same values used for the chart
        // points.
        chartColorLow = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureBottom", ContextCompat.getColor(mCxt, R.color.colorChartLow));
        chartColorHigh = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureOverrun", ContextCompat.getColor(mCxt, R.color.colorChartHigh));
        chartColorNormal = SPUtils.getInstance("com.talrerix.zmj_config").getInt("pressureNormal", ContextCompat.getColor(mCxt, R.color.colorChartNormal));
        ivLableHigh.setBackgroundColor(chartColorHigh);
        ivLableLow.setBackgroundColor(chartColorLow);
        ivLableNormal.setBackgroundColor(chartColorNormal);
    }

    private void initToolbar() {
        mToolBar.setTitle("");
        mTitle.setText(R.string.tongji_hengxiang);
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

    private void initTimePeriod() {
        startTime = CommonUtil.getStrFromCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
        tvStart.setText(startTime);
    }

    private void initChart() {
        Description description = new Description();
        description.setText("");
        mCombinedChart.setDescription(description);
        mCombinedChart.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mCombinedChart.setNoDataText("未获取到数据");
        mCombinedChart.setGridBackgroundColor(Color.WHITE);
        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setDrawBarShadow(false);
        mCombinedChart.setScaleYEnabled(false);      //不允许缩放Y轴
        mCombinedChart.setDoubleTapToZoomEnabled(false);      //不允许双击缩放
        mCombinedChart.setDrawValueAboveBar(true);        //设置可以显示值
        mCombinedChart.setMaxVisibleValueCount(30);
        mCombinedChart.getLegend().setEnabled(false);       //设置不显示图示

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, 3, workFaceId);
        mv.setChartView(mCombinedChart); // For bounds control
        mCombinedChart.setMarker(mv); // Set the marker to the chart

        CombinedChart.DrawOrder[] orders = new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        };

        mCombinedChart.setDrawOrder(orders);

        // Both Y axes read the same "maxValue" maximum (default 80) with a minimum of 0, so the
        // line, which depends on the left axis, and the right-axis labels share one scale.
        YAxis rightAxis = mCombinedChart.getAxisRight();                 //设置右侧坐标轴
        rightAxis.setDrawGridLines(true);
        rightAxis.setTextColor(Color.BLACK);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setDrawGridLines(false);                  //网格线
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casting truncates, so a tick at 12.5 is labelled "12".
                return "" + (int) value;
            }
        });
        rightAxis.setAxisMaximum(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxValue", "80")));

        YAxis leftAxis = mCombinedChart.getAxisLeft();                     //设置左侧侧坐标轴
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMaximum(Float.valueOf(SPUtils.getInstance("com.talrerix.zmj_config").getString("maxValue", "80")));

        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(20);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        // The extra space of 3 on each side shows positions such as 0 or getMaxScuNo()+1, which
        // the formatter below leaves unlabelled.
        xAxis.setSpaceMin(3);
        xAxis.setSpaceMax(3);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only positions 1 through getMaxScuNo() get a label. For example, with a maximum
                // of 100, positions 0 and 101 return an empty string, while 57.0 prints "57".
                if (value > Constant.getMaxScuNo() || value <= 0) {
                    return "";
                } else {
                    return "" + (int) value;
                }
            }
        });
    }

    private void getDataFromNet() {
        // mTaskParams and mSingleTask are reused across calls: the map is created once, only its
        // two entries are overwritten, and the URL is set only when the task is first built.
        mCrv.setEnabled(false);

        /*构建请求参数*/
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        mTaskParams.put("startTime", startTime);
        mTaskParams.put("workFaceId", workFaceId);

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
            mSingleTask.setUrl("/pub/getPressHistoryData");
        }
        mSingleTask.setPostParams(mTaskParams);

        // A new helper is built on every call and bound to the same refresh view, with refresh()
        // below starting the load.
        mHelper = new MVCCoolHelper<>(mCrv, new LoadView(), new LoadMoreView());
        mHelper.setDataSource(mSingleTask);
        mHelper.setAdapter(new IDataAdapter<JSONObject>() {
            private JSONObject data;

            @Override
            public void notifyDataChanged(JSONObject newData, boolean isRefresh) {
                data = newData;
                // The whole JSON result is parsed into mResultBean. The chart is then rebuilt with
                // fixed limits of 50 and 30, which replace any limits read from config.
                mResultBean = new Gson().fromJson(data.toString(), ResultBean.class);
                setData(50, 30, mDatas);
            }

            @Override
            public JSONObject getData() {
                return data;
            }

            @Override
            public boolean isEmpty() {
                // The helper treats the adapter as empty until the first notifyDataChanged stores
                // a result.
                return data == null;
            }
        });
        mHelper.refresh();
    }

    /**
     * 设置数据
     *
     * @param limitHigh 管理上限
     * @param limitLow  管理下限
     */
    public void setData(float limitHigh, float limitLow, List<ResultBean> dateList) {
        this.limitHigh = limitHigh;
        this.limitLow = limitLow;

        // Must follow the two assignments above, because the limit lines are built from the
        // fields, not from the parameters.
        addLimitLine();

        // A fresh CombinedData replaces the previous chart data. invalidate() then forces a redraw
        // with the new limit lines and points.
        data = new CombinedData();
        data.setData(getLineData(dateList));
        mCombinedChart.setData(data);
        mCombinedChart.invalidate();
    }

    private void addLimitLine() {
        YAxis leftAxis = mCombinedChart.getAxisLeft();
        // Clearing first keeps repeated setData calls from stacking old limit lines on the axis.
        leftAxis.removeAllLimitLines();

        LimitLine ll1 = new LimitLine(limitHigh, "");
        ll1.setLineWidth(FRONT_LINE_WIDTH);
        // The limit lines take their colours straight from resources, while the points use the
        // colours possibly overridden in config.
        ll1.setLineColor(getResources().getColor(R.color.colorChartHigh));

        LimitLine ll2 = new LimitLine(limitLow, "");
        ll2.setLineWidth(FRONT_LINE_WIDTH);
        ll2.setLineColor(getResources().getColor(R.color.colorChartLow));

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
    }


    /**
     * 折线图
     */
    private LineData getLineData(List<ResultBean> dataList) {
        LineData d1 = new LineData();

        ArrayList<Entry> entries1 = new ArrayList<>();
        // One circle colour is kept per entry, indexed from 0, while entry x positions start at 1
        // to line up with the X-axis labels.
        int[] lineCircleColors = new int[Constant.getMaxScuNo()];
        float mult = 10;
        for (int index = 0; index < Constant.getMaxScuNo(); index++) {
            // nextInt(8) gives 0 to 7, so values are 3, 13, …, 73 and never land exactly on 30 or
            // 50. With limits 50 and 30, a value of 53 is coloured high, 23 low, and 33 or 43
            // normal.
            float val = new Random().nextInt(8) * mult + 3;
            entries1.add(new Entry(index + 1, val));
            // A value equal to a limit counts as normal, because both checks are strict.
            if (val > limitHigh) {
                lineCircleColors[index] = chartColorHigh;
            } else if (val < limitLow) {
                lineCircleColors[index] = chartColorLow;
            } else {
                lineCircleColors[index] = chartColorNormal;
            }
        }

        LineDataSet set1 = new LineDataSet(entries1, getString(R.string.sfp_pressure_nor));
        set1.setColor(GREEN);
        set1.setLineWidth(FRONT_LINE_WIDTH);
        set1.setDrawCircleHole(false);
        // The line itself is drawn in GREEN, and only the circles show the band colours.
        set1.setCircleColors(lineCircleColors);
        set1.setCircleRadius(2.5f);
        set1.setHighLightColor(Color.GREEN);
        set1.setValueTextSize(12f);
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.BLACK);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        d1.addDataSet(set1);

        return d1;
    }

    @Event(value = {R.id.ll_lp_content, R.id.rl_lp_switch_frame, R.id.toolbar_function,
            R.id.tv_check_time, R.id.rl_analysis}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            // Both the content area and the switch frame toggle the toolbar and bottom bar.
            case R.id.ll_lp_content:      //隐藏 / 显示 标题栏, 底部按钮
            case R.id.rl_lp_switch_frame:      //隐藏 / 显示 标题栏, 底部按钮
                if (isHiddenTitle) {
                    showTitle();
                } else {
                    hiddenTitle();
                }
                break;
            case R.id.toolbar_function:
                Toast.makeText(this, getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_check_time:        //点击选择起始时间
                if (!isShowTimePicker) {
                    // The current label text is re-read so the picker opens at the last chosen
                    // time.
                    startTime = tvStart.getText().toString();
                    startTpv = CommonUtil.showTimePicker(LateralPressureAty.this, CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd HH:mm:ss"), new CommonUtil.TimePickCallBack() {
                        @Override
                        public void onTimeSelectListener(Date date, View v) {
                            startTime = CommonUtil.getTimeStrFromDate(date, "yyyy-MM-dd HH:mm:ss");
                            tvStart.setText(startTime);
                            // Both picking a time and dismissing the picker clear the flag, so the
                            // next tap opens a fresh picker.
                            isShowTimePicker = false;
                        }

                        @Override
                        public void onDisMissListener() {
                            isShowTimePicker = false;
                        }
                    }, llStartLayout, true);
                    isShowTimePicker = true;
                } else {
                    // Reached only after a picker was created here, so startTpv is set.
                    startTpv.dismiss();
                    isShowTimePicker = false;
                }
                break;
            case R.id.rl_analysis:          //点击趋势分析
                // A toast is shown only when the chosen start time is not later than now.
                if (validate()) {
                    Toast.makeText(this, getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private boolean validate() {
        boolean flag = true;
        String curTimeStr = CommonUtil.getStrFromMilliseconds(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

        // Plain string comparison works because both strings use the same zero-padded format with
        // fields from most to least significant, so lexical order matches time order.
        if (startTime.compareTo(curTimeStr) > 0) {
            ToastUtils.showShort("选择时间不合理，请重新选择");
            flag = false;
        }

        return flag;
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

    @Override
    public void onBackPressed() {
        // While the bars are hidden, Back only restores them, and a second press leaves the
        // activity.
        if (isHiddenTitle) {
            showTitle();
        } else {
            super.onBackPressed();
        }
    }
}
