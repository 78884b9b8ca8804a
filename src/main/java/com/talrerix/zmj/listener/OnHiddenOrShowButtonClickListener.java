package com.talrerix.zmj.listener;

import android.view.View;

/**
 * 实时监测模块的隐藏/显示按钮点击监听
 */
public interface OnHiddenOrShowButtonClickListener {

    /**
     * @param view     被点击的模块
     * @param isHidden 请求的状态：true隐藏该模块，false显示该模块
     */
    void onHiddenOrShowButtonClicked(View view, boolean isHidden);
}
