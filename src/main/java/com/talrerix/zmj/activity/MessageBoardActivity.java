/*
 * Shows a message form and posts the entered name, phone and message, plus the product name from
 * the starting intent, to /pub/insertMessage. Input is checked on the device first. The request
 * reuses a task helper, parameter map, task and callback kept in inherited fields, each created on
 * the first submit.
 */
package com.talrerix.zmj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MessageBoardActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_user_name)
    private EditText tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private EditText tv_user_phone;
    @ViewInject(R.id.tv_user_board)
    private EditText tv_user_board;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    private ResultBean mResultBean;
    private String name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        x.view().inject(this);
        // The product name comes from the "args0" extra and is sent as modelName; without that
        // extra it becomes null, replacing the empty default.
        name = getIntent().getStringExtra("args0");
        btn_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        commit();
    }

    private void commit() {
        String userName = tv_user_name.getText().toString();
        String phpne=tv_user_phone.getText().toString();
        String bor=tv_user_board.getText().toString();
        // Blank fields are rejected before the phone format check, so a blank phone gets the
        // blank-field message, not the phone one.
        if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(phpne)||TextUtils.isEmpty(bor)){
            ToastUtils.showShort(R.string.common_exist_blank);
        }else if (!CommonUtil.isTelPhoneNumber(phpne)) {
            ToastUtils.showShort("请输入正确的手机号");
        }  else {
            showProgressDialog(this, "", getString(R.string.commit_tip), false, false);
            if (mTaskHelper == null)
                mTaskHelper = new TaskHelper();
            if (mTaskParams == null)
                mTaskParams = new HashMap<>();
            // The same map serves every submit; each put overwrites its key, so the four keys hold
            // the latest input.
            mTaskParams.put("userName",userName );
            mTaskParams.put("phone", phpne);
            mTaskParams.put("content",bor);
            mTaskParams.put("modelName",name);//产品名称
            // The task and its URL are set once; later submits only replace its POST params.
            if (mSingleTask == null) {
                mSingleTask = new SingleTask(this);
                mSingleTask.setUrl("/pub/insertMessage");
            }
            mSingleTask.setPostParams(mTaskParams);
            if (mTaskCallback == null) {
                // Built once and reused. Both paths dismiss the progress dialog; on success the
                // response is also parsed to a ResultBean and its code logged, with no other
                // change to the screen.
                mTaskCallback = new TaskCallback(this, false) {
                    @Override
                    public void onFailed() {
                        cancleProgressDialog();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e("jsonObject", jsonObject.toString());
                       mResultBean= new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                        String code= mResultBean.code;
                        Log.e("TAG", code + "ss");
                        cancleProgressDialog();
                    }
                };
            }
            mTaskHelper.execute(mSingleTask, mTaskCallback);
        }
    }
}
