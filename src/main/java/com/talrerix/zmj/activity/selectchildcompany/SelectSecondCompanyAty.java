/*
 * Two-step picker, run as a dialog-style activity, that lets the user named in the launching
 * intent choose a branch company and then one of its work faces, and stores the choice in shared
 * preferences. The company list comes from a JSON string in the intent. Picking a company moves
 * the tab indicator to the second column and posts the credentials with the company id, which
 * returns the work faces along with MQTT and profile data. One ListView and one adapter serve both
 * columns, and curPos decides which list is shown and how rows and clicks are read. The confirm
 * button asks WorkSpaceStateUtil for the chosen face's config, then saves the selection, returns
 * RESULT_OK, broadcasts HAS_SELECT_COMPANY and closes.
 */
package com.talrerix.zmj.activity.selectchildcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.WorkSpaceStateUtil;
import com.talrerix.zmj.adapter.CommonAdapter;
import com.talrerix.zmj.adapter.ViewHolder;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.MVCCoolHelper;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadMoreView;
import com.talrerix.zmjlib.utils.mvchelper.view.LoadView;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.pop_select_sencond_company)
public class SelectSecondCompanyAty extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.crv_login_pop)
    private CoolRefreshView mCrv;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rlRoot;
    @ViewInject(R.id.tv_child_company)
    private TextView tvChildCompany;
    @ViewInject(R.id.tv_work_surface)
    private TextView tvWorkSurface;
    @ViewInject(R.id.tv_slide_line)
    private TextView tvSlideLine;
    @ViewInject(R.id.lv_list_company)
    private ListView mLv;

    /**
     * Width of the tab indicator, half the root layout's width; it stays 0 until the runnable
     * posted in onCreate runs after layout.
     */
    private int slideLineWidth;
    private List<ResultBean> mGroupDatas;
    private List<ResultBean> mCompanyDatas;
    private List<ResultBean> mWorkFaceDatas;
    /**
     * Scratch bean overwritten by parses, clicks and the loop in saveSelectData, so read it only
     * right after setting it.
     */
    private ResultBean mResultBean;
    private CommonAdapter<ResultBean> mAdapter;
    /**
     * Active column: 0 for companies, 1 for work faces. It drives the indicator margin, the field
     * convert shows and how onItemClick reads a position.
     */
    private int curPos = 0;
    private String userName;
    private String pwd;
    private String companies;
    /**
     * Rebuilt on each company pick and null until the first one.
     */
    private MVCCoolHelper<JSONObject> mHelper;
    private Handler mHandler = new Handler();
    private int indexGroup = -1;
    /**
     * Selected positions in mCompanyDatas and mWorkFaceDatas; -1 means nothing picked, and the
     * confirm button needs both set.
     */
    private int indexCompany = -1;
    private int indexWorkFace = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        x.view().inject(this);
        // The root has no width until it is laid out, so the indicator is sized in a posted
        // runnable; a 720 px root gives a 360 px indicator.
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                slideLineWidth = rlRoot.getWidth() / 2;
                initSlideLine();
            }
        });
        // userName and pwd are sent with each request and saved by saveMQTTInfo; companies is the
        // JSON parsed by getCompanyByGroupId.
        userName = getIntent().getStringExtra("userName");
        pwd = getIntent().getStringExtra("pwd");
        companies = getIntent().getStringExtra("companies");
        // initData must run first so mAdapter exists when getCompanyByGroupId fills it.
        initData();
        getCompanyByGroupId();
    }

    /**
     * Sizes the indicator to one column and shifts it by curPos columns; with a 360 px width,
     * curPos 1 gives a 360 px left margin. The cast requires the indicator's parent to be a
     * LinearLayout.
     */
    private void initSlideLine() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSlideLine.getLayoutParams();
        params.width = slideLineWidth;
        params.leftMargin = curPos * slideLineWidth;
        tvSlideLine.setLayoutParams(params);
    }

    private void initData() {
        // Disabled from the start; loads begin only through the mHelper.refresh() call in
        // getWorkFaceByCompanyId.
        mCrv.setEnabled(false);
        // mGroupDatas遗留的 目前没用
        mAdapter = new CommonAdapter<ResultBean>(this, mGroupDatas, R.layout.item_company_pop) {
            @Override
            public void convert(ViewHolder helper, ResultBean item, int position) {
                switch (curPos) {
                    case 0:
                        helper.setText(android.R.id.text1, item.cmpName);
                        break;
                    case 1:
                        helper.setText(android.R.id.text1, item.workfaceName);
                        break;
                }
            }
        };
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
    }

    /**
     * 获取分公司列表
     */
    private void getCompanyByGroupId() {
        // No network call: the company list is parsed from the intent extra. The local mResultBean
        // hides the field, which stays untouched. A null extra makes Gson return null, so the next
        // line throws a NullPointerException.
        ResultBean mResultBean = new Gson().fromJson(companies, ResultBean.class);
        mCompanyDatas = mResultBean.companyList;
        mAdapter.setDatas(mCompanyDatas);
    }

    /**
     * 获取开挖面列表
     */
    private void getWorkFaceByCompanyId(String companyId) {
        // mTaskParams and mSingleTask are shared with getWorkFaceStateId and the confirm flow, so
        // each call clears the parameters and repoints the task at its own URL.
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        mTaskParams.clear();
        mTaskParams.put("cmpId", companyId);
        mTaskParams.put("roleCode", "company");
        mTaskParams.put("userName", userName);
        mTaskParams.put("userPass", pwd);
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
        }
        mSingleTask.setUrl("/pub/getMqttUser");
        mSingleTask.setPostParams(mTaskParams);
        // A new helper is built for every company pick and bound to the refresh view; refresh() at
        // the end starts the POST.
        mHelper = new MVCCoolHelper<>(mCrv, new LoadView(), new LoadMoreView());
        mHelper.setDataSource(mSingleTask);
        mHelper.setAdapter(new IDataAdapter<JSONObject>() {
            private JSONObject data;

            @Override
            public void notifyDataChanged(JSONObject newData, boolean isRefresh) {
                this.data = newData;
                Log.e("workfaceList", "notifyDataChanged");
                mResultBean = new Gson().fromJson(data.toString(), ResultBean.class);
                mWorkFaceDatas = mResultBean.getWorkfaceList;
                mAdapter.setDatas(mWorkFaceDatas);
                saveMQTTInfo(mResultBean);
            }

            @Override
            public JSONObject getData() {
                return data;
            }

            @Override
            public boolean isEmpty() {
                return data == null;
            }
        });
        mHelper.refresh();
    }

    /**
     * 获取开挖面状态
     */
    private void getWorkFaceStateId(String workSpaceId) {
        // Posts the work face id and credentials to /pub/getWorkFaceState behind a progress dialog
        // that cannot be cancelled.
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        showProgressDialog(this, "", "获取状态中", false, false);
        mTaskParams.clear();
        mTaskParams.put("workfaceId", workSpaceId);
        Log.e("getWorkFaceState", workSpaceId);
        mTaskParams.put("userName", userName);
        mTaskParams.put("userPass", pwd);
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
        }
        mSingleTask.setUrl("/pub/getWorkFaceState");
        mSingleTask.setPostParams(mTaskParams);
        // The callback is built once and reused. The dialog is dismissed on both outcomes, but the
        // activity closes only when the response parses to a bean.
        if (mTaskCallback == null) {
            mTaskCallback = new TaskCallback(this, false) {
                @Override
                public void onFailed() {
                    Log.e("getWorkFaceState", "onFailed");
                    cancleProgressDialog();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    Log.e("getWorkFaceState", result.toString());
                    mResultBean = new Gson().fromJson(result.toString(), ResultBean.class);
                    if (mResultBean != null) {
                        saveWorkSpaceState(mResultBean);
                        saveSelectData();
                        setResult(RESULT_OK);
                        sendBroadcast(new Intent("android.intent.action.HAS_SELECT_COMPANY"));
                        onBackPressed();
                    }
                    cancleProgressDialog();
                }
            };
        }
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * 保存设备状态
     */
    private void saveWorkSpaceState(ResultBean mResultBean) {
        // Writes the four support fields from the state response into the com.talrerix.zmj_app
        // preferences.
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportAction", mResultBean.supportAction);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportStroke", mResultBean.supportStroke);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure1", mResultBean.supportPressure1);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure2", mResultBean.supportPressure2);
    }

    /**
     * 点击分公司标签或确认按钮
     */
    @Event(value = {R.id.tv_child_company, R.id.btn_ok}, type = View.OnClickListener.class)
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_child_company:
                // Does nothing while the first column is already active.
                if (curPos != 0) {
                    if (mCompanyDatas == null) {// 公司列表为空， 尝试重新获取
                        getCompanyByGroupId();
                    } else {// 公司列表不为空，回到分公司那一列
                        mHelper.destory();// a work face list still on its way is dropped
                        // Going back keeps indexCompany but resets indexWorkFace, so confirm stays
                        // blocked until a face is picked again.
                        curPos = 0;
                        initSlideLine();
                        clearChoice();
                        indexWorkFace = -1;
                        tvChildCompany.setText(getString(R.string.pop_please_select_child_company));
                        tvWorkSurface.setText(getString(R.string.pop_please_select_work));
                        mAdapter.setDatas(mCompanyDatas);
                        tvWorkSurface.setVisibility(View.INVISIBLE);
                    }
                    // Puts the helper's load view back to its normal state after leaving the work
                    // face column.
                    if (mHelper.getLoadView() != null) {
                        mHelper.getLoadView().restore();
                    }
                }
                break;
            case R.id.btn_ok: // 点击完成，完成选择
                // indexWorkFace is set only by a face click, so picking a company alone is
                // rejected with the toast.
                if (indexCompany != -1 && indexWorkFace != -1) {
                    WorkSpaceStateUtil workSpaceStateUtil = new WorkSpaceStateUtil();
                    // Passes the shared mTaskHelper and mSingleTask to WorkSpaceStateUtil together
                    // with the chosen face's id.
                    workSpaceStateUtil.getWorkSpaceConfigInfo(SelectSecondCompanyAty.this, mTaskHelper, mWorkFaceDatas.get(indexWorkFace).workfaceId, mSingleTask, new WorkSpaceStateUtil.CusCallBack() {

                        @Override
                        public void onstart() {
                            showProgressDialog(SelectSecondCompanyAty.this, "", "获取状态中", false, false);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Log.e("workSpaceStateUtil", jsonObject.toString());
                            cancleProgressDialog();
                            // Saving comes first so the preferences already hold the new selection
                            // when RESULT_OK and the broadcast go out.
                            saveSelectData();
                            setResult(RESULT_OK);
                            sendBroadcast(new Intent("android.intent.action.HAS_SELECT_COMPANY"));
                            onBackPressed();
                        }

                        @Override
                        public void onFailed() {
                            cancleProgressDialog();
                        }
                    });
                } else {
                    ToastUtils.showShort("请选择完信息后再点击确认");
                }
                break;
        }
    }

    /**
     * 保存登陆相关信息
     */
    private void saveMQTTInfo(ResultBean mResultBean) {
        // Splits the response across two preference files: MQTT connection values go to
        // com.talrerix.zmj_app and profile values to com.talrerix.zmj_user. Username and password
        // come from the intent, not the response, and the photo path is stored joined to
        // HttpRequest.API_URL_PREFIX.
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_host", mResultBean.mqttServerIp);
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_user", mResultBean.mqttUser);
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_pass", mResultBean.mqttUserPass);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userid", mResultBean.userId);
        SPUtils.getInstance("com.talrerix.zmj_user").put("username", userName);
        SPUtils.getInstance("com.talrerix.zmj_user").put("password", pwd);
        SPUtils.getInstance("com.talrerix.zmj_user").put("usertruename", mResultBean.trueName);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userjobtitle", mResultBean.userJob);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userheaderurl", HttpRequest.API_URL_PREFIX + mResultBean.userPhoto);
    }

    /**
     * 保存选择数据到本地
     */
    private void saveSelectData() {
        // Needs valid indexCompany and indexWorkFace; the confirm button checks both before this
        // runs.
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupid", mCompanyDatas.get(indexCompany).groupId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias", mCompanyDatas.get(indexCompany).groupAlias);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyid", mCompanyDatas.get(indexCompany).cmpId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyname", mCompanyDatas.get(indexCompany).cmpName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias", mCompanyDatas.get(indexCompany).cmpAlias);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid", mWorkFaceDatas.get(indexWorkFace).workfaceId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename", mWorkFaceDatas.get(indexWorkFace).workfaceName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount", mWorkFaceDatas.get(indexWorkFace).workfaceSupportCount);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias", mWorkFaceDatas.get(indexWorkFace).workfaceAlias);

        // Every work face of the chosen company is stored, not only the selected one; three faces
        // give a three-element array string under allworkfaceinfo.
        JSONArray workarray = new JSONArray();

        for (int i = 0; i < mWorkFaceDatas.size(); i++) {
            // Reuses the mResultBean field as the loop variable, so afterwards it holds the last
            // work face.
            mResultBean = mWorkFaceDatas.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("workfaceId", mResultBean.workfaceId);
                obj.put("workfaceName", mResultBean.workfaceName);
                obj.put("workfaceAlias", mResultBean.workfaceAlias);
                obj.put("workfaceSupportCount", mResultBean.workfaceSupportCount);
            } catch (Exception ignored) {
            }
            // An object whose put threw is still added, carrying the fields written before the
            // exception.
            workarray.put(obj);
        }
        SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", workarray.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (curPos) {
            case 0: // 点击了分公司列表
                indexCompany = position;
                // A new company makes any earlier face choice meaningless.
                indexWorkFace = -1;
                mResultBean = mCompanyDatas.get(indexCompany);
                tvChildCompany.setText(mResultBean.cmpName);
                tvWorkSurface.setVisibility(View.VISIBLE);
                // curPos becomes 1 before the request, so the indicator moves at once and rows
                // bind workfaceName.
                curPos++;
                initSlideLine();
                clearChoice();
                getWorkFaceByCompanyId(mResultBean.cmpId);
                break;
            case 1:
                // position indexes mWorkFaceDatas, the list currently in the adapter; this case
                // only records the pick and confirm does the rest.
                indexWorkFace = position;
                mResultBean = mWorkFaceDatas.get(indexWorkFace);
                tvWorkSurface.setText(mResultBean.workfaceName);
                break;
        }
    }

    /**
     * 清除ListView上面所有的颜色强调
     */
    private void clearChoice() {
        // Checking row 0 and then unchecking it; in single-choice mode the first call clears any
        // other checked row, so no row stays highlighted.
        mLv.setItemChecked(0, true);
        mLv.setItemChecked(0, false);
    }

    @Override
    protected void onDestroy() {
        // mHelper is null if no company was ever picked; otherwise its pending load is released,
        // as on the tab switch.
        if (mHelper != null) {
            mHelper.destory();
        }
        super.onDestroy();
    }
}
