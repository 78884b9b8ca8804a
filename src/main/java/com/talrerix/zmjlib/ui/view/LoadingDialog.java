/*
 * Shows a title-less dialog built from the view_loading_dialog layout. setTip replaces the text of
 * its tip view, which the constructor looks up once.
 */
package com.talrerix.zmjlib.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talrerix.zmjlib.R;

/**
 * A modal spinner with a tip, "loading" unless set.
 */
public class LoadingDialog extends Dialog {
    private TextView txtvTip;

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView; Android throws if it
        // comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading_dialog);
        txtvTip = (TextView) findViewById(R.id.txtv_loading_dialog_tip);
    }

    public void setTip(String tip) {
        txtvTip.setText(tip);
    }
}
