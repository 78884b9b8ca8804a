/*
 * Base callback for single tasks that return JSON. onPreExecute can show a LoadingDialog with a
 * tip text, and onPostExecute closes it and then sends the outcome to the subclass. On an
 * exception it first shows a toast, which is the network error for a VolleyError and the server
 * message for an MVCException, and then calls onFailed. On success the JSON goes to onSuccess, and
 * other result codes only close the dialog.
 */
package com.talrerix.zmjlib.utils.mvchelper.view.callback;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.LoadingDialog;
import com.talrerix.zmjlib.utils.mvchelper.MVCException;
import com.blankj.utilcode.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import org.json.JSONObject;

/**
 * 单一任务回调
 */
public abstract class TaskCallback implements ICallback<JSONObject> {

    private Context mCxt;
    private LoadingDialog mDialog;
    /**
     * Controls whether onPreExecute shows the dialog; it is true unless the boolean constructor
     * passes false.
     */
    private boolean isShowLoading = true;
    /**
     * Resolved once in the constructor from the resource id, so the context must be non-null
     * there.
     */
    private String tip;

    public TaskCallback(Context context, int resId) {
        this.mCxt = context;
        this.tip = mCxt.getResources().getString(resId) ;
    }

    public TaskCallback(Context context) {
        this(context, R.string.loading);
    }

    public TaskCallback(Context context, boolean loading) {
        this(context, R.string.loading);
        // Set after the delegating call because this(...) has to come first; the tip stays the
        // default loading string.
        isShowLoading = loading;
    }

    @Override
    public void onPreExecute(Object tag) {
        if (!isShowLoading)
            return;

        // The dialog is created on the first run and reused on later runs of the same callback,
        // and its tip is set only once.
        if (mDialog == null) {
            mDialog = new LoadingDialog(mCxt);
            mDialog.setTip(tip);
        }

        mDialog.show();
    }

    @Override
    public void onProgress(Object tag, int percent, long current, long total, Object attach) {

    }

    @Override
    public void onPostExecute(Object tag, Code code, Exception exception, JSONObject value) {
        // The dialog is null when loading is turned off or onPreExecute has not run yet, hence the
        // check.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        switch (code) {
            case EXCEPTION:
                // A transport error (VolleyError) toasts the network error; an MVCException from a
                // non-zero result code toasts the server's message.
                if (exception instanceof VolleyError) {
                    ToastUtils.showShort(R.string.network_error);
                } else if (exception instanceof MVCException) {
                    MVCException mvcException = (MVCException) exception;
                    ToastUtils.showShort(mvcException.getMessage());
                }
                // onFailed runs for every exception, including types that get no toast.
                onFailed();
                break;
            case SUCCESS:
                onSuccess(value);
                break;
            default:
                break;
        }
    }

    public abstract void onFailed();

    public abstract void onSuccess(JSONObject response);
}
