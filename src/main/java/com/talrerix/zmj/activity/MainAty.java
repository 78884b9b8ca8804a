/*
 * Hosts the main screen: a bottom RadioGroup whose checked button decides which of five tab
 * fragments fills fl_main_content. Each fragment is created and added on its first selection, then
 * only hidden or shown, so all of them stay in the FragmentManager and keep their state between
 * switches. Each switch also sets the static ScreenSwitchUtils.isOpenScreenSwitch flag and forces
 * portrait on any tab but the realtime one. On create the activity starts an update check. From
 * its first start until it is destroyed, it listens for a cancel-update broadcast that exits the
 * app, and two back releases within one second also exit.
 */
package com.talrerix.zmj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.AppMananger;
import com.talrerix.zmj.app.UpdateManager;
import com.talrerix.zmj.fragment.FaultDiagnosisFG;
import com.talrerix.zmj.fragment.MineFG;
import com.talrerix.zmj.fragment.MonitorSystemFG;
import com.talrerix.zmj.fragment.RealTimeMonitorFG;
import com.talrerix.zmj.fragment.StatisticalAnalysisFG;
import com.talrerix.zmj.utils.ScreenSwitchUtils;
import com.blankj.utilcode.util.ScreenUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_main)
public class MainAty extends BaseFragmentActivity {
    @ViewInject(R.id.rdog_main)
    private RadioGroup rdogMian;

    private AppMananger mananger;
    private FragmentManager mFragmentManager;
    /**
     * Time in ms of the last back release that showed the exit toast. It starts at 0, so the first
     * release always shows the toast, since the current time minus 0 exceeds 1000.
     */
    private long firstTime = 0;
    /**
     * Non-null only between registerReceiver and unRegisterReceiver; onStart tests it to avoid
     * registering twice.
     */
    private CancleUpdateReceiver cancleUpdateReceiver;
    /**
     * The five tab fragments stay null until their tab is first checked; changeFragment tests them
     * to choose between add and show, and hideAllFragments skips the null ones.
     */
    private RealTimeMonitorFG fragRealtime;
    private MonitorSystemFG fragMonitor;
    private StatisticalAnalysisFG fragAnalysis;
    private FaultDiagnosisFG fragError;
    private MineFG fragMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built again below, so the fragments that an earlier instance saved are not
        // restored beside them.
        super.onCreate(null);
        x.view().inject(this);
        mananger = AppMananger.getAppManager();
        mananger.addActivity(this);
        mFragmentManager = getSupportFragmentManager();
        // Set before the first button is checked below, so checking it runs changeFragment and
        // loads the initial tab.
        rdogMian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }
        });
        showProgroessDialog();
        ((RadioButton) rdogMian.getChildAt(0)).setChecked(true);
        //启动更新检查
        startUpdateCheck();
    }

    /**
     * 切换标签
     *
     * @param checkedId
     */
    private void changeFragment(int checkedId) {
        // All fragments are hidden and the chosen one is then added or shown in the same
        // transaction, so after commit only the chosen tab is visible.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        hideAllFragments(mTransaction);
        switch (checkedId) {
            case R.id.rdobtn_main_realtime://实时监测

                // Only this case sets the shared flag to true and every other case clears it, so
                // it is true exactly while the realtime tab is current.
                ScreenSwitchUtils.isOpenScreenSwitch = true;

                if (fragRealtime == null) {
                    fragRealtime = new RealTimeMonitorFG();
                    mTransaction.add(R.id.fl_main_content, fragRealtime);
                } else {
                    mTransaction.show(fragRealtime);
                }
                break;
            case R.id.rdobtn_main_analysis://监测系统
                ScreenSwitchUtils.isOpenScreenSwitch = false;
                // Every tab other than realtime forces portrait if the screen is landscape at the
                // moment of the switch.
                if (ScreenUtils.isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (fragMonitor == null) {
                    fragMonitor = new MonitorSystemFG();
                    mTransaction.add(R.id.fl_main_content, fragMonitor);
                } else {
                    mTransaction.show(fragMonitor);
                }
                break;
            case R.id.rdobtn_main_monitor://统计分析
                if (ScreenUtils.isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                ScreenSwitchUtils.isOpenScreenSwitch = false;
                if (fragAnalysis == null) {
                    fragAnalysis = new StatisticalAnalysisFG();
                    mTransaction.add(R.id.fl_main_content, fragAnalysis);
                } else {
                    mTransaction.show(fragAnalysis);
                }
                break;


            case R.id.rdobtn_main_error://故障诊断
                if (ScreenUtils.isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                ScreenSwitchUtils.isOpenScreenSwitch = false;
                if (fragError == null) {
                    fragError = new FaultDiagnosisFG();
                    mTransaction.add(R.id.fl_main_content, fragError);
                } else {
                    mTransaction.show(fragError);
                }
                break;

            case R.id.rdobtn_main_mine://我的
                if (ScreenUtils.isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                ScreenSwitchUtils.isOpenScreenSwitch = false;
                if (fragMine == null) {
                    fragMine = new MineFG();
                    mTransaction.add(R.id.fl_main_content, fragMine);
                } else {
                    mTransaction.show(fragMine);
                }
                break;

        }
        mTransaction.commit();
    }

    /**
     * GONE collapses the tab bar so it takes no layout space; VISIBLE restores it.
     */
    public void hideBottomBar(boolean isHide) {
        if (isHide) {
            rdogMian.setVisibility(View.GONE);
        } else {
            rdogMian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only fragments that already exist; all hides commit together with the add or show that
     * follows.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (fragRealtime != null) {
            transaction.hide(fragRealtime);
        }
        if (fragAnalysis != null) {
            transaction.hide(fragAnalysis);
        }
        if (fragMonitor != null) {
            transaction.hide(fragMonitor);
        }

        if (fragError != null) {
            transaction.hide(fragError);
        }
        if (fragMine != null) {
            transaction.hide(fragMine);
        }


    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only a released back key is handled. Example: a first release at 5000 ms gives 5000 - 0
        // > 1000, so the toast shows and firstTime becomes 5000. A second release at 5600 gives
        // 600, not over 1000, so AppExit runs and the event then still reaches super.onKeyUp.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return flag;
            }
            AppMananger.getAppManager().AppExit(getApplicationContext());
        }
        flag = super.onKeyUp(keyCode, event);

        return flag;
    }

    /*****************************************app自动更新*************************/

    //检查更新信息
    private void startUpdateCheck() {
        UpdateManager mUpdateManager = new UpdateManager(this, false);
        mUpdateManager.checkUpdateInfo("/pub/findAppVersion");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first start only: onDestroy unregisters it once.
        if (cancleUpdateReceiver == null) {
            registerReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check inside unRegisterReceiver makes any later call do nothing.
        unRegisterReceiver();
    }

    private void registerReceiver() {
        cancleUpdateReceiver = new CancleUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        // Custom action string; the receiver compares against the same literal, so both must
        // change together.
        filter.addAction("android.intent.action.CANCLE_UPDATE");
        registerReceiver(cancleUpdateReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (cancleUpdateReceiver != null) {
            unregisterReceiver(cancleUpdateReceiver);
            cancleUpdateReceiver = null;
        }
    }

    private class CancleUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action test; a matching broadcast exits the whole app through
            // AppExit with the receiver's context.
            if (intent.getAction().equals("android.intent.action.CANCLE_UPDATE")) {
                //取消更新,直接结束程序
                AppMananger.getAppManager().AppExit(context);
            }
        }
    }

    /*****************************************app自动更新*************************/
    public RealTimeMonitorFG getRealTimeMonitorFG() {
        // Null until the realtime tab has been checked at least once.
        return fragRealtime;
    }

}
