/*
 * Displays a bar chart of fixed sample points, a title built from the stored work-face name, and a
 * bottom bar for choosing a start and end date. onCreate injects the views, sets a three-day
 * default window, then fills the chart, and later steps rely on that order. Tapping the chart
 * switch hides or shows the toolbar and date bar, and back restores them before leaving the
 * screen. The analysis button checks the window through validate and getDays. getDataFromNet
 * builds a POST request from the same startTime and endTime strings and parses the reply into
 * mResultBean.
 */
package com.talrerix.zmj.activity.statisticalanalysis;

import android.os.Bundle;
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
import com.talrerix.zmj.widgets.passageshapeview.PassageShapeView;
import com.talrerix.zmj.widgets.passageshapeview.Point;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.common.L;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadMoreView;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shizhefei.mvc.IDataAdapter;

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

/**
 * 采场通过性界面
 */
@ContentView(R.layout.aty_passage_shape)
public class PassageShapeAty extends BaseActivity {

    @ViewInject(R.id.ll_bottom_function)
    private LinearLayout llBottomLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.toolbar_title)
    private TextView mTitle;
    @ViewInject(R.id.toolbar_function)
    private TextView mReanalysis;
    @ViewInject(R.id.rl_analysis)
    private RelativeLayout rlAnalysis;

    private boolean isHiddenTitle;                //两个标题是否是隐藏

    private ArrayList<Point> mListDatas;             //通过性柱状图的数据源
    @ViewInject(R.id.psv_ps_chart)
    private PassageShapeView mPsv;               //通过性柱状图
    private static int GREEN;
    private int chartWidth;
    private int chartHeight;
    @ViewInject(R.id.tv_ps_title)
    private TextView mTvCurWorkface;              //采场通过性title上的  当前的工作面 布局
    @ViewInject(R.id.crv)
    private CoolRefreshView mCrv;
    private List<ResultBean> mDatas;
    /**
     * Set by the data adapter in getDataFromNet each time a reply arrives, and null until then.
     */
    private ResultBean mResultBean;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStart;        //起始日期
    @ViewInject(R.id.ll_start_picker)
    private LinearLayout llStartLayout;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEnd;          //终止日期
    @ViewInject(R.id.ll_end_picker)
    private LinearLayout llEndLayout;

    private boolean isShowStartPicker;             //标志位：是否显示起始时间选择框，默认隐藏
    private boolean isShowEndPicker;               //标志位：是否显示结束时间选择框，默认隐藏
    private TimePickerView startTpv;
    private TimePickerView endTpv;

    /**
     * Dates as yyyy-MM-dd text, set by initTimePeriod and the pickers and kept equal to tvStart
     * and tvEnd; validate and getDataFromNet read these strings rather than the views.
     */
    private String startTime;
    private String endTime;

    //网络访问配置
    private MVCCoolHelper<JSONObject> mHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Binds the @ViewInject fields, so every view access below needs this to run first or the
        // fields are still null.
        x.view().inject(this);
        L.e("width", "onCreate");
        // Title text is the work-face name saved in shared preferences under workfacename, then
        // two spaces, then the fixed chart title.
        mTvCurWorkface.setText(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacename")  +"  "
                + getString(R.string.ps_title));
        GREEN = getResources().getColor(R.color.colorDarkGreen);
        initToolbar();
        initTimePeriod();    //初始化查询的时间段
        initDatas();
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        if (mToolBar != null) {
            // A blank title keeps the toolbar's own title empty, so only mTitle shows the heading.
            mToolBar.setTitle(" ");
            mTitle.setText(R.string.passage_shape);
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
    }

    /**
     * 默认为 最近三天的数据
     */
    private void initTimePeriod() {
        // Example: on the 10th of a month the end is the 10th and the start the 7th, a window that
        // getDays counts as 3 and validate accepts.
        Calendar c = Calendar.getInstance();
        endTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvEnd.setText(endTime);
        c.add(Calendar.DAY_OF_MONTH, -3);
        startTime = CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd");
        tvStart.setText(startTime);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        //初始化 柱状图的值
        mListDatas = new ArrayList<>();
        // Fixed sample points handed to the chart once at creation; nothing in this class replaces
        // them later.
        mListDatas.add(new Point(70, 22,  true));
        mListDatas.add(new Point(80, 21,  true));
        mListDatas.add(new Point(83, 20,  true));
        mListDatas.add(new Point(80, 16,  true));
        mListDatas.add(new Point(69, 8,  true));
        mListDatas.add(new Point(65, 6,  true));
        mListDatas.add(new Point(70, 3,  true));
        mListDatas.add(new Point(60, 1,  true));
        mPsv.setDatas(mListDatas);

    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.rl_ps_switch,R.id.toolbar_function,R.id.rl_analysis,R.id.tv_start_time,R.id.tv_end_time})
    private void getEvent(View view) {
        // The xUtils @Event annotation routes taps on the five listed view ids here, and the id
        // picks the action.
        switch (view.getId()) {                                //设置标题的 显示和隐藏
            case R.id.rl_ps_switch:
                // Toggle: the flag that hiddenTitle and showTitle set decides which one runs.
                if (isHiddenTitle) {
                    showTitle();
                } else {
                    hiddenTitle();
                }
                break;
            case R.id.toolbar_function:
                Toast.makeText(this, getString(R.string.function_is_on_building),Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_analysis:
                // The date window is checked first, so an invalid range only produces the warning
                // toast from validate.
                if(validate()){
                    Toast.makeText(this, getString(R.string.function_is_on_building),Toast.LENGTH_SHORT).show();
                }
                //TODO 发起数据请求
                break;
            case R.id.tv_start_time:       //选择起始时间
                showStartTimePicker();
                break;
            case R.id.tv_end_time:         //选择结束时间
                showEndTimePicker();
                break;
            default:
                break;
        }
    }

    private void getDataFromNet(){
        mCrv.setEnabled(false);

        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        // Day strings are widened to whole days, from midnight on the start day to the last second
        // on the end day, so a window from the 7th to the 10th covers all four days.
        mTaskParams.put("startTime", startTime + " 00:00:00");  //开始时间
        mTaskParams.put("endTime", endTime + " 23:59:59");      //结束时间
        mTaskParams.put("scuNo", "1");
        // The task and its URL are created once and reused; only the POST parameters are set again
        // on each call, so changed dates take effect.
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
            mSingleTask.setUrl("/pub/getPressHistoryData");
        }
        mSingleTask.setPostParams(mTaskParams);

        // A new helper is built on every call, bound to the refresh view, the shared task and
        // fresh load views.
        mHelper = new MVCCoolHelper<>(mCrv, new LoadView(), new LoadMoreView());
        mHelper.setDataSource(mSingleTask);

        mHelper.setAdapter(new IDataAdapter<JSONObject>() {
            private JSONObject data ;
            @Override
            public void notifyDataChanged(JSONObject newData, boolean isRefresh) {
                data = newData;
                mResultBean = new Gson().fromJson(data.toString(), ResultBean.class);
            }
            @Override
            public JSONObject getData() {
                return data;
            }
            @Override
            public boolean isEmpty() {
                // Empty only until the first reply has been stored.
                return data == null;
            }
        });
        // Starts the load; the reply reaches notifyDataChanged above.
        mHelper.refresh();
    }


    /**
     * 校验数据时间段是否合理
     */
    private boolean validate(){
        boolean isValidated = false;
        Calendar startCalendar = CommonUtil.getCalendarFromStr(startTime,"yyyy-MM-dd");
        Calendar endCalendar = CommonUtil.getCalendarFromStr(endTime,"yyyy-MM-dd");
        // A start after the end is refused before getDays runs, because getDays only counts
        // forward; the same day for both passes with 0 days.
        if(startCalendar.after(endCalendar)){
            ToastUtils.showShort("选择时间不合理，请重新选择");
        }else{
            // getDays counts day steps, so the limit of 6 allows seven calendar days: the 1st to
            // the 7th gives 6 and passes, the 1st to the 8th gives 7 and is refused.
            if(getDays(startCalendar,endCalendar)>6){
                ToastUtils.showShort("只能查询7天以内的数据，请重新选择");
            }else{
                isValidated = true;
            }
        }
        return isValidated;
    }

    /**
     * 计算时间段的天数（会修改 start）
     */
    private int getDays(Calendar start,Calendar end){
        // Steps start forward one day at a time until its year and day-of-year both equal those of
        // end, so the time of day is ignored; start must not be after end, or the two never match.
        int days = 0;
        while(!((start.get(Calendar.YEAR) == end.get(Calendar.YEAR))
                && (start.get(Calendar.DAY_OF_YEAR)==end.get(Calendar.DAY_OF_YEAR)))){
            // Adding to DAY_OF_YEAR rolls across a year end, so windows spanning a new year are
            // counted the same way.
            start.add(Calendar.DAY_OF_YEAR,1);
            days ++;
        }
        return days;
    }

    /**
     * 显示起始时间选择框
     */
    private void showStartTimePicker() {
        // A second tap while this picker is open closes it instead, and the flag tracks which case
        // applies.
        if(!isShowStartPicker){
            // Reads the shown date so the picker opens on it.
            startTime = tvStart.getText().toString();
             startTpv = CommonUtil.showTimePicker(this, CommonUtil.getCalendarFromStr(startTime,"yyyy-MM-dd"), new CommonUtil.TimePickCallBack() {
                @Override
                public void onTimeSelectListener(Date date, View v) {
                    startTime = CommonUtil.getTimeStrFromDate(date,"yyyy-MM-dd");
                    tvStart.setText(startTime);
                    // Both callbacks clear the flag, so the next tap opens a fresh picker.
                    isShowStartPicker = false;
                }

                @Override
                public void onDisMissListener() {
                    isShowStartPicker = false;
                }
            },llStartLayout);
            isShowStartPicker = true;

        }else{
            // startTpv is always set here, because the flag only becomes true after the picker is
            // created.
            startTpv.dismiss();
            isShowStartPicker = false;
        }

    }

    /**
     * 显示结束时间选择框
     */
    private void showEndTimePicker() {
        // Same toggle as showStartTimePicker, for the end date; each picker has its own flag, so
        // both can be open at once.
        if(!isShowEndPicker){
            endTime = tvEnd.getText().toString();
            endTpv = CommonUtil.showTimePicker(this, CommonUtil.getCalendarFromStr(endTime,"yyyy-MM-dd"), new CommonUtil.TimePickCallBack() {
                @Override
                public void onTimeSelectListener(Date date, View v) {
                    endTime = CommonUtil.getTimeStrFromDate(date,"yyyy-MM-dd");
                    tvEnd.setText(endTime);
                    isShowEndPicker = false;
                }

                @Override
                public void onDisMissListener() {
                    isShowEndPicker = false;
                }
            },llEndLayout);
            isShowEndPicker = true;
        }else{
            endTpv.dismiss();
            isShowEndPicker = false;
        }

    }

    /**
     * 显示提示标题
     */
    private void showTitle() {     //显示的是底部的 选取 开始和结束的时间按钮
        llBottomLayout.setVisibility(View.VISIBLE);
        mToolBar.setVisibility(View.VISIBLE);
        isHiddenTitle = false;
    }
    /**
     * 隐藏提示标题
     */
    private void hiddenTitle() {   //隐藏 标题栏  和底部的 选择时间的 那一栏
        llBottomLayout.setVisibility(View.GONE);
        mToolBar.setVisibility(View.GONE);
        isHiddenTitle = true;
    }

    public void onBackPressed() {
        // While the bars are hidden, back only brings them back, and a second back leaves the
        // screen.
        if (isHiddenTitle) {
            showTitle();
        } else {
            super.onBackPressed();
        }
    }

}
