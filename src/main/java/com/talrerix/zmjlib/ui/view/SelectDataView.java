/*
 * FrameLayout subclass that adds no behavior; its single constructor only passes the context and
 * XML attributes up to FrameLayout.
 */
package com.talrerix.zmjlib.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *选择数据控件
 */
public class SelectDataView extends FrameLayout{

    public SelectDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
