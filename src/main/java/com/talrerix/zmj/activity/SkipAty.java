/*
 * Entry screen that routes the app onward only after runtime permissions are settled. onCreate
 * hands control to SkipAtyPermissionsDispatcher, which decides among switchAty, showRationale and
 * the two failure handlers. onRequestPermissionsResult feeds the system's answer back to that same
 * dispatcher. switchAty picks the guide or login screen from a stored flag and finishes this
 * screen, and both failure handlers also finish it.
 */
package com.talrerix.zmj.activity;

import android.os.Bundle;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import permissions.dispatcher.PermissionRequest;

/**
 * 启动界面：取得相机和存储权限后，首次运行进入引导页，以后进入登录页
 */
public class SkipAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkipAtyPermissionsDispatcher.switchAtyWithCheck(this);
    }

    /**
     * 跳转到下一个界面，引导页创建时写入 isfirst=false
     */
    void switchAty() {
        // A missing key defaults to true, so the guide shows until the flag is written. This
        // preference file name differs from the one SharedPreferencedUtils uses.
        if (SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("isfirst", true)) {
            jumpAct(GuideAty.class);
        } else {
            jumpAct(LoginAty.class);
        }
        // Finishing drops this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * 曾拒绝过权限：说明用途，确定后再次申请，取消按拒绝处理
     */
    void showRationale(final PermissionRequest request) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.hint),
                getString(R.string.skip_permission_rationale), getString(R.string.btn_ok), getString(R.string.btn_cancle));
        // Non-cancelable, so Back cannot close the dialog without settling the request through one
        // of the two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
                // proceed asks the system for the permissions again, and the answer comes back
                // through onRequestPermissionsResult.
                request.proceed();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
                request.cancel();
            }
        });
    }

    void onPermissionDenied() {
        ToastUtils.showShort(R.string.skip_permission_denied);
        finish();
    }

    void onNeverAskAgain() {
        ToastUtils.showShort(R.string.skip_permission_never_ask);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, the dispatcher never sees the result and none of the outcome
        // methods above run.
        SkipAtyPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
