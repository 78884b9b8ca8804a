/*
 * Base activity whose instances register with AppMananger in onCreate and unregister in onDestroy,
 * so subclasses must call super.onCreate before anything that relies on mananger. It adds helpers
 * that start other activities with no extras, one Serializable extra or positional string extras,
 * slide transitions to pair with those starts, and a single reusable progress dialog. If a
 * subclass sets mTaskHelper, onDestroy destroys it before the activity leaves the manager.
 */
package com.talrerix.zmj.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talrerix.zmj.R;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.datasource.ListDataSrc;
import com.talrerix.zmjlib.utils.mvchelper.model.datasource.ListDataSrcPaged;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.shizhefei.task.TaskHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressBar;

    protected AppMananger mananger;
    protected TaskCallback mTaskCallback;
    protected SingleTask mSingleTask;
    protected TaskHelper<JSONObject> mTaskHelper;
    protected Map<String, String> mTaskParams;
    protected Map<String, String> mCoolParams;

    private MVCCoolHelper<List<ResultBean>> mCoolHelper;
    private ListDataSrc mDatasrc;
    private ListDataSrcPaged mPagedDatasrc;

    protected Object TAG;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy calls finishActivity on this reference, so it must be set before the activity
        // can be destroyed.
        mananger = AppMananger.getAppManager();
        mananger.addActivity(this);
        TAG = this;
    }

    protected void in()
    {
        // The entering screen slides in from the right while the current one stays put; call right
        // after starting an activity so the override applies to that transition.
        overridePendingTransition(R.anim.new_dync_in_from_right,R.anim.new_dync_no);
    }

    protected void out()
    {
        // Mirror of in(): the leaving screen slides out to the left; call right after finish().
        overridePendingTransition(R.anim.new_dync_no, R.anim.new_dync_out_to_left);
    }

    protected void jumpAct(Class<?> cls)
    {
        Intent mIntent = new Intent(this,cls);
        startActivity(mIntent);
    }

    protected void jumpActWithArgs(Class<?> cls,ResultBean result)
    {
        Bundle mBundle = new Bundle();
        // The receiver reads it back under the key "args"; ResultBean must be Serializable for
        // putSerializable to accept it.
        mBundle.putSerializable("args",result);
        Intent mIntent = new Intent(this,cls);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    protected void jumpActWithArgs(Class<?> cls,String ... args)
    {
        Intent mIntent = new Intent(this,cls);
        // Keys are positional: jumpActWithArgs(X.class, "a", "b") stores args0="a" and args1="b";
        // with no strings the intent carries no extras.
        for (int i = 0; i < args.length; i++) {
            mIntent.putExtra("args" + i, args[i]);
        }
        startActivity(mIntent);
    }

    protected void finishSelf()
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        if(mTaskHelper!=null) mTaskHelper.destroy();
        if(mCoolHelper!=null) mCoolHelper.destory();
        mananger.finishActivity(this);
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }



    /**
     * 显示进度对话框
     *
     * @param context           Context
     * @param title             标题
     * @param message           内容
     * @param indeterminate     确定滚动条样式
     * @param cancelable        true：可以通过back取消对话框
     */
    public void showProgressDialog(Context context, CharSequence title,
                                   CharSequence message, boolean indeterminate, boolean cancelable) {

        // A new dialog is created only when none exists or the last one is no longer showing, so
        // repeated calls while one is visible do not stack dialogs.
        if (progressBar == null || (progressBar != null && !progressBar.isShowing())) {

            progressBar = ProgressDialog.show(context, title, message,
                    indeterminate, cancelable);
            progressBar
                    .setProgressStyle(android.R.style.Widget_Holo_ProgressBar);
        }
    }

    public void cancleProgressDialog() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
            // Clearing the reference lets the next showProgressDialog create a fresh dialog.
            progressBar = null;
        }
    }
}
