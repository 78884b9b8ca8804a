/*
 * Base dialog for the pickers. The constructor applies the TransDialog style. init docks the
 * window at the bottom, sets its width to the shorter screen side and wires the shared header's
 * cancel and confirm buttons. Subclasses must call setContentView before init, because init finds
 * the header views inside that content. Confirm dismisses the dialog and then calls the subclass's
 * onSure.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 选择器基类
 */
public abstract class BasePicker extends Dialog {
    public Context mCxt;
    private TextView txtvTitle;

    public BasePicker(Context context) {
        super(context, R.style.TransDialog);
        mCxt = context;
    }

    public void init() {

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        int sw = ScreenUtils.getScreenWidth();
        int sh = ScreenUtils.getScreenHeight();
        // Using the shorter side keeps the portrait width in landscape: on a 1080x1920 screen the
        // dialog is 1080 px wide in either orientation.
        lp.width = Math.min(sw, sh);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        TextView txtvCancel = (TextView) findViewById(R.id.txtv_picker_header_cancel);
        TextView txtvSure = (TextView) findViewById(R.id.txtv_picker_header_sure);

        txtvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        txtvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSure();
            }
        });
        txtvTitle = (TextView) findViewById(R.id.txtv_picker_header_title);
    }

    public abstract void onSure();

    /**
     * Only works after init has found the title view; before that txtvTitle is null.
     */
    public void setPickerTitle(String title) {
        txtvTitle.setText(title);
    }

    public void setPickerTitle(int r) {
        setPickerTitle(mCxt.getString(r));
    }

}
