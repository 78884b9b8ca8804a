/*
 * Lets the user pick a group and then one of its companies from two lists, and stores that choice
 * with the company's work faces in shared preferences. onCreate loads the groups. Tapping a new
 * group resets the company choice and fetches that group's companies, and tapping a new company
 * fetches its work faces. A successful work face response runs validate; if it passes,
 * saveSelectData writes everything, the HAS_SELECT_COMPANY broadcast is sent and finishSelf is
 * called, and the toolbar arrow takes the same path. indexGroup, indexCmp, mWorkfaceDatas and
 * isGetWorkfaceDatasSuccess form the selection state that clearSelectData resets.
 */
package com.talrerix.zmj.activity.selectchildcompany;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.adapter.CommonAdapter;
import com.talrerix.zmj.adapter.ViewHolder;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择二级单位
 */
@ContentView(R.layout.aty_select_company)
public class SelectChildCompanyAty extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;
    @ViewInject(R.id.lv_list_group)
    private ListView mGroupLv;
    @ViewInject(R.id.lv_list_child)
    private ListView mChildLv;
    @ViewInject(R.id.tv_cur_company)
    private TextView mCurCmp;
    @ViewInject(R.id.crv_select_group)
    private CoolRefreshView mCrvGroup;

    /**
     * Drives the group list load into mCrvGroup, with its own load and load-more views; it is
     * created in getGroup.
     */
    private MVCCoolHelper<JSONObject> mHelper;

    /**
     * These lists back the two adapters and are cleared and refilled in place, so the adapters
     * keep holding the same list objects.
     */
    private List<ResultBean> mGroupDatas;
    private List<ResultBean> mChildDatas;
    /**
     * Work faces of the chosen company; null until a work face response arrives, and again after
     * clearSelectData.
     */
    private List<ResultBean> mWorkfaceDatas;

    /**
     * Scratch holder for the last parsed response, also reused as the loop variable in
     * saveSelectData.
     */
    private ResultBean mResultBean;
    private CommonAdapter<ResultBean> groupAdapter;
    private CommonAdapter<ResultBean> childAdapter;

    /**
     * -1 means nothing is chosen. validate needs both to be set, and a tap on the row already held
     * here skips the refetch.
     */
    private int indexGroup = -1;  //当前选中的集团
    private int indexCmp = -1;  //当前选中的二级单位
    /**
     * Set only by a successful work face response that lists at least one work face, and cleared by
     * clearSelectData.
     */
    private boolean isGetWorkfaceDatasSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initToolbar();
        initData();
        getGroup();
    }

    private void initToolbar() {
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.title_btn_back));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves, broadcasts and calls finishSelf only when validate passes; otherwise
                // validate shows its hint dialog and the page stays.
                if (validate()) {
                    saveSelectData();
                    // Sent after saving, so any receiver of HAS_SELECT_COMPANY reads the new
                    // values.
                    sendBroadcast(new Intent("android.intent.action.HAS_SELECT_COMPANY"));
                    finishSelf();
                }
            }
        });
    }

    /**
     * 选中数据缓存到 SP
     */
    private void saveSelectData() {

        // Runs only after validate passes, so mWorkfaceDatas holds at least one entry: the first
        // work face is stored as the current one.
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupid", mGroupDatas.get(indexGroup).groupId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupname", mGroupDatas.get(indexGroup).groupName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias", mGroupDatas.get(indexGroup).groupAlias);

        // The group and company fields come from the rows at indexGroup and indexCmp, which
        // validate has checked are not -1.
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyid", mChildDatas.get(indexCmp).cmpId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyname", mChildDatas.get(indexCmp).cmpName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias", mChildDatas.get(indexCmp).cmpAlias);

        SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid", mWorkfaceDatas.get(0).workfaceId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename", mWorkfaceDatas.get(0).workfaceName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount", mWorkfaceDatas.get(0).workfaceSupportCount);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias", mWorkfaceDatas.get(0).workfaceAlias);


        // Every work face, not only the first, is also stored as a JSON array string under
        // allworkfaceinfo, one object per entry with id, name, alias and support count.
        JSONArray workarray = new JSONArray();
        for (int i = 0; i < mWorkfaceDatas.size(); i++) {

            mResultBean = mWorkfaceDatas.get(i);
            JSONObject obj = new JSONObject();
            // An exception from put is swallowed, and the object is still appended with whatever
            // fields were set before it.
            try {
                obj.put("workfaceId", mResultBean.workfaceId);
                obj.put("workfaceName", mResultBean.workfaceName);
                obj.put("workfaceAlias", mResultBean.workfaceAlias);
                obj.put("workfaceSupportCount", mResultBean.workfaceSupportCount);
            } catch (Exception ignore) {
            }

            workarray.put(obj);
        }

        SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", workarray.toString());
    }

    /**
     * 验证选择退出时所需要的字段是否都获取到
     */
    private boolean validate() {
        // Returns true only when a group and a company are chosen and the work face response
        // listed at least one entry; each failing case shows its own hint.
        boolean flag = false;
        if (indexGroup != -1 && indexCmp != -1) {
            if (!isGetWorkfaceDatasSuccess) {
                hintDialog(getString(R.string.havenot_get_workface_info));
            } else {
                flag = true;
            }
        } else {
            hintDialog(getString(R.string.havenot_select_fullly));
        }

        return flag;

    }

    /**
     * 提示对话框
     *
     * @param content 提示内容
     */
    private void hintDialog(String content) {

        // Confirm calls finishSelf and dismisses without running saveSelectData, so the stored
        // preferences are left unchanged; cancel only dismisses, so the user can finish the
        // choice.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.hint), content, getString(R.string.btn_ok), getString(R.string.btn_cancle));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                finishSelf();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });

    }


    private void initData() {
        mGroupDatas = new ArrayList<>();
        mChildDatas = new ArrayList<>();

        // Group rows show groupName and company rows show cmpName; both adapters read the list
        // objects created just above.
        groupAdapter = new CommonAdapter<ResultBean>(this, mGroupDatas, R.layout.item_group) {
            @Override
            public void convert(ViewHolder helper, ResultBean item, int position) {
                helper.setText(R.id.ctv_group, item.groupName);
            }
        };

        childAdapter = new CommonAdapter<ResultBean>(this, mChildDatas, R.layout.item_children) {
            @Override
            public void convert(ViewHolder helper, ResultBean item, int position) {
                helper.setText(R.id.ctv_children, item.cmpName);
            }
        };

        mGroupLv.setAdapter(groupAdapter);
        mChildLv.setAdapter(childAdapter);

        mGroupLv.setOnItemClickListener(this);
        mChildLv.setOnItemClickListener(this);

        // Shows the selection saved by an earlier visit, joined by a dash, and set to scroll as a
        // marquee when it is too long for one line.
        mCurCmp.setText(SPUtils.getInstance("com.talrerix.zmj_app").getString("groupname") + "-"+ SPUtils.getInstance("com.talrerix.zmj_app").getString("companyname"));
        setTextMarquee(mCurCmp);
    }


    /**
     * 设置跑马灯效果
     * @param textView 要实现跑马灯效果的TextView
     */
    private void setTextMarquee(TextView textView) {
        if (null != textView) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 跑马灯效果（连续滚动)
            textView.setSingleLine(true); // 单行显示
            textView.setSelected(true); // 设置获取焦点（获取后才能跑动）
            textView.setFocusable(true); //设置可获取焦点
            textView.setFocusableInTouchMode(true); //设置可通过触摸获取
        }
    }

    private void getGroup() {
        mCrvGroup.setEnabled(false);
        // mTaskParams is created empty if needed and posted with the group request; the later
        // company and work face requests reuse the same map.
        if (null == mTaskParams) mTaskParams = new HashMap<>();
        mSingleTask = new SingleTask(this);
        mSingleTask.setUrl("/pub/getGroup");

        mSingleTask.setPostParams(mTaskParams);

        mHelper = new MVCCoolHelper<JSONObject>(mCrvGroup, new LoadView(), new LoadMoreView());
        mHelper.setDataSource(mSingleTask);
        mHelper.setAdapter(new IDataAdapter<JSONObject>() {
            private JSONObject data;


            @Override
            public void notifyDataChanged(JSONObject newData, boolean isRefresh) {
                // Each response replaces the whole group list: Gson maps the JSON into ResultBean,
                // and groupList is copied into the adapter's list.
                data = newData;
                mResultBean = new Gson().fromJson(data.toString(), ResultBean.class);
                mGroupDatas.clear();
                mGroupDatas.addAll(mResultBean.groupList);
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public JSONObject getData() {
                return data;
            }

            @Override
            public boolean isEmpty() {
                // The helper treats the source as empty only until the first response is stored.
                return data == null;
            }
        });

        mHelper.refresh();

    }


    private void getCompanyByGroupId(String groupID) {
        if (null == mTaskHelper) mTaskHelper = new TaskHelper<>();

        if (null == mTaskParams) mTaskParams = new HashMap<>();

        mTaskParams.put("groupId", groupID);

        mSingleTask = new SingleTask(this);
        mSingleTask.setUrl("/pub/getCompanyByGroupId");

        mSingleTask.setPostParams(mTaskParams);

        mTaskCallback = new TaskCallback(this, R.string.loading) {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // The company list is replaced whole with companyList; for a new group,
                // clearSelectData has already emptied it.
                mResultBean = new Gson().fromJson(result.toString(), ResultBean.class);
                mChildDatas.clear();
                mChildDatas.addAll(mResultBean.companyList);
                childAdapter.notifyDataSetChanged();
            }
        };

        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }


    private void getWorkFaceByCompanyId(String companyId) {
        if (null == mTaskHelper) mTaskHelper = new TaskHelper<>();

        if (null == mTaskParams) mTaskParams = new HashMap<>();

        if (null != mTaskParams) {
            // Clearing drops a groupId left by getCompanyByGroupId, so only companyId is posted.
            mTaskParams.clear();
        }
        mTaskParams.put("companyId", companyId);

        mSingleTask = new SingleTask(this);
        mSingleTask.setUrl("/pub/getWorkFaceByCompanyId");
        mSingleTask.setPostParams(mTaskParams);

        mTaskCallback = new TaskCallback(this, R.string.loading) {
            @Override
            public void onFailed() {

                // On failure isGetWorkfaceDatasSuccess stays false from clearSelectData, and
                // tapping the same company again does not refetch, because indexCmp already equals
                // its position.
                ToastUtils.showShort(R.string.loading_failed_for_workface);

            }

            @Override
            public void onSuccess(JSONObject result) {

                mResultBean = new Gson().fromJson(result.toString(), ResultBean.class);
                // Success with work faces completes the flow: with both indexes still set, validate
                // passes and the page saves and closes on its own; with none, validate shows its hint.
                mWorkfaceDatas = mResultBean.workFaceList;
                isGetWorkfaceDatasSuccess = mWorkfaceDatas != null && mWorkfaceDatas.size() > 0;
                if (validate()) {
                    saveSelectData();
                    sendBroadcast(new Intent("android.intent.action.HAS_SELECT_COMPANY"));
                    finishSelf();
                }

            }
        };

        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("gucc_select", "" + view.getId());
        // The two lists are told apart by the clicked row view's id: ctv_group for groups and
        // ctv_children for companies.
        switch (view.getId()) {
            case R.id.ctv_group:
                // Tapping the group already chosen does nothing; a new one resets the company
                // choice before its companies load, so stale company rows cannot be saved.
                if (indexGroup != position) {
                    indexGroup = position;
                    clearSelectData(true);
                    getCompanyByGroupId(mGroupDatas.get(position).groupId);
                }


                break;

            case R.id.ctv_children:
                // A new company keeps the group but drops the previous work faces before its own
                // are fetched.
                if (indexCmp != position) {
                    indexCmp = position;
                    clearSelectData(false);
                    getWorkFaceByCompanyId(mChildDatas.get(position).cmpId);

                }
                break;

        }
    }

    /**
     * 重新选单位时清掉原有相关数据及选中状态
     *
     * @param isReselectGroup 是否重选集团（重选集团时同时清空二级单位的选中状态）
     */
    private void clearSelectData(boolean isReselectGroup) {

        // A new group invalidates the company choice and the old group's companies; a new company
        // keeps the group.
        if (isReselectGroup) {
            indexCmp = -1;
            clearChoice(mChildLv);
            mChildDatas.clear();
            childAdapter.notifyDataSetChanged();
        }

        // Both are reset for either kind of reselect, so validate fails until the new company's
        // work faces arrive.
        mWorkfaceDatas = null;
        isGetWorkfaceDatasSuccess = false;

    }

    private void clearChoice(ListView mlv) {

        // In a single-choice list, checking row 0 moves the check off any other row, and
        // unchecking it then leaves no row checked.
        mlv.setItemChecked(0, true);
        mlv.setItemChecked(0, false);

    }

    /**
     * System back is ignored, so leaving goes through the toolbar arrow or a hint dialog's
     * confirm, both of which call finishSelf.
     */
    @Override
    public void onBackPressed() {
        //重写父方法，什么都不做
    }
}
