/*
 * Hosts a RealTimeMonitorFG in fl_main_content. It shows a progress dialog, then after 100 ms
 * takes the fragment manager and adds the fragment on the first load, or only shows it if it
 * already exists.
 */
package com.talrerix.zmj.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.BaseFragmentActivity;
import com.talrerix.zmj.fragment.RealTimeMonitorFG;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 隐藏模块显示的界面
 */
@ContentView(R.layout.aty_hidden_module)
public class HiddenModuleAty extends BaseFragmentActivity {

    private RealTimeMonitorFG fragRealtime;
    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fragment is added again below, so the one that an earlier instance saved is not
        // restored beside it.
        super.onCreate(null);
        x.view().inject(this);
        showProgroessDialog();
        // The fragment manager is taken and the transaction run only after the 100 ms delay, so
        // the progress dialog appears first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragmentManager = getSupportFragmentManager();
                loadContent();
            }
        }, 100);
    }

    private void loadContent() {
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The first call creates and adds the fragment. Later calls only show the instance this
        // activity already holds, so it is never added twice.
        if (fragRealtime == null) {
            fragRealtime = new RealTimeMonitorFG();
            mTransaction.add(R.id.fl_main_content, fragRealtime);
            mTransaction.show(fragRealtime);
        } else {
            mTransaction.show(fragRealtime);
        }
        mTransaction.commit();
    }
}
