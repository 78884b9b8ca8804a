/*
 * Provides a date range, two date pickers and a toggle for the toolbar and bottom bar, but loads
 * no data: the analysis and toolbar function buttons only show a toast. onCreate injects views,
 * labels the work face, sets up the toolbar and fills the date labels with today and three days
 * earlier. The screen starts with the bars shown. The date labels hold the selection, and
 * startTime and endTime are only read from them when a picker opens.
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
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.SPUtils;

import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_holder_pressure)
public class HolderPressureAty extends BaseActivity {

    /**
     * True while the bars are hidden; it starts false and nothing hides the bars in onCreate.
     */
    private boolean isHiddenTitle;

    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.toolbar_title)
    private TextView mTitle;
    @ViewInject(R.id.toolbar_function)
    private TextView mReanalysis;
    @ViewInject(R.id.rl_analysis)
    private RelativeLayout rlAnalysis;
    @ViewInject(R.id.ll_bottom_function)
    private LinearLayout llBottomLayout;
    /**
     * Despite the field name, this is the full-screen switch label: it shows the work face name
     * and title, and tapping it toggles the bars.
     */
    @ViewInject(R.id.tv_switch_full_screen)
    private TextView mTvCurWorkface;
    @ViewInject(R.id.ll_start_picker)
    private LinearLayout llStartLayout;
    @ViewInject(R.id.ll_end_picker)
    private LinearLayout llEndLayout;

    /**
     * Copied from the date labels when a picker opens, to set its starting date.
     */
    private String startTime;
    private String endTime;
    private TimePickerView startTpv;
    private TimePickerView endTpv;
    /**
     * Open state of each picker; tapping the label of an open picker dismisses it.
     */
    private boolean isShowStartPicker;
    private boolean isShowEndPicker;
    @ViewInject(R.id.tv_start_time)
    private TextView tvStart;
    @ViewInject(R.id.tv_end_time)
    private TextView tvEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the injected views are used below.
        x.view().inject(this);

        // The default argument covers a missing work face name preference.
        mTvCurWorkface.setText(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacename","") + "  " + getString(R.string.hp_title));

        initToolbar();
        initTimePeriod();
    }

    private void initToolbar() {
        // Toolbar setup is skipped if injection found no toolbar view.
        if (mToolBar != null) {
            mToolBar.setTitle("");
            mTitle.setText(R.string.holder_pressure);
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
     * End label gets today and start label three calendar days earlier; e.g. day 10 gives day 7.
     */
    private void initTimePeriod() {
        Calendar c = Calendar.getInstance();
        tvEnd.setText(CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd"));
        c.add(Calendar.DATE, -3);
        tvStart.setText(CommonUtil.getStrFromCalendar(c, "yyyy-MM-dd"));
    }

    /**
     * One click handler for the listed views, routed here by xUtils after inject.
     */
    @Event(value = {R.id.tv_switch_full_screen, R.id.toolbar_function, R.id.rl_analysis, R.id.tv_start_time, R.id.tv_end_time}
            , type = View.OnClickListener.class)
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_switch_full_screen:
                if (isHiddenTitle) {
                    showTitle();
                } else {
                    hiddenTitle();
                }
                break;
            // Both buttons only show the function_is_on_building toast.
            case R.id.toolbar_function:
                Toast.makeText(HolderPressureAty.this, getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_analysis:
                Toast.makeText(HolderPressureAty.this, getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_start_time:
                // First tap opens the picker at the label's date; a tap while it is open closes
                // it.
                if (!isShowStartPicker) {
                    startTime = tvStart.getText().toString();
                    startTpv = CommonUtil.showTimePicker(this,
                            CommonUtil.getCalendarFromStr(startTime, "yyyy-MM-dd"),
                            new CommonUtil.TimePickCallBack() {
                                @Override
                                public void onTimeSelectListener(Date date, View v) {
                                    // The picked date goes only to the label, which startTime
                                    // reads again when the picker next opens.
                                    tvStart.setText(CommonUtil.getTimeStrFromDate(date,"yyyy-MM-dd"));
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
                break;
            case R.id.tv_end_time:
                // Works like the start picker, but for the end label.
                if (!isShowEndPicker) {
                    endTime = tvEnd.getText().toString();
                    endTpv = CommonUtil.showTimePicker(this,
                            CommonUtil.getCalendarFromStr(endTime, "yyyy-MM-dd"),
                            new CommonUtil.TimePickCallBack() {
                                @Override
                                public void onTimeSelectListener(Date date, View v) {
                                    tvEnd.setText(CommonUtil.getTimeStrFromDate(date,"yyyy-MM-dd"));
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
                break;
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
}
