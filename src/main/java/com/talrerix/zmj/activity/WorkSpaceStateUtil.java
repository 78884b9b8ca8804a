/*
 * Fetches a workface's configuration from /pub/getWorkfacCfgList by posting its id, then copies
 * chosen flags into SharedPreferences before notifying the caller. The caller's CusCallBack gets
 * onstart before the request runs, then onSuccess after the flags are stored, or onFailed if the
 * task fails. The response is parsed twice: first as a ResultBean, then its workFaceJsonList
 * string as a ConfigBean.
 */
package com.talrerix.zmj.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrerix.zmjlib.utils.mvchelper.ConfigBean;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the workface config and stores its flags in the "com.talrerix.zmj_app" SharedPreferences
 * file.
 */
public class WorkSpaceStateUtil {
    /**
     * A null callback is allowed, as every use is null-checked. onstart fires before the request
     * is queued; onSuccess fires only when the response parses to a non-null ResultBean.
     */
    public interface CusCallBack {
        void onstart();

        void onSuccess(JSONObject jsonObject);

        void onFailed();
    }

    public void getWorkSpaceConfigInfo(Context context, TaskHelper mTaskHelper, String workFaceId,
                                       SingleTask mSingleTask, final CusCallBack cusCallBack) {
        // Helper and task are plain parameters, so any created here stay hidden from the caller
        // and are new on each call that passes null.
        if (mTaskHelper == null)
            mTaskHelper = new TaskHelper();

        HashMap<String, String> mTaskParams = new HashMap<>();
        mTaskParams.put("workfaceId",workFaceId);
        if(cusCallBack!=null){
           cusCallBack.onstart();
        }

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(context);
        }
        // Set on every call, replacing any URL the passed-in task already had.
        mSingleTask.setUrl("/pub/getWorkfacCfgList");
        mSingleTask.setPostParams(mTaskParams);
        TaskCallback mTaskCallback = new TaskCallback(context, false) {
                    @Override
                    public void onFailed() {
                        Log.e("getWorkFaceState", "onFailed");
                        if(cusCallBack!=null){
                            cusCallBack.onFailed();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e("getWorkFaceState", jsonObject.toString());
                        ResultBean mResultBean= new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                        // A null ResultBean means no flags are saved and onSuccess is not called.
                        if(mResultBean!=null){
                            saveConfigData(mResultBean);
                            if(cusCallBack!=null){
                                cusCallBack.onSuccess(jsonObject);
                            }
                        }
                    }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * Each group is written only when present, so an absent group leaves earlier stored values
     * unchanged. An empty workFaceJsonList writes nothing, yet onSuccess still follows. Keys are
     * Pool and MixingType from the emulsion group, Single and Multi from the belt group, and four
     * support flags from the chart group.
     */
    private void saveConfigData(ResultBean mResultBean) {
        //获取json数据
        String configString=mResultBean.workFaceJsonList;

        if(!TextUtils.isEmpty(configString)){
            ConfigBean configBean=new Gson().fromJson(configString,ConfigBean.class);
            if(configBean!=null){
                Log.e("saveConfigData",configBean.toString());
                if(configBean.getEmulsionConfig()!=null){
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("Pool",  configBean.getEmulsionConfig().isPool());
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("MixingType",  configBean.getEmulsionConfig().getMixingType());
                }

                if( configBean.getBeltTypeConfig()!=null){
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("Single",  configBean.getBeltTypeConfig().isSingle());
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("Multi",  configBean.getBeltTypeConfig().isMulti());
                }
                if(configBean.getDKEMChartConfig()!=null){
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("supportAction",  configBean.getDKEMChartConfig().isSupportAction());
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("supportStroke", configBean.getDKEMChartConfig(). isSupportStroke());
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("supportPressure1",  configBean.getDKEMChartConfig(). isSupportPressure1());
                    SPUtils.getInstance("com.talrerix.zmj_app")
                            .put("supportPressure2",  configBean.getDKEMChartConfig(). isSupportPressure2());
                }
            }
        }
    }
}
