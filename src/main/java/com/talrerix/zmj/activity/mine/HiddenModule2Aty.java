/*
 * Lists the monitor modules that are currently hidden and lets the user show them again. After
 * view injection and EventBus registration, it takes the RealTimeMonitorFG from the running
 * MainAty. For each module number 1 to 5 that is missing from the stored "order" preference, it
 * asks that fragment for the module's view, gives it the hidden-item style and adds it to the
 * content layout. A SHOW_MODULE message with a module number moves that module out of this list,
 * restores its normal style, appends the number to "order" and broadcasts SHOW_MODULE. The
 * placeholder image is shown when no order is stored or all five modules are shown.
 */
package com.talrerix.zmj.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.realtimemonitor.DistanceView;
import com.talrerix.zmj.activity.realtimemonitor.MatchineView;
import com.talrerix.zmj.activity.realtimemonitor.PressureView;
import com.talrerix.zmj.activity.realtimemonitor.StateView;
import com.talrerix.zmj.app.AppMananger;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.fragment.RealTimeMonitorFG;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 隐藏显示模块二
 */
@ContentView(R.layout.aty_hidden_module2)
public class HiddenModule2Aty extends BaseActivity {
    @ViewInject(R.id.iv_no_hidden_module)
    private ImageView ivNoHiddenModule;
    @ViewInject(R.id.ll_hidden_module_content)
    private LinearLayout llContent;
    /**
     * Fragment taken from MainAty that supplies the module views and maps them to and from module
     * numbers; if it is null the list is never filled.
     */
    private RealTimeMonitorFG mainMonitorFG;
    /**
     * View being styled right now; setViewStyle reads this field, so it must be assigned before
     * each call.
     */
    private View mView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the layout and the @ViewInject fields before initData touches ivNoHiddenModule
        // or llContent.
        x.view().inject(this);
        // Registered here and unregistered in onDestroy, so SHOW_MODULE messages arrive only while
        // this screen exists.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        // Uses the MainAty instance kept by AppMananger, so the listed views belong to the main
        // screen's own fragment.
        MainAty mMainAty = (MainAty) AppMananger.getAppManager().getActivity(MainAty.class);
        mainMonitorFG = mMainAty.getRealTimeMonitorFG();
        if (mainMonitorFG != null) {
            loadHiddenModule();
        }
    }

    /**
     * 显示隐藏模块的内容
     */
    private void loadHiddenModule() {
        // "order" holds the digits of the modules that are shown; a digit that is missing means
        // that module is hidden. Example: "1345" means only module 2 is hidden.
        String order = SPUtils.getInstance("com.talrerix.zmj_app").getString("order", null);
        if (order == null) {
            //当前界面没有隐藏的模块
            ivNoHiddenModule.setVisibility(View.VISIBLE);
        } else {
            // Five characters means all digits 1 to 5 are present, so nothing is hidden and the
            // placeholder stays visible.
            if (order.length() == 5) {//所有模块均已显示
                ivNoHiddenModule.setVisibility(View.VISIBLE);
            } else {
                ivNoHiddenModule.setVisibility(View.GONE);
            }
            // With order "1345" only i = 2 fails the contains test, so exactly one view is added.
            for (int i = 1; i <= 5; i++) {
                if (!order.contains(i + "")) {
                    // The fragment's getOrder(char) returns the view for that module digit.
                    mView = mainMonitorFG.getOrder(String.valueOf(i).charAt
                            (0));
                    // mView has just been set, so setViewStyle casts the right view.
                    setViewStyle(i, true);
                    llContent.addView(mView);//动态显示
                }
            }
        }
    }

    /**
     * 设置模块样式
     *
     * @param viewType         模块标识号
     * @param isHiddenModule 是否为隐藏模块的item
     */
    private void setViewStyle(int viewType, boolean isHiddenModule) {
        // Casts mView to the view class for the module number. Modules 1 and 2 are both
        // PressureView. A number outside 1 to 5 changes nothing.
        switch (viewType) {
            case 1:
                ((PressureView) mView).setHiddenModuleStyle(isHiddenModule);
                break;
            case 2:
                ((PressureView) mView).setHiddenModuleStyle(isHiddenModule);
                break;
            case 3:
                ((DistanceView) mView).setHiddenModuleStyle(isHiddenModule);
                break;
            case 4:
                ((MatchineView) mView).setHiddenModuleStyle(isHiddenModule);
                break;
            case 5:
                ((StateView) mView).setHiddenModuleStyle(isHiddenModule);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Only SHOW_MODULE messages are handled; msg.what carries the module number to show.
        if (msg.obj.toString().equals("android.intent.action.SHOW_MODULE")) {
            String moduleNum = "" + msg.what;
            String orderModule = SPUtils.getInstance("com.talrerix.zmj_app")
                    .getString("order", null);
            // If the number is already in the stored order, the module is already shown and the
            // method stops before appending a duplicate digit.
            if (orderModule.contains(moduleNum)) {//包含
                return;
            } else {
                // Digits are appended, not sorted. Example: stored "134" and what = 2 give "1342".
                orderModule += moduleNum;
            }
            View moduleView;
            // Finds the child view that the fragment maps back to the requested module number.
            for (int i = 0; i < llContent.getChildCount(); i++) {//判断当前移动的item位置
                moduleView = llContent.getChildAt(i);
                String order = mainMonitorFG.getOrder(moduleView);
                if (order.equals(moduleNum)) {
                    // Takes the view out of this list so it is no longer offered as hidden.
                    llContent.removeViewAt
                            (i);//在当前界面中删除item
                    mView = moduleView;
                    setViewStyle(msg.what, false);//设置模块内容样式
                    // The new order is saved only when a matching view was found; if none matches,
                    // the preference is left as it was.
                    SPUtils.getInstance("com.talrerix.zmj_app").put
                            ("order", orderModule);
                    // Broadcast after the save, so a receiver that reads "order" already sees the
                    // new digit.
                    Intent intent = new Intent("android.intent.action.SHOW_MODULE");
                    sendBroadcast(intent);
                    // Once the fifth digit is added, no hidden module remains and the placeholder
                    // is shown.
                    if (orderModule.length() == 5) {
                        ivNoHiddenModule.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } else {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The module views come from the main fragment; removing them detaches them from this
        // layout when the screen closes.
        llContent.removeAllViews();
    }
}
