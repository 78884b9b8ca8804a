/*
 * Runs the real-time monitoring screen: five monitoring views (front and back pressure, stroke,
 * the machine view and a state view) sit in a draggable layout and are filled first from
 * server-cached values, then from live MQTT events. onCreateView sets up the toolbar and layout
 * and calls getChartColorParam, which fetches the workface's ranges and colours. Its success or
 * failure leads to getDataFromMQTTOrCacheFromNet, which requests cached values and restarts the
 * MQTT service. Cached values become MqttMessageEvent posts on a worker thread, and onMessage
 * routes both these and live events to the views on the main thread. The module order and the
 * hidden modules are kept as a digit string under "order" in the zmj_app preferences, which
 * dragging and the hide buttons edit. The three HTTP requests share one TaskHelper, SingleTask and
 * parameter map held in fields.
 */
package com.talrerix.zmj.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.mine.HiddenModuleAty;
import com.talrerix.zmj.activity.realtimemonitor.DistanceView;
import com.talrerix.zmj.activity.realtimemonitor.MatchineView;
import com.talrerix.zmj.activity.realtimemonitor.PressureView;
import com.talrerix.zmj.activity.realtimemonitor.StateView;
import com.talrerix.zmj.activity.selectchildcompany.SelectCompanyAty;
import com.talrerix.zmj.activity.selectchildcompany.SelectSecondCompanyAty;
import com.talrerix.zmj.bean.IconInfoBean;
import com.talrerix.zmj.listener.OnHiddenOrShowButtonClickListener;
import com.talrerix.zmj.utils.ScreenSwitchUtils;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmj.widgets.DragedLinearLayout;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorViewStatic2;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;
import com.talrerix.zmjlib.ui.view.commontoolbar.ToolbarSpinnerBean;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页 实时监测界面的Fragment
 */
public class RealTimeMonitorFG extends Fragment implements DragedLinearLayout.OnViewSwapListener ,OnHiddenOrShowButtonClickListener {
    @ViewInject(R.id.scrollview_real_time_content)
    private ScrollView mContentSv;

    @ViewInject(R.id.ctb_real_time_monitor)
    private CommonToolbar mToolbar;

    @ViewInject(R.id.view_real_time_distance)
    private DistanceView mDistanceView;

    @ViewInject(R.id.view_real_time_pressure)
    private PressureView mPressureView;

    @ViewInject(R.id.view_real_time_pressure_back)
    private PressureView mPressureView_back;

    @ViewInject(R.id.view_real_time_matchine)
    private MatchineView mMatchineView;

    @ViewInject(R.id.view_real_time_state)
    private StateView mStateView;

    @ViewInject(R.id.container)
    private DragedLinearLayout mDragLayout;

    /**
     * The helper and task are created on first use and reused by all three requests in this class
     * (colour config, cached values, workface state). Each request re-points the task at its URL
     * and parameters and replaces the callback.
     */
    private TaskHelper<JSONObject> mTaskHelper;
    /**
     * Shared parameter map: getWorkFaceStateId clears it, getChartColorParam replaces it with a
     * new map, and getPressureCache adds to whatever it holds.
     */
    private Map<String, String> mTaskParams;
    private SingleTask mSingleTask;
    private TaskCallback mTaskCallback;
    private View mView;
    /**
     * Holds the workface picked in the center spinner, or the latest workface-state response.
     * initCenterSpinnerData also uses it as its loop variable.
     */
    private ResultBean mResultBean;

    private Context mCxt;

    /**
     * Workfaces parsed from the stored allworkfaceinfo JSON. The center spinner items are built
     * from it in the same order, so a spinner index picks the matching element here.
     */
    private List<ResultBean> mWorkFaceDatas;

    /**
     * Copy of the toolbar's left menu items, refreshed on each left-menu click;
     * reLoadLeftSpinnerData edits its second item when the orientation changes.
     */
    private List<ToolbarSpinnerBean> leftSpinnerDatalist = new ArrayList<>();
    private List<ToolbarSpinnerBean> centerSpinnerDatalist = new ArrayList<>();

    private Intent mIntent;
    /**
     * Index of the saved workface within the center spinner, passed to the toolbar as its
     * selection; it stays -1 until an entry matches.
     */
    private int indexCenter = -1;

    /**
     * True while the module order is being edited. It gates dragging, what the right toolbar
     * button does and whether onMessage updates the connection icon.
     */
    private boolean isSort = false;
    /**
     * True when the fragment is hosted by HiddenModuleAty to list hidden modules; set through
     * setHiddenModule.
     */
    private boolean isHiddenModule = false;

    /**
     * Last cached list per topic, written by loadCacheData on a worker thread.
     */
    private List<ResultBean> mPressureValueData;
    private List<ResultBean> mPressureStateData;
    private List<ResultBean> mPressureBackValueData;
    private List<ResultBean> mPressureBackStateData;
    private List<ResultBean> mDistanceValueData;
    private List<ResultBean> mDistanceStateData;
    private List<ResultBean> mHolderValueData;
    private List<ResultBean> mHolderStateData;
    /**
     * Last event built by loadCacheData; each post gets a new instance, so the field only points
     * at the most recent one.
     */
    private MqttMessageEvent mqttEvent;

    private Activity act;

    /**
     * Screen-orientation helper, created in onCreateView and started and stopped with the fragment
     * in onStart and onStop.
     */
    private ScreenSwitchUtils instance;

    /**
     * Name of the saved workface found by initCenterSpinnerData; it stays "" when no entry
     * matches.
     */
    private String curWorkFaceName="";

    @ViewInject(R.id.iv_no_hidden_module)
    private ImageView ivNoHiddenModule;

    /**
     * Whether the toolbar shows the beating heart. onMessage sets it on CONNECT events and clears
     * it on confirmed disconnects; backToMain and the heart button read it.
     */
    private boolean isMqttConnected=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the view must be inflated and injected before any view field is
        // used, and registerReceiver needs mView for its context.
        mView = inflater.inflate(R.layout.fg_real_time_monitor,container,false);
        x.view().inject(this, mView);
        act=getActivity();
        mCxt=mView.getContext();
        instance=ScreenSwitchUtils.init(mView.getContext());
        mPressureView_back.setTitle("后柱压力");
        setToolBarListener();

        //根据用户的等级显示不同的按钮
        if (SPUtils.getInstance("com.talrerix.zmj_user").getString("user_rule").equalsIgnoreCase("group")) {
            mToolbar.setLeftChangeType(0, R.drawable.main_left_spinner_exchange, "切换集团");
        } else if (SPUtils.getInstance("com.talrerix.zmj_user").getString("user_rule").equalsIgnoreCase("company")) {
            mToolbar.setLeftChangeType(1, R.drawable.main_left_spinner_exchange, "切换公司");
        } else {
            mToolbar.setLeftChangeType(2, 0, "隐藏");
        }
        // The modules are arranged from the stored order before any data arrives.
        initDragView();
        setHiddenBtnClickListener();
        mMatchineView.setSensorColors(new int[]{ContextCompat.getColor(mView.getContext(), R.color.colorChartNormal)});
        mMatchineView.setWorkState(MachineMonitorViewStatic2.RIGHT_WORK);
        registerReceiver();
        initCenterSpinnerData();
        // Visibility first comes from the support flags stored in preferences; getWorkFaceStateId
        // refreshes it when a workface is picked in the center spinner.
        setModuleVisiable(false,null);
        // Starts the loading chain: the config request, then on either outcome the cache request
        // and the MQTT start.
        getChartColorParam();
        return mView;
    }

    /**
     * Shows or hides four of the five modules; the machine view is not touched here. With isLocal
     * true the flags come from resultBean, and a null bean changes nothing. With false they are
     * read from zmj_app, where a flag never saved reads as false and hides its view. Hidden views
     * get GONE, so they keep their place in mDragLayout but take no space.
     */
    private void setModuleVisiable(boolean isLocal, ResultBean resultBean) {
        if (isLocal) {//通过接口获取支持模块

            if (resultBean != null) {
                if (resultBean.supportAction) {
                    mStateView.setVisibility(View.VISIBLE);
                } else {
                    mStateView.setVisibility(View.GONE);
                }
                if (resultBean.supportStroke) {
                    mDistanceView.setVisibility(View.VISIBLE);
                } else {
                    mDistanceView.setVisibility(View.GONE);
                }
                if (resultBean.supportPressure1) {
                    mPressureView.setVisibility(View.VISIBLE);
                } else {
                    mPressureView.setVisibility(View.GONE);
                }
                if (resultBean.supportPressure2) {
                    mPressureView_back.setVisibility(View.VISIBLE);
                } else {
                    mPressureView_back.setVisibility(View.GONE);
                }
            }
        }else{//通过登录接口获取支持模块
            if (SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("supportAction")) {
                mStateView.setVisibility(View.VISIBLE);
            } else {
                mStateView.setVisibility(View.GONE);
            }
            if (SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("supportStroke")) {
                mDistanceView.setVisibility(View.VISIBLE);
            } else {
                mDistanceView.setVisibility(View.GONE);
            }
            if (SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("supportPressure1")) {
                mPressureView.setVisibility(View.VISIBLE);
            } else {
                mPressureView.setVisibility(View.GONE);
            }
            if (SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("supportPressure2")) {
                mPressureView_back.setVisibility(View.VISIBLE);
            } else {
                mPressureView_back.setVisibility(View.GONE);
            }
        }
    }

    private void initCenterSpinnerData() {
        // An empty or missing stored value parses to null, and the method then returns before
        // touching the toolbar.
        String allWorkFaceInfo=SPUtils.getInstance("com.talrerix.zmj_app").getString("allworkfaceinfo");
        mWorkFaceDatas = new Gson().fromJson(allWorkFaceInfo, new TypeToken<List<ResultBean>>() {
        }.getType());
        if(mWorkFaceDatas==null||mWorkFaceDatas.size()==0){
            return;
        }
        if (mWorkFaceDatas != null && mWorkFaceDatas.size() > 0) {
            centerSpinnerDatalist.clear();
            // One spinner item per workface, in list order. The entry whose workfaceId equals the
            // saved workfaceid becomes the selection, and its support count and alias are stored.
            // Example: a saved id matching the third entry gives indexCenter 2. If no entry
            // matches, indexCenter and curWorkFaceName keep their earlier values.
            for (int i = 0; i < mWorkFaceDatas.size(); i++) {
                ToolbarSpinnerBean mTbarBean = new ToolbarSpinnerBean();
                mResultBean = mWorkFaceDatas.get(i);
                mTbarBean.setId(mResultBean.workfaceId);
                mTbarBean.setText(mResultBean.workfaceName);
                if(mResultBean.workfaceId.equals(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfaceid","")))
                {
                    curWorkFaceName=mResultBean.workfaceName;
                    indexCenter=i;
                    SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount",mResultBean.workfaceSupportCount);
                    SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias",mResultBean.workfaceAlias);
                }
                centerSpinnerDatalist.add(mTbarBean);
            }
        }
        // The selected name is also stored so the preference matches the toolbar text.
        mToolbar.setCenterSpinnerData(centerSpinnerDatalist, indexCenter);
        mToolbar.setCenterText(curWorkFaceName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename",curWorkFaceName);
    }

    /**
     * Both steps are asynchronous, so live MQTT events may reach the views before, between or
     * after the cached ones.
     */
    private void getDataFromMQTTOrCacheFromNet() {
        getCacheFromNet();
        startMQTT();
    }

    private void getCacheFromNet(){
        // Each view's init runs before the cache request, so it runs again on every new load,
        // including after a workface or company change.
        mPressureView.init();
        mPressureView_back.init();
        mDistanceView.init();
        mMatchineView.init();
        mStateView.init();
        getPressureCache();
    }

    //获取柱状图警戒线和颜色
    private void getChartColorParam() {
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }

        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        // A map of its own: the workface-state request sent just before may still be reading the
        // previous one.
        mTaskParams = new HashMap<>();
        mTaskParams.put("workfaceId", SPUtils.getInstance("com.talrerix.zmj_app").getString("workfaceid","") );
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(mCxt);
        }
        // Posts the saved workfaceid; the response carries the workface config list, global
        // colours, support states and colour params that loadActionConfig consumes.
        mSingleTask.setUrl("/pub/queryAllColorParam");
        mSingleTask.setPostParams(mTaskParams);
        mTaskCallback = new TaskCallback(mCxt, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String str=jsonObject.toString();
                Log.e("jsonObject",jsonObject.toString());
                // Logs the whole response in 2048-character pieces so long payloads appear in
                // full.
                showLogCompletion(str,1024*2);
                ResultBean mBean = new Gson().fromJson(str, ResultBean.class);
                // Ranges, limit lines and colours are applied first, and only then does
                // loadActionConfig start the cache request and MQTT. If this request fails,
                // onFailed starts them with the colours the views already have.
                loadActionConfig(mBean);
            }

            @Override
            public void onFailed() {
                getDataFromMQTTOrCacheFromNet();
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * Applies the config when code is "0": action colours from the first workface entry's
     * jsonActionsconfig, then SCU state colours, pressure ranges and colours, sensor colours and
     * the stroke range. Whatever the code, it then starts the cache request and MQTT, so a
     * rejected config still leads to data loading with the views' existing colours.
     */
    private void loadActionConfig(ResultBean mConfigBean) {
        if (mConfigBean.code.equals("0")) {
            List<ResultBean> mList = mConfigBean.zmjJsonworkfaceList;
            List<ResultBean> zmjGlobalcolorsList = mConfigBean.zmjGlobalcolorsList;
            List<ResultBean> zmjSupportStateList = mConfigBean.zmjSupportStateList;
            List<ResultBean> mColorParamList = mConfigBean.zmjColorparamList;
            List<IconInfoBean> mActionDataList = new ArrayList<>();
            // Only the first workface entry is read; the request names a single workfaceId.
            if (mList != null && mList.size() > 0) {
                //格式：状态值:描述:颜色，多项以逗号分隔
                String jsonActionsconfig = mList.get(0).jsonActionsconfig;
                if (!TextUtils.isEmpty(jsonActionsconfig)) {
                    // Example: "1:Down:#FF0000,2:Up:#00FF00" splits into two entries, each giving
                    // an IconInfoBean with the parsed colour, the colour text, the description,
                    // and "1" or "2" as both state value and action id.
                    String[] jsonActionsconfigData = jsonActionsconfig.split(",");
                    if (jsonActionsconfigData != null && jsonActionsconfigData.length > 0) {
                        for (int i = 0; i < jsonActionsconfigData.length; i++) {
                            String[] data = jsonActionsconfigData[i].split(":");
                            // Each comma-separated entry must split into exactly three parts:
                            // state value, description and colour, for example "2:Up:#00FF00".
                            // Otherwise the entry is skipped.
                            if(data==null||data.length!=3){
                                continue;
                            }
                            String color=data[2];
                            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and
                            // throws IllegalArgumentException for text it cannot read.
                            int colorID=Color.parseColor(color);
                            String desc = data[1];
                            String stateValue = data[0];
                            IconInfoBean mIconBean = new IconInfoBean(colorID, color, desc, stateValue);
                            mIconBean.setActionId(data[0]);
                            mActionDataList.add(mIconBean);
                        }
                    }
                }
            }

            // Each loader checks its list for null or empty and then leaves its views as they
            // were.
            loadNewScuState(zmjSupportStateList,zmjGlobalcolorsList);
            loadNewPressureView(zmjGlobalcolorsList,mList);
            loadNewSensorCfg(zmjGlobalcolorsList);
            loadNewDistanceView(mList);

            // Called even with an empty list when jsonActionsconfig is absent, so within a "0"
            // response the state view gets an action colour list every time.
            mStateView.initColorConfig(mActionDataList);

            if (mColorParamList != null && mColorParamList.size() > 0) {
                for (int i = 0; i < mColorParamList.size(); i++) {
                    ResultBean mConfigBean1 = mColorParamList.get(i);
                    if (mConfigBean1.id.equals("bracket_actionstate")) {
                    } else if (mConfigBean1.id.equals("bracket_pressure")) {
                    } else if (mConfigBean1.id.equals("sensor")) {
                    } else if (mConfigBean1.id.equals("stroke_journey")) {
                    }
                }
            }
        }
        getDataFromMQTTOrCacheFromNet();
    }

    /**
     * Builds the SCU state legend: one entry per support state from stateValue, stateName and
     * stateColor, plus every global colour entry whose globalCode is "jty", using globalId as its
     * value. The combined list is sorted and handed to the state view. A null or empty state list
     * leaves the state view's colours unchanged, even when global colours exist.
     */
    private void loadNewScuState(List<ResultBean> list,List<ResultBean> zmjGlobalcolorsList) {
        if(list!=null&&list.size()>0) {
            List<IconInfoBean> mScuStateDataList = new ArrayList<>();


            for(int i=0;i<list.size();i++){
                String color = list.get(i).stateColor;
                String desc = list.get(i).stateName;
                String stateValue=list.get(i).stateValue;
                // Each state colour must be readable by Color.parseColor; stateValue serves as
                // both the value and the action id.
                int colorID = Color.parseColor(color);
                IconInfoBean mIconBean = new IconInfoBean(colorID, color, desc,stateValue);
                mIconBean.setActionId(list.get(i).stateValue);
                mScuStateDataList.add(mIconBean);
            }

            if(zmjGlobalcolorsList!=null&&zmjGlobalcolorsList.size()>0){
                for(int i=0;i<zmjGlobalcolorsList.size();i++) {
                    if(TextUtils.equals("jty",zmjGlobalcolorsList.get(i).globalCode)){
                        String color = zmjGlobalcolorsList.get(i).globalColor;
                        String desc = zmjGlobalcolorsList.get(i).globalName;
                        String stateValue=zmjGlobalcolorsList.get(i).globalId;
                        int colorID = Color.parseColor(color);
                        IconInfoBean mIconBean = new IconInfoBean(colorID, color, desc,stateValue);
                        mIconBean.setActionId(zmjGlobalcolorsList.get(i).globalId);
                        mScuStateDataList.add(mIconBean);
                    }
                }
            }

            //升序
            Collections.sort(mScuStateDataList, new Comparator<IconInfoBean>() {
                @Override
                public int compare(IconInfoBean o1, IconInfoBean o2) {
                    // Entries from both sources are interleaved by their state values' compareTo,
                    // not kept grouped by source.
                    return o1.getStateValue().compareTo(o2.getStateValue());
                }
            });

            mStateView.initScuStateColor(mScuStateDataList);
        }
    }

    /**
     * Ranges come from the first workface entry: jsonScopepressure becomes the y maximum,
     * jsonMaxpressure and jsonMinpressure the upper and lower limit lines. Example: "60", "45" and
     * "20" give a y maximum of 60 with lines at 45 and 20. Both pressure views get the same
     * values, and they are also kept in zmj_config under maxValue, maxAlertvalue and
     * minAlertvalue.
     */
    private void loadNewPressureView(List<ResultBean> zmjGlobalcolorsList,List<ResultBean> zmjJsonworkfaceList) {
        //压力量程和警戒值
        if(zmjJsonworkfaceList!=null&&zmjJsonworkfaceList.size()>0){
            SPUtils.getInstance("com.talrerix.zmj_config").put("maxValue", zmjJsonworkfaceList.get(0).jsonScopepressure);
            SPUtils.getInstance("com.talrerix.zmj_config").put("maxAlertvalue", zmjJsonworkfaceList.get(0).jsonMaxpressure);
            SPUtils.getInstance("com.talrerix.zmj_config").put("minAlertvalue", zmjJsonworkfaceList.get(0).jsonMinpressure);

            mPressureView.setValueMaxY(Float.valueOf(zmjJsonworkfaceList.get(0).jsonScopepressure));
            mPressureView.setLimitLines(Float.valueOf(zmjJsonworkfaceList.get(0).jsonMaxpressure), Float.valueOf(zmjJsonworkfaceList.get(0).jsonMinpressure));

            mPressureView_back.setValueMaxY(Float.valueOf(zmjJsonworkfaceList.get(0).jsonScopepressure));
            mPressureView_back.setLimitLines(Float.valueOf(zmjJsonworkfaceList.get(0).jsonMaxpressure), Float.valueOf(zmjJsonworkfaceList.get(0).jsonMinpressure));

        }

        //压力图表颜色配置
        if(zmjGlobalcolorsList!=null&&zmjGlobalcolorsList.size()>0) {
            // Starts from the resource colours; getResources needs the fragment attached to its
            // activity when the response arrives.
            int lowColor = getResources().getColor(R.color.colorChartLow);
            int normalColor = getResources().getColor(R.color.colorChartNormal);
            int highColor = getResources().getColor(R.color.colorChartHigh);

            // Global colour entries with codes "zxjjz", "ylzc" and "zdjjz" override low, normal
            // and high in list order, so a later entry with the same code wins.
            for(int i=0;i<zmjGlobalcolorsList.size();i++){
                try {
                    // Validates first: an unreadable colour throws before any assignment, and the
                    // catch below skips just that entry while the others still apply.
                    Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"zxjjz")){
                        lowColor= Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }else if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"ylzc")){
                        normalColor=Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }else if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"zdjjz")){
                        highColor=Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }
                }catch (IllegalArgumentException ex){
                    //颜色格式无效时保留默认颜色
                }
            }

            // Stored in zmj_config as colour ints and applied to both pressure charts together.
            SPUtils.getInstance("com.talrerix.zmj_config").put("pressureOverrun", highColor);
            SPUtils.getInstance("com.talrerix.zmj_config").put("pressureNormal", normalColor);
            SPUtils.getInstance("com.talrerix.zmj_config").put("pressureBottom", lowColor);

            mPressureView.setChartColor(lowColor, normalColor, highColor);
            mPressureView_back.setChartColor(lowColor, normalColor, highColor);
        }
    }

    //传感器颜色配置
    private void loadNewSensorCfg(List<ResultBean> zmjGlobalcolorsList) {
        // The defaults are set before the null check, but they are stored and applied only when
        // the list is non-empty; otherwise the views keep whatever sensor colours they had.
        int normalColor=getResources().getColor(R.color.colorChartLow);
        int abNormalColor=getResources().getColor(R.color.colorChartNormal);
        int errorColor=getResources().getColor(R.color.colorChartHigh);
        if(zmjGlobalcolorsList!=null&&zmjGlobalcolorsList.size()>0) {
            for(int i=0;i<zmjGlobalcolorsList.size();i++){
                try {
                    Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    // Codes "cgqzc", "cgqwlj" and "cgqgz" override the three sensor colours; an
                    // unreadable colour keeps the current value for that entry.
                    if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"cgqzc")){
                        normalColor= Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }else if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"cgqwlj")){
                        abNormalColor=Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }else if(TextUtils.equals(zmjGlobalcolorsList.get(i).globalCode,"cgqgz")){
                        errorColor=Color.parseColor(zmjGlobalcolorsList.get(i).globalColor);
                    }
                } catch (IllegalArgumentException e) {
                    //颜色格式无效时保留默认颜色
                }
            }
            SPUtils.getInstance("com.talrerix.zmj_config").put("sensorNormal", normalColor);
            SPUtils.getInstance("com.talrerix.zmj_config").put("sensorAbnormal", abNormalColor);
            SPUtils.getInstance("com.talrerix.zmj_config").put("sensorBreak", errorColor);

            mPressureView.setSensorColor(normalColor,abNormalColor,errorColor);
            mDistanceView.setSensorColor(normalColor,abNormalColor,errorColor);
            mPressureView_back.setSensorColor(normalColor,abNormalColor,errorColor);
            mPressureView_back.setSensorColor(normalColor,abNormalColor,errorColor);
        }
    }

    /**
     * Only the stroke range is read, from the first workface entry; it becomes the distance view's
     * y maximum and is stored as strokeCount.
     */
    private void loadNewDistanceView(List<ResultBean> zmjJsonworkfaceList) {
        //行程量程
        if(zmjJsonworkfaceList!=null&&zmjJsonworkfaceList.size()>0){
            SPUtils.getInstance("com.talrerix.zmj_config").put("strokeCount", zmjJsonworkfaceList.get(0).jsonScopestroke);
            mDistanceView.setValueMaxY(Float.valueOf(zmjJsonworkfaceList.get(0).jsonScopestroke));
        }
    }

    //获取系统的缓存值
    private void getPressureCache() {
        // Fetches the latest stored values of the live topics so the views have data before MQTT
        // delivers any.
        StringBuilder sbTopicList=new StringBuilder();
        // Comma-separated list of the eleven topics whose cached values the server returns. Each
        // returned entry is matched back by its TopicName in loadCacheData.
        sbTopicList.append(MqttManager.getInstance().getPressureValueTopic()).append(",").append(MqttManager.getInstance().getPressureStateTopic()).append(",")
                .append(MqttManager.getInstance().getPressureBackValueTopic()).append(",").append(MqttManager.getInstance().getPressureBackStateTopic()).append(",")
                .append(MqttManager.getInstance().getDistanceValueTopic()).append(",").append(MqttManager.getInstance().getDistanceStateTopic()).append(",")
                .append(MqttManager.getInstance().getHolderValueTopic()).append(",").append(MqttManager.getInstance().getHolderStateTopic()).append(",")
                .append(MqttManager.getInstance().getMachineAutoRunningTopic()).append(",").append(MqttManager.getInstance().getMatchineDircTopic()).append(",")
                .append(MqttManager.getInstance().getMatchineValueTopic());

        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }

        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        // TopicList replaces any earlier value of that key. The map is not cleared, so keys
        // already in it, such as the workfaceId put by getChartColorParam, are posted too.
        mTaskParams.put("TopicList", sbTopicList.toString());
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(mCxt);
        }
        mSingleTask.setUrl("/pub/getSynchrRadisData");
        mSingleTask.setPostParams(mTaskParams);

        mTaskCallback = new TaskCallback(mCxt, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String str=jsonObject.toString();
                Log.e("onSuccess",str);
                // Every backslash is stripped from the text before parsing, so escaped quotes
                // inside the response become plain quotes.
                str=str.replace("\\","");
                parseData(str);
            }

            // On failure nothing further happens; the views stay as init left them until MQTT
            // delivers values.
            @Override
            public void onFailed() {
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    //分段显示超长文本
    public static void showLogCompletion(String log, int showCount) {
        // Logs text in chunks of showCount characters; showCount must be positive. Example with
        // 2048 and a 5000-character string: 2048 are logged and 2952 remain, more than 2048, so
        // the remainder recurses; that call logs 2048 and then the last 904. Text of at most
        // showCount characters is logged as one line under a different tag.
        if (log.length() > showCount) {
            String show = log.substring(0, showCount);
            Log.i("zhangsan", show + "");
            if (log.length() - showCount > showCount) {//剩下的文本还是大于规定长度
                String partLog = log.substring(showCount, log.length());
                showLogCompletion(partLog, showCount);
            } else {
                String surplusLog = log.substring(showCount, log.length());
                Log.i("zhangsan", "" + surplusLog);
            }

        } else {
            Log.i("TAG", "" + log);
        }
    }
    private void parseData(final String data) {
        // Gson parsing and the posting of cached events run off the main thread, on a new thread
        // for every response.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // This runs on a worker thread. Each post lands in onMessage, which is declared
                // ThreadMode.MAIN, so EventBus hands the view updates back to the main thread.
                // A bean of its own: the main thread sets the field when a workface is picked.
                ResultBean mResultBean = new Gson().fromJson(data, ResultBean.class);
                // A response with any other code is dropped without a message.
                if (mResultBean.code.equals("0")) {
                    loadCacheData(mResultBean.cacheDataList);
                }
            }
        }.start();

    }

    /**
     * Synchronized on the fragment, so two overlapping cache loads post their events one load
     * after the other instead of interleaved.
     */
    private synchronized void loadCacheData(List<ResultBean> cacheDataList) {
        // Not the field, which the main thread sets when a workface is picked.
        ResultBean mResultBean;
        if (cacheDataList != null) {
            // Each cache entry names its topic in TopicName and holds that topic's stored messages
            // in TopicCache; an entry with a null topic, or a topic not listed below, is skipped.
            for (int i = 0; i < cacheDataList.size(); i++) {
                mResultBean = cacheDataList.get(i);
                String topic = mResultBean.TopicName;

                if (topic != null) {
                    // Value topics become CONNECT events carrying the value as text. ScuNo is
                    // 1-based and the index 0-based, so ScuNo "1" becomes index 0 and "150"
                    // becomes 149.
                    if (topic.equals(MqttManager.getInstance().getPressureValueTopic())) {//前柱压力值
                        mPressureValueData = mResultBean.TopicCache;
                        if (mPressureValueData != null && mPressureValueData.size() > 0) {
                            for (int j = 0; j < mPressureValueData.size(); j++) {
                                mResultBean = mPressureValueData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.connectState = MqttMessageEvent.CONNECT;
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setTime(mResultBean.Time);
                                mqttEvent.setValue(mResultBean.Value + "");
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    } else if (topic.equals(MqttManager.getInstance().getPressureStateTopic())) {//前柱压力状态
                        // State topics carry the sensor state parsed with Integer.valueOf from
                        // Value and set no connect state.
                        mPressureStateData = mResultBean.TopicCache;
                        if (mPressureStateData != null && mPressureStateData.size() > 0) {
                            for (int j = 0; j < mPressureStateData.size(); j++) {
                                mResultBean = mPressureStateData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setSensorState(Integer.valueOf(mResultBean.Value));
                                mqttEvent.setTime(mResultBean.Time);
                                EventBus.getDefault().post(mqttEvent);

                            }
                        }
                    } else if (topic.equals(MqttManager.getInstance().getPressureBackValueTopic())) {//后柱压力值
                        mPressureBackValueData = mResultBean.TopicCache;
                        if (mPressureBackValueData != null && mPressureBackValueData.size() > 0) {
                            for (int j = 0; j < mPressureBackValueData.size(); j++) {
                                mResultBean = mPressureBackValueData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.connectState = MqttMessageEvent.CONNECT;
                                mqttEvent.setTopic(topic);
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setTime(mResultBean.Time);
                                mqttEvent.setValue(mResultBean.Value+"");
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getPressureBackStateTopic())) {//后柱压力状态
                        mPressureBackStateData = mResultBean.TopicCache;
                        if (mPressureBackStateData != null && mPressureBackStateData.size() > 0) {
                            for (int j = 0; j < mPressureBackStateData.size(); j++) {
                                mResultBean = mPressureBackStateData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setSensorState(Integer.valueOf(mResultBean.Value));
                                mqttEvent.setTime(mResultBean.Time);
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getDistanceValueTopic())) {//行程值
                        mDistanceValueData = mResultBean.TopicCache;
                        if (mDistanceValueData != null && mDistanceValueData.size() > 0) {
                            for (int j = 0; j < mDistanceValueData.size(); j++) {
                                mResultBean = mDistanceValueData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.connectState = MqttMessageEvent.CONNECT;
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setTime(mResultBean.Time);
                                mqttEvent.setValue(mResultBean.Value + "");
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getDistanceStateTopic())) {//行程状态
                        mDistanceStateData = mResultBean.TopicCache;
                        if (mDistanceStateData != null && mDistanceStateData.size() > 0) {
                            for (int j = 0; j < mDistanceStateData.size(); j++) {
                                mResultBean = mDistanceStateData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setSensorState(Integer.valueOf(mResultBean.Value));
                                mqttEvent.setTime(mResultBean.Time);
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getHolderValueTopic())) {//抱夹位置
                        mHolderValueData = mResultBean.TopicCache;
                        if (mHolderValueData != null && mHolderValueData.size() > 0) {
                            for (int j = 0; j < mHolderValueData.size(); j++) {
                                mResultBean = mHolderValueData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.connectState = MqttMessageEvent.CONNECT;
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setTime(mResultBean.Time);
                                mqttEvent.setValue(mResultBean.Value + "");
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getHolderStateTopic())) {//抱夹状态
                        mHolderStateData = mResultBean.TopicCache;
                        if (mHolderStateData != null && mHolderStateData.size() > 0) {
                            for (int j = 0; j < mHolderStateData.size(); j++) {
                                mResultBean = mHolderStateData.get(j);
                                mqttEvent = new MqttMessageEvent();
                                mqttEvent.setTopic(topic);
                                mqttEvent.setIndex(Integer.valueOf(mResultBean.ScuNo)-1);
                                mqttEvent.setSensorState(Integer.valueOf(mResultBean.Value));
                                mqttEvent.setTime(mResultBean.Time);
                                EventBus.getDefault().post(mqttEvent);
                            }
                        }
                    }else if (topic.equals(MqttManager.getInstance().getMachineAutoRunningTopic())) {//采煤机自动化
                        // Only the last entry of TopicCache counts, in the order the server sent
                        // them; the list is not sorted for this topic or for direction.
                        if(mResultBean.TopicCache.size()!=0){
                            boolean isAuto = Boolean.valueOf(mResultBean.TopicCache.get(mResultBean.TopicCache.size()-1).Value);
                            mqttEvent = new MqttMessageEvent();
                            mqttEvent.setTopic(topic);
                            mqttEvent.isAuto = isAuto;
                            EventBus.getDefault().post(mqttEvent);
                        }
                    }else if (topic.equals(MqttManager.getInstance().getMatchineDircTopic())) {//采煤机行进方向
                        if(mResultBean.TopicCache.size()!=0){
                            mqttEvent = new MqttMessageEvent();
                            mqttEvent.setTopic(topic);
                            mqttEvent.cmjDirc = Integer.valueOf(mResultBean.TopicCache.get(mResultBean.TopicCache.size()-1).Value);
                            EventBus.getDefault().post(mqttEvent);
                        }
                    }else if (topic.equals(MqttManager.getInstance().getMatchineValueTopic())) {//采煤机位置
                        if(mResultBean.TopicCache.size()!=0){
                            //按时间排序，取最新的位置
                            Collections.sort(mResultBean.TopicCache, new Comparator<ResultBean>() {
                                @Override
                                public int compare(ResultBean resultBean, ResultBean t1) {
                                    return resultBean.Time.compareTo(t1.Time);
                                }
                            });

                            mqttEvent = new MqttMessageEvent();
                            mqttEvent.setTopic(topic);
                            mqttEvent.cmjPos = Integer.valueOf(mResultBean.TopicCache.get(mResultBean.TopicCache.size()-1).Value);
                            EventBus.getDefault().post(mqttEvent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The orientation helper runs only while the fragment is started; onStop stops it.
        instance.start(act);
    }

    /**
     * Restarts the MQTT service on a new thread, calling release before startMQTT on every call.
     * Callers: the start of data loading, the heart button while disconnected, a confirmed
     * disconnect with the network up, and every connectivity broadcast.
     */
    private void startMQTT(){
        new Thread() {
            @Override
            public void run() {
                super.run();
                //开启实时监测
                MQTTService.release();
                MQTTService.startMQTT(mCxt);
             }
        }.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        instance.stop();
    }

    /**
     * Rebuilds mDragLayout from the stored order: each digit adds its view in sequence, so "31245"
     * puts the stroke view first. With no stored order the layout keeps its current children,
     * which start as those from the layout file. An empty order leaves the layout empty and shows
     * the placeholder image. Drag handles and the swap listener are then set again for the
     * children present.
     */
    private void initDragView() {
        mDragLayout.setContainerScrollView(mContentSv);
        String order=SPUtils.getInstance("com.talrerix.zmj_app").getString("order", null);
        if(order!=null){
            mDragLayout.removeAllViews();
            if(order.length()==0){
                ivNoHiddenModule.setVisibility(View.VISIBLE);
                ivNoHiddenModule.setBackgroundResource(R.drawable.my_yc_no_show);
            }else{
                ivNoHiddenModule.setVisibility(View.GONE);
            }

            for(int i=0;i<order.length();i++){
                mDragLayout.addView(getOrder(order.charAt(i)));
            }
        }
        initDragViews();
    }

    /**
     * Makes this fragment the hide/show listener of all five views, whether or not each one is
     * currently in the layout.
     */
    private void setHiddenBtnClickListener() {
        if(mStateView!=null){
            mStateView.setOnHiddenOrShowButtonClickListener(this);
        }
        if(mMatchineView!=null){
            mMatchineView.setOnHiddenOrShowButtonClickListener(this);
        }
        if(mDistanceView!=null){
            mDistanceView.setOnHiddenOrShowButtonClickListener(this);
        }
        if(mPressureView!=null){
            mPressureView.setOnHiddenOrShowButtonClickListener(this);
        }
        if(mPressureView_back!=null){
            mPressureView_back.setOnHiddenOrShowButtonClickListener(this);
        }
    }

    /**
     * Dragging is enabled only in sort mode, and every child acts as its own drag handle.
     */
    private void initDragViews() {
        mDragLayout.setCanDrag(isSort);
        for (int i=0;i<mDragLayout.getChildCount();i++) {
            View v = mDragLayout.getChildAt(i);
            mDragLayout.setViewDraggable(v, v);
        }

        mDragLayout.setOnViewSwapListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Closes the host's loading dialog. Inside HiddenModuleAty the fragment switches to
        // hidden-module mode at once, which fills the layout with the hidden modules only.
        if(act instanceof MainAty){
            ((MainAty)act).cancleLoadingDialog();
        }else if(act instanceof HiddenModuleAty){
            ((HiddenModuleAty)act).cancleLoadingDialog();
            setHiddenModule(true);
        }
    }


    /**
     * Maps an order digit to its view: '1' front pressure, '2' back pressure, '3' stroke, '4'
     * machine, '5' state. Any other character falls back to the front pressure view.
     */
    public View getOrder(char order) {
        View v=mPressureView;
        switch (order){
            case '1':
                v=mPressureView;
                break;
            case '2':
                v=mPressureView_back;
                break;
            case '3':
                v=mDistanceView;
                break;
            case '4':
                v=mMatchineView;
                break;
            case '5':
                v=mStateView;
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Inverse of getOrder(char), keyed by view id, with "1" for an unknown id. onSwap and the hide
     * button rely on the two mappings matching digit for digit.
     */
    public String getOrder(View view) {
        String order="1";
        switch (view.getId()){
            case R.id.view_real_time_pressure:
                order="1";
                break;
            case R.id.view_real_time_pressure_back:
                order="2";
                break;
            case R.id.view_real_time_distance:
                order="3";
                break;
            case R.id.view_real_time_matchine:
                order="4";
                break;
            case R.id.view_real_time_state:
                order="5";
                break;
            default:
                break;
        }
        return order;
    }


    /**
     * Runs on the main thread for every MqttMessageEvent, whether it comes from the MQTT service
     * or from loadCacheData. It first updates the connection icon, then routes the event by topic
     * to the views that show it; unlisted topics are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MqttMessageEvent event) {
        // value is the "Value" field of the message JSON. It stays "" when msg is missing or not
        // JSON, and only the drum current and drum height branches use it.
        String value="";
        try {
            JSONObject receiveDataJSON = new JSONObject(event.msg);
            if(receiveDataJSON!=null) {
                value = receiveDataJSON.getString("Value");
            }
        } catch (Exception e) { }

        // Connection state is tracked only outside sort and hidden-module modes, where the right
        // toolbar slot shows the heart. Value events built from the cache also carry CONNECT, so
        // they can switch the heart on too.
        if(isMqttConnected){
            if(!isSort&&!isHiddenModule) {//正常情况且MQTT已断开
                // A disconnect counts only when MQTTService.getConnectionState also reports false;
                // it greys the heart and, if the network is up, restarts MQTT at once.
                if (event.getConnectState() == MqttMessageEvent.UNCONNECT&&!MQTTService.getConnectionState()) {
                    mToolbar.setType(CommonToolbar.TYPE_RIGHT_IMAGE);
                    mToolbar.setRightImage(R.drawable.heart_beat_gray);
                    isMqttConnected=false;
                    if(NetworkUtils.isConnected()) {
                        startMQTT();
                    }//本地网络已连接
                }
            }
        }else{
            if(!isSort&&!isHiddenModule) {//正常情况且MQTT已连接
                if (event.getConnectState() == MqttMessageEvent.CONNECT) {
                    mToolbar.setType(CommonToolbar.TYPE_RIGHT_GIF);
                    mToolbar.setRightGif(R.drawable.heart_beat);
                    isMqttConnected=true;//MQTT已连接
                }
            }
        }

        // Connection-status events go to the three charts. This check is separate from the topic
        // chain below, so an event can match here and below.
        if (event.getTopic().equals("mqtt_connect_status")) {//连接状态
            if(mPressureView!=null)
                mPressureView.update(event);
            if(mPressureView_back!=null)
                mPressureView_back.update(event);
            if(mDistanceView!=null)
                mDistanceView.update(event);
        }

        if (event.getTopic().equals(MqttManager.getInstance().getDistanceStateTopic())) {
            if(mDistanceView!=null) {
                mDistanceView.update(event);
            }
        } else if (event.getTopic().equals(MqttManager.getInstance().getDistanceValueTopic())) {
            if(mDistanceView!=null) {
                mDistanceView.update(event);
            }
        } else if (event.getTopic().equals(MqttManager.getInstance().getPressureStateTopic())) {
            if(mPressureView!=null)
                mPressureView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getPressureValueTopic())) {
            if(mPressureView!=null)
                mPressureView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getPressureBackStateTopic())) {
            if(mPressureView_back!=null)
                mPressureView_back.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getPressureBackValueTopic())) {
            if(mPressureView_back!=null)
                mPressureView_back.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderStateTopic())) {
            // Holder topics feed both the state view and the machine view.
            if(mStateView!=null) {
                mStateView.update(event);
                Log.e("mStateView",event.getTopic()+"\n"+event.toString());
            }
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderValueTopic())) {
            if(mStateView!=null) {
                mStateView.update(event);
                Log.e("mStateView",event.getTopic()+"\n"+event.toString());
            }
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineDircTopic())) {//采煤机行进方向
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineValueTopic())) {//采煤机位置
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MQTTTopics.getMatchineSpeedTopic())) {//采煤机速度
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMachineAutoRunningTopic())) {//采煤机自动化
                if(mMatchineView!=null) {
                    mMatchineView.update(event);
                }
        } else if (event.getTopic().equals(MQTTTopics.getMachineConveyorRunningTopic())) {//采煤机状态
            if(mMatchineView!=null)
                mMatchineView.update(event);
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/CommState"))) {//通信状态
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/PowerOff"))) {//断电状态
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/Position"))) {//采煤机位置
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/PositionSupportNo"))) {//采煤机位置支架号
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/GasConcentration"))) {//采煤机瓦斯浓度
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/LeftCuttingMotorTemp"))) {//左滚筒电机温度
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/LeftCuttingMotorCurrent"))) {//左滚筒电流
            // The drum counts as working when the current is above 10: "12.5" marks it working,
            // "10" or "8" marks it stopped.
            if(!TextUtils.isEmpty(value)){
                //判断左滚筒是否启动
                mMatchineView.setLeftGearWork(Float.valueOf(value)>10?true:false);
            }
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/RightCuttingMotorTemp"))) {//右滚筒电机温度
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/RightCuttingMotorCurrent"))) {//右滚筒电流
            if(!TextUtils.isEmpty(value)){
                //判断右滚筒是否启动
                mMatchineView.setRightGearWork(Float.valueOf(value)>10?true:false);
            }
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/LeftDrumHeight"))) {//左滚筒高度
            // The height text is passed to the machine view as received.
            if(!TextUtils.isEmpty(value)){
                mMatchineView.setLeftGearHeight(value);
            }
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/RightDrumHeight"))) {//右滚筒高度
            if(!TextUtils.isEmpty(value)){
                mMatchineView.setRightGearHeight(value);
            }
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/BodyPitchAngle"))) {//俯仰角
        } else if (event.getTopic().equals(MQTTTopics.getTopic("/Shearer/BodyInclinationAngle"))) {//倾斜角
        } else if (event.getTopic().equals(MQTTTopics.getEStopSrc())) {//急停源码
            // Both emergency-stop topics update only the state view.
            if(mStateView!=null) {
                mStateView.update(event);
            }
        } else if (event.getTopic().equals(MQTTTopics.getEStopTopic())) {//急停源
            if(mStateView!=null) {
                mStateView.update(event);
            }
        }
    }



    /**
     * Wires the three toolbar actions. The right button does double duty: outside sort mode it
     * restarts MQTT when the heart is off and does nothing when it is on; in sort mode it acts as
     * the reset button.
     */
    private void setToolBarListener() {
        mToolbar.setOnLeftSpinnerClickListener(new CommonToolbar.OnSpinnerClickListener() {
            @Override
            public void onClick(int index, ToolbarSpinnerBean item) {
                leftSpinnerListener(index, item);
            }
        });
        mToolbar.setOnCenterSpinnerClickListener(new CommonToolbar.OnSpinnerClickListener() {
            @Override
            public void onClick(int index, ToolbarSpinnerBean item) {
                centerSpinnerListener(index, item);
            }
        });
        mToolbar.setOnRightClickListener(new CommonToolbar.OnRightClickListener() {
            @Override
            public void onClick() {
                Log.e("heart_clicked","Clicked");
                if(!isSort) {
                    if(!isMqttConnected) {
                        startMQTT();
                    }
                }else {
                    reset();
                }

            }
        });

    }


    /**
     * Handles the left menu: 0 enters sort mode, 1 toggles orientation, 2 switches group or
     * company. The menu items are copied into leftSpinnerDatalist first so reLoadLeftSpinnerData
     * can edit them later.
     */
    private void leftSpinnerListener(int index, ToolbarSpinnerBean item) {
        leftSpinnerDatalist.clear();
        leftSpinnerDatalist.addAll(mToolbar.getLeftSpinnerData());

        switch (index) {
            case 0://排序
                // On first entry to sorting, the order is seeded with all five modules so hiding a
                // module has a string to edit.
                if(SPUtils.getInstance("com.talrerix.zmj_app").getString("order", null)==null)
                    SPUtils.getInstance("com.talrerix.zmj_app").put("order","12345");

                sort();
                break;
            case 1://横屏显示
                // Requests the opposite of the current orientation; onConfigurationChanged then
                // relabels menu item 1.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 2://切换集团
            // Request code 104 serves both group and company switching. As at login, a group user
            // picks in SelectCompanyAty from the saved user_group under "groups", a company user in
            // SelectSecondCompanyAty from the saved user_company under "companies".
            if (SPUtils.getInstance("com.talrerix.zmj_user").getString("user_rule").equalsIgnoreCase("group")){
                // The stored password, username and group list go along as extras.
                startActivityForResult(new Intent(getActivity(), SelectCompanyAty.class).putExtra("pwd",SPUtils.getInstance("com.talrerix.zmj_user").getString("password"))
                        .putExtra("userName",SPUtils.getInstance("com.talrerix.zmj_user").getString("username")).putExtra("groups",SPUtils.getInstance("com.talrerix.zmj_user").getString("user_group"))
                        , 104);
            }else if (SPUtils.getInstance("com.talrerix.zmj_user").getString("user_rule").equalsIgnoreCase("company")){
                startActivityForResult(new Intent(getActivity(), SelectSecondCompanyAty.class).putExtra("pwd",SPUtils.getInstance("com.talrerix.zmj_user").getString("password"))
                        .putExtra("userName",SPUtils.getInstance("com.talrerix.zmj_user").getString("username")).putExtra("companies",SPUtils.getInstance("com.talrerix.zmj_user").getString("user_company"))
                        , 104);
            }else{
                // Any other role can only change workface and gets a toast.
                ToastUtils.showLong("您只能切换工作面!");
            }
                break;
        }

    }

    /**
     * Saves the picked workface, then reloads its module visibility and its config, which in turn
     * reloads cached values and MQTT. The index must follow the element order of mWorkFaceDatas,
     * which holds because both lists come from initCenterSpinnerData.
     */
    private void centerSpinnerListener(int index, ToolbarSpinnerBean item) {
        indexCenter = index;
        mResultBean = mWorkFaceDatas.get(indexCenter);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid",  item.getId());
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename",  item.getText());
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias",  mResultBean.workfaceAlias);
        SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount",  mResultBean. workfaceSupportCount);
        // Both requests are asynchronous, so module visibility and the workface's config (then its
        // cached values) may arrive in either order.
        getWorkFaceStateId(item.getId());
        getChartColorParam();
    }

    /**
     * Posts workfaceId with the stored username and password. On success the four support flags
     * set module visibility and are stored, so a later rebuild from preferences, such as after a
     * company change, matches. A failure is only logged and visibility stays as it was.
     */
    private void getWorkFaceStateId(String  workSpaceId) {//获取当前工作面支持的配置项
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }

        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        // Cleared so no TopicList or older workfaceId from an earlier request is posted with this
        // one.
        mTaskParams.clear();
        mTaskParams.put("workfaceId", workSpaceId);
        Log.e("getWorkFaceState", workSpaceId );
        mTaskParams.put("userName", SPUtils.getInstance("com.talrerix.zmj_user").getString("username") );
        mTaskParams.put("userPass", SPUtils.getInstance("com.talrerix.zmj_user").getString("password") );
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(mCxt);
        }
        mSingleTask.setUrl("/pub/getWorkFaceState");
        mSingleTask.setPostParams(mTaskParams);
        mTaskCallback = new TaskCallback(mCxt, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("getWorkFaceState :",jsonObject.toString());
                // Writes the field mResultBean, replacing the workface picked in
                // centerSpinnerListener.
                mResultBean = new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                if (mResultBean != null) {
                    setModuleVisiable(true,mResultBean);
                    saveWorkSpaceState(mResultBean);
                }
            }

            @Override
            public void onFailed() {
                Log.e("getWorkFaceState","onFailed");
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * The keys match those read by setModuleVisiable(false, null).
     */
    private void saveWorkSpaceState(ResultBean mResultBean) {
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportAction",  mResultBean.supportAction);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportStroke",  mResultBean.supportStroke);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure1",  mResultBean.supportPressure1);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure2",  mResultBean.supportPressure2);
    }

    /**
     * Enters hidden-module mode: sort sets the hidden toolbar and view styles, loadHiddenModule
     * shows only the hidden views, and the receiver is removed so a SHOW_MODULE broadcast cannot
     * call initDragView and replace that list.
     */
    public void setHiddenModule(boolean isHiddenModule){
        this.isHiddenModule=isHiddenModule;
        sort();
        loadHiddenModule();
        unRegisterReceiver();
    }

    /**
     * Shows the views whose digit is missing from the stored order, in code order 1 to 5. Example:
     * order "1245" adds only the stroke view. With no stored order nothing is added and the
     * placeholder image shows.
     */
    private void loadHiddenModule() {
        String order=SPUtils.getInstance("com.talrerix.zmj_app").getString("order", null);
        mDragLayout.removeAllViews();
        if(order==null) {
            ivNoHiddenModule.setVisibility(View.VISIBLE);
            return;
        }
        // An order of length 5 means nothing is hidden. The loop adds only views for codes 1 to 5
        // that are absent from the order.
        if(order.length()==5){
            ivNoHiddenModule.setVisibility(View.VISIBLE);
        }else{
            ivNoHiddenModule.setVisibility(View.GONE);
        }

        for(int i=1;i<=5;i++){
            if(!order.contains(""+i)) {
                mDragLayout.addView(getOrder(String.valueOf(i).charAt(0)));
            }
        }

    }

    /**
     * Puts the toolbar and views into edit mode, either for sorting or for listing hidden modules.
     * Dragging is allowed only when sorting on the main screen. The back button closes
     * HiddenModuleAty in hidden mode and otherwise returns through backToMain. Inside MainAty the
     * bottom bar is hidden while editing.
     */
    private void sort() {
        isSort=true;
        mDragLayout.setCanDrag(isSort&&!isHiddenModule);
        mToolbar.setType(CommonToolbar.TYPE_LEFT_IMAGE);
        mToolbar.setLeftImage(R.drawable.toolbar_back);
        mToolbar.setType(CommonToolbar.TYPE_CENTER_TEXT);
        if(act instanceof MainAty){
            ((MainAty)act).hideBottomBar(true);
        }
        // The hidden style goes to all five views, including any not currently in the layout.
        if(isHiddenModule){
            mToolbar.setType(CommonToolbar.TYPE_RIGHT_TEXT);
            mToolbar.setRightText("");
            mToolbar.setCenterText(R.string.hide_module);
            mMatchineView.setHiddenModuleStyle();
            mStateView.setHiddenModuleStyle();
            mDistanceView.setHiddenModuleStyle();
            mPressureView.setHiddenModuleStyle();
            mPressureView_back.setHiddenModuleStyle();
        }else{
            mToolbar.setCenterText(R.string.sort);
            mToolbar.setType(CommonToolbar.TYPE_RIGHT_IMAGE_TEXT);
            mToolbar.setRightText(R.string.reset);
            mToolbar.setRightImage(R.drawable.title_btn_shuaxin);
            mMatchineView.setSortting(isSort);
            mStateView.setSortting(isSort);
            mDistanceView.setSortting(isSort);
            mPressureView.setSortting(isSort);
            mPressureView_back.setSortting(isSort);
        }

        mToolbar.setOnLeftClickListener(new CommonToolbar.OnLeftClickListener() {
            @Override
            public void onClick() {
                if(isHiddenModule) {
                    getActivity().finish();
                }else {
                    backToMain();
                }
            }
        });
    }

    /**
     * Reached from the right toolbar button while sorting.
     */
    private void reset() {
        // A missing order counts as the default "12345" and needs no reset.
        if(SPUtils.getInstance("com.talrerix.zmj_app").getString("order", "12345").equals("12345")){
            showNoNeedResetDialog();
        }else{
            showResetConfirmDialog();
        }
     }

    /**
     * Informational dialog; both buttons only close it.
     */
    private void showNoNeedResetDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog(mCxt, getString(R.string.hint), getString(R.string.no_need_reset_order),getString(R.string.btn_ok), getString(R.string.btn_cancle),true);
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            public void doConfirm() {
                confirmDialog.dismiss();
            }
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * On confirm the default order is saved, every view leaves the hidden style, and initDragView
     * rebuilds the layout with all five views in default order. Cancel changes nothing.
     */
    private void showResetConfirmDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog(mCxt, getString(R.string.reset), getString(R.string.make_sure_reset),getString(R.string.btn_ok), getString(R.string.btn_cancle));
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            public void doConfirm() {
                SPUtils.getInstance("com.talrerix.zmj_app").put("order","12345");
                mPressureView.setHiddenModuleStyle(false);
                mPressureView_back.setHiddenModuleStyle(false);
                mDistanceView.setHiddenModuleStyle(false);
                mMatchineView.setHiddenModuleStyle(false);
                mStateView.setHiddenModuleStyle(false);
                initDragView();
                confirmDialog.dismiss();
            }
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Leaves sort mode: restores the menu, the workface spinner and the heart matching
     * isMqttConnected, disables dragging, takes every view out of sorting, and shows MainAty's
     * bottom bar again. The order already saved by onSwap or the hide button is kept.
     */
    private void backToMain() {
        mToolbar.setLeftImage(R.drawable.common_toobar_menu);
        mToolbar.setType(CommonToolbar.TYPE_LEFT_IMAGE_SPINNER);
        mToolbar.setType(CommonToolbar.TYPE_CENTER_SPINNER);
        if(isMqttConnected) {
            mToolbar.setType(CommonToolbar.TYPE_RIGHT_GIF);
            mToolbar.setRightGif(R.drawable.heart_beat);
        }else{
            mToolbar.setType(CommonToolbar.TYPE_RIGHT_IMAGE);
            mToolbar.setRightImage(R.drawable.heart_beat_gray);
        }

        isSort=false;
        mDragLayout.setCanDrag(isSort);

        mMatchineView.setSortting(isSort);
        mStateView.setSortting(isSort);
        mDistanceView.setSortting(isSort);
        mPressureView.setSortting(isSort);
        mPressureView_back.setSortting(isSort);

        if(act instanceof MainAty){
            ((MainAty)act).hideBottomBar(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("=====","onConfigurationChanged");
        // Relabels the orientation menu item so it offers the other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            reLoadLeftSpinnerData(false);

        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            reLoadLeftSpinnerData(true);

        }
    }

    /**
     * Rewrites left menu item 1, the orientation toggle, to offer the opposite orientation: in
     * landscape it shows the portrait icon and text, otherwise the landscape ones. If no left-menu
     * click has filled the list yet, it is loaded from the toolbar first. The item is removed and
     * reinserted at index 1 before the list goes back to the toolbar.
     */
    private void reLoadLeftSpinnerData(boolean isLandscape) {
        if (leftSpinnerDatalist!=null) {
            if(leftSpinnerDatalist.size()==0){
                leftSpinnerDatalist.addAll(mToolbar.getLeftSpinnerData());
            }
            // Needs at least two items, with index 1 being the orientation entry, as in
            // leftSpinnerListener.
            ToolbarSpinnerBean mbean = leftSpinnerDatalist.get(1);
            if (isLandscape) {//如果是横屏
                mbean.setDrawable(getResources().getDrawable(R.drawable.main_left_spinner_portrait));
                mbean.setText("竖屏显示");
            } else {//如果是竖屏
                mbean.setDrawable(getResources().getDrawable(R.drawable.main_left_spinner_landscape));
                mbean.setText("横屏显示");
            }
            leftSpinnerDatalist.remove(1);
            leftSpinnerDatalist.add(1, mbean);
            mToolbar.setLeftSpinnerData(leftSpinnerDatalist);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the EventBus register in onViewCreated and registerReceiver in onCreateView;
        // unRegisterReceiver does nothing if setHiddenModule already removed the receiver.
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
    }

    /**
     * Saves the order after each swap by reading the layout's children top to bottom. Example:
     * dragging the stroke view above front pressure gives "31245". Hidden modules are not in the
     * layout, so they stay out of the order.
     */
    @Override
    public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
        StringBuilder sbOrder=new StringBuilder();
        for (int i=0;i<mDragLayout.getChildCount();i++) {
            View v = mDragLayout.getChildAt(i);
            sbOrder.append(getOrder(v));
        }
        String order=sbOrder.toString();
        SPUtils.getInstance("com.talrerix.zmj_app").put("order", order);

    }

    /**
     * Hide removes the view's digit from the order, so "12345" with back pressure hidden becomes
     * "1345", then rebuilds the layout; with no stored order nothing happens. Show posts an
     * EventBus Message whose obj is the SHOW_MODULE action text and whose what is the digit, such
     * as 3 for the stroke view.
     */
    @Override
    public void onHiddenOrShowButtonClicked(View view,boolean isHidden) {
        if(isHidden){
            String order=SPUtils.getInstance("com.talrerix.zmj_app").getString("order", null);
            if(order!=null){
                order=order.replace(getOrder(view),"");
                SPUtils.getInstance("com.talrerix.zmj_app").put("order",order);
                initDragView();
            }
        }else{
            Message msg=new Message();
            msg.obj="android.intent.action.SHOW_MODULE";
            msg.what = Integer.valueOf(getOrder(view));
            EventBus.getDefault().post(msg);
          }
    }

    /**
     * Non-null only while registered; registerReceiver sets it and unRegisterReceiver clears it.
     */
    private ShowModuleReceiver mShowModuleReceiver;
    /**
     * Listens for three actions: SHOW_MODULE rebuilds the layout, HAS_SELECT_COMPANY reloads
     * everything for the new company, and connectivity changes restart MQTT.
     */
    private void registerReceiver(){
        mShowModuleReceiver=new ShowModuleReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.intent.action.SHOW_MODULE");
        filter.addAction("android.intent.action.HAS_SELECT_COMPANY");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the view's context in onCreateView and released in onDestroyView or
        // setHiddenModule.
        mView.getContext().registerReceiver(mShowModuleReceiver, filter);
    }

    /**
     * The field is cleared after unregistering, so a second call does nothing.
     */
    private void unRegisterReceiver(){
        if(mShowModuleReceiver!=null){
            mView.getContext().unregisterReceiver(mShowModuleReceiver);
            mShowModuleReceiver=null;
        }
    }

    /**
     * Dispatches on the broadcast action; other actions are ignored.
     */
    private class ShowModuleReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String act=intent.getAction();
            if(act.equals("android.intent.action.SHOW_MODULE")){
                initDragView();
            }
            else if(act.equals("android.intent.action.HAS_SELECT_COMPANY")){//选择了公司后切换ID重新获取数据
                // After a company change, the workface list, module visibility, config and data
                // are reloaded from the stored values, in that order.
                initCenterSpinnerData();
                setModuleVisiable(false,null);
                getChartColorParam();
            }else if(act.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                netListener();
            }
        }
    }

    /**
     * Restarts MQTT on every connectivity broadcast, whether the network came up or went down.
     */
    private void netListener(){
        startMQTT();
    }
}
