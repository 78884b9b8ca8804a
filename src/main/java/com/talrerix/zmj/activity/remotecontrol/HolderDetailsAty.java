/*
 * Shows one holder's number and pressure, read in onCreate from the launching Intent's "ScuNo" and
 * "Pressure" extras and written by initData into two injected text views, with the 兆帕 unit
 * appended to the pressure.
 */
package com.talrerix.zmj.activity.remotecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 单个支架详情界面
 */
@ContentView(R.layout.aty_holder_detail)
public class HolderDetailsAty extends BaseActivity {


    private int curScuNo;
    private String mCurPressure;
    @ViewInject(R.id.tv_cur_holder_addr)
    private TextView mTvCurScuNo;
    @ViewInject(R.id.tv_column_pressure)
    private TextView mTvCurPressure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which writes into the two TextViews that stay null
        // until they are injected.
        x.view().inject(this);
        Intent mIntent = getIntent();
        curScuNo = mIntent.getIntExtra("ScuNo", 0);
        mCurPressure = mIntent.getStringExtra("Pressure");
        // A missing or empty pressure is shown as 0, so the label reads 0兆帕 instead of the bare
        // unit.
        if (null == mCurPressure || mCurPressure.equals("")) {
            mCurPressure = "0";
        }
        initData();
    }

    private void initData() {
        // A missing "ScuNo" extra defaults to 0, which skips both setText calls and leaves the
        // layout's own text in place.
        if (curScuNo != 0) {
            mTvCurScuNo.setText(curScuNo + "");
            mTvCurPressure.setText(mCurPressure + "兆帕");
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ibtn_phone, R.id.btn_confirm})
    private void getEvent(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
