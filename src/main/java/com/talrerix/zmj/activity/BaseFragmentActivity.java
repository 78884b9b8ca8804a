/*
 * Lazily creates one LoadingDialog per activity and reuses it for every show and dismiss call.
 */
package com.talrerix.zmj.activity;

import android.support.v4.app.FragmentActivity;

import com.talrerix.zmjlib.ui.view.LoadingDialog;

public class BaseFragmentActivity extends FragmentActivity {

    private LoadingDialog mLoadingDialog ;

    public void showProgroessDialog(){
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void cancleLoadingDialog(){
        // Dismissing before any show does nothing, since no dialog exists yet.
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
