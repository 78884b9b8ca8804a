/*
 * Shows live shearer data from MQTT on five monitor views. On creation it registers with EventBus,
 * sets the top gauge defaults, subscribes to the monitor topics on a background thread and asks
 * the server for cached values. onMessage routes each MqttMessageEvent by topic. Position,
 * direction, auto-running and holder topics go to mCmjView.update. Sensor topics pass the
 * payload's "Value" field to the second, third or bottom view. Drum heights are combined with the
 * last known position into a DrumBean for the gear-trace view. curMachinePos is shared by live
 * position messages, cached data and drum-height handling. onDestroy unregisters and, if still
 * connected, unsubscribes on a background thread.
 */
package com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.bean.DrumBean;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorBottomView;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorGearTraceView;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorSecondView;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorThirdView;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorTopView;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Eickhoff 监控界面
 */
@ContentView(R.layout.aty_eickhoff_monitor)
public class EickhoffMonitorAty extends BaseActivity {
    @ViewInject(R.id.machine_monitor_top)
    private MachineMonitorTopView mTopView;
    @ViewInject(R.id.machine_monitor_third)
    private MachineMonitorThirdView mCmjView;
    @ViewInject(R.id.machine_monitor_second)
    private MachineMonitorSecondView mSecondView;
    @ViewInject(R.id.machine_monitor_gear_trace)
    private MachineMonitorGearTraceView mGearTraceView;
    @ViewInject(R.id.machine_monitor_forth)
    private MachineMonitorBottomView mForthView;

    /**
     * Replaced by a new DrumBean for each drum-height update that is traced.
     */
    private DrumBean mBean;
    private Context mCxt;

    /**
     * Event built from cached server data and fed to the views in the same way as a live event.
     */
    private MqttMessageEvent mqttEvent;
    /**
     * Stays -1 until a position arrives, live or from the cache; drum heights received before then
     * are not traced.
     */
    private int curMachinePos = -1;//采煤机当前所处位置
    /**
     * Last parsed payload; set to null when the payload is not JSON or has no "Value" field.
     */
    private JSONObject receiveDataJSON;
    /**
     * Holds the whole server response first, then each cached entry in turn while loadCacheData
     * loops.
     */
    private ResultBean mResultBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mCxt = this;
        EventBus.getDefault().register(this);
        // Gives the top gauge its defaults before any live or cached value can change it.
        init();
        // Subscription runs on a separate thread, off the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MQTTService.startMQTT(mCxt).subscribeEickhoffMonitorTopic();
            }
        }.start();
        // Runs alongside the subscription, so cached values and live messages may arrive in either
        // order.
        getCacheFromNet();
    }

    private void init() {
        // The gauge starts as not working, with range 0 to 20 and value 0, until direction or
        // speed data arrives.
        mTopView.setWorkState(false);//设置默认状态
        mTopView.setMaxValue(20);
        mTopView.setValue(0.0F);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MqttMessageEvent event) {
        String topic = event.getTopic();
        // msg is the payload's "Value" field. If parsing throws, msg stays "" and the isEmpty
        // checks below skip that update.
        String msg = "";
        try {
            receiveDataJSON = new JSONObject(event.msg);
            if (receiveDataJSON != null) {
                msg = receiveDataJSON.getString("Value");
            }
        } catch (Exception e) {
            receiveDataJSON = null;
        }
        if (topic.equals(MqttManager.getInstance()
                .getMatchineValueTopic())) {
            //采煤机所在位置
            curMachinePos = event.cmjPos;
            mCmjView.update(event);
        } else if (topic.equals(MqttManager.getInstance()
                .getMatchineDircTopic())) {
            //采煤机行走方向
            switch (event.cmjDirc) {
                case -1:
                    mTopView.setWorkState(true);
                    break;
                case 1:
                    mTopView.setWorkState(false);
                    break;
            }
            mCmjView.update(event);
        } else if (topic.equals(MqttManager.getInstance()
                .getMachineAutoRunningTopic()) ||
                topic.equals(MQTTTopics.getMachineConveyorRunningTopic())) {
            mCmjView.update(event);
        } else if (topic.equals(MqttManager.getInstance()
                .getHolderStateTopic()) || topic.equals(MqttManager
                .getInstance().getHolderValueTopic())) {
            //采煤机液压支架状态与液压支架所在位置
            mCmjView.update(event);
        } else if (topic.equals(MQTTTopics.getMatchineSpeedTopic())) {
            //采煤机速度
            mTopView.setValue(event.cmjSpeed);
            mCmjView.update(event);
        } else if (topic.equals(MQTTTopics.getTopic("/Shearer/CommState"))) {
            //采煤机与设备通讯状态
            mCmjView.setConnectState(Boolean.valueOf(msg));
        } else if (topic.equals(MQTTTopics.getTopic("/Shearer/PowerOff"))) {
            //云启停机原因
        } else if (topic.equals(MQTTTopics.getTopic("/Shearer/Position")) ||
                topic.equals(MQTTTopics.getTopic
                        ("/Shearer/PositionSupportNo"))) {
            //位置信息与支架号,此处不处理
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/GasConcentration"))) {
            //甲烷浓度
            mCmjView.setGasConcentration(msg);
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftCuttingMotorTemp"))) {
            //左截割电机温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftCutT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftCuttingMotorCurrent"))) {
            //左截割电机电流
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftCutA(Float.valueOf(msg));
                // A current above 10 marks the left drum as cutting. Example: "12.5" gives true
                // and "10" gives false.
                mCmjView.setLeftGearWork(Float.valueOf(msg) > 10 ? true :
                        false);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightCuttingMotorTemp"))) {
            //右截割电机温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightCutT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightCuttingMotorCurrent"))) {
            //右截割电机电流
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightCutA(Float.valueOf(msg));
                // Same threshold as the left drum: a current above 10 marks the right drum as
                // cutting.
                mCmjView.setRightGearWork(Float.valueOf(msg) > 10 ? true :
                        false);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftTractionMotorCurrent"))) {
            //左牵引电机电流
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftMotorA(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftTractionMotorTemp"))) {
            //左牵引电机温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftMotorT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightTractionMotorCurrent"))) {
            //右牵引电机电流
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightMotorA(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightTractionMotorTemp"))) {
            //右牵引电机温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightMotorT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RunningStateIDs"))) {
            //采煤机工作状态系列
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftTractionTankOilTemp"))) {
            //左牵引齿轮箱温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftOilTankT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightTractionTankOilTemp"))) {
            //右牵引齿轮箱温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightOilTankT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter1Volt"))) {
            //变频器1电压
            if (!TextUtils.isEmpty(msg)) {
                // Inverter and pump values go to the bottom view as raw strings; only
                // temperatures, currents and drum heights are parsed to float.
                mForthView.setTrans1Voltage(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter1Current"))) {
            //变频器1电流
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans1Current(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter1Frequency"))) {
            //变频器1频率
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans1Frequency(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter1Power"))) {
            //变频器1功率
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans1Power(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter2Volt"))) {
            //变频器2电压
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans2Voltage(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter2Current"))) {
            //变频器2电流
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans2Current(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter2Frequency"))) {
            //变频器2频率
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans2Frequency(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/Inverter2Power"))) {
            //变频器2功率
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setTrans2Power(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftDrumHeight"))) {
            //左滚筒高度
            if (!TextUtils.isEmpty(msg)) {
                mCmjView.setLeftGearHeight(msg);
                // A height is traced only once a position is known. Example: with position 37 and
                // "2.1", a DrumBean(curPos 37, height 2.1) goes to the left trace, because true
                // selects the left drum.
                if (curMachinePos != -1) {
                    mBean = new DrumBean();
                    mBean.curPos = curMachinePos;
                    mBean.height = Float.valueOf(msg);
                    mGearTraceView.update(true, mBean);
                }
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightDrumHeight"))) {
            //右滚筒高度
            if (!TextUtils.isEmpty(msg)) {
                mCmjView.setRightGearHeight(msg);
                // Same as the left drum, but false sends the bean to the right trace.
                if (curMachinePos != -1) {
                    mBean = new DrumBean();
                    mBean.curPos = curMachinePos;
                    mBean.height = Float.valueOf(msg);
                    mGearTraceView.update(false, mBean);
                }
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/LeftArmOilTemp"))) {
            //左摇臂温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setLeftRockerArmOilT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/RightArmOilTemp"))) {
            //右摇臂温度
            if (!TextUtils.isEmpty(msg)) {
                mSecondView.setRightRockerArmOilT(Float.valueOf(msg));
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/PumpMotorCurrent"))) {
            //调高泵主电机电流
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setAdjustPumpMainCurrent(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/PumpTankOilLevel"))) {
            //调高泵油箱油位
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setAdjustPumpOilLevel(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/PumpTankOilTemp"))) {
            //调高泵主油箱温度
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setAdjustPumpOilTemp(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/PumpTankOilPressure"))) {
            //调高泵油管侧压力
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setAdjustPumpOilPressure(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/CoolingWaterPressure"))) {
            //冷却水压力
            if (!TextUtils.isEmpty(msg)) {
                mForthView.setCoolingWaterPressure(msg);
            }
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/BodyPitchAngle"))) {
            //机身俯仰角
            mCmjView.setPitchAngle(msg);
        } else if (topic.equals(MQTTTopics.getTopic
                ("/Shearer/BodyInclinationAngle"))) {
            //机身侧倾角
            mCmjView.setDipAngle(msg);
        }
    }

    /**
     * 从网络端获取上一次的缓存数据
     */
    private void getCacheFromNet() {
        // Requests cached values for three topics, joined by commas: auto running, walking
        // direction and position.
        StringBuilder sbTopicList = new StringBuilder();
        sbTopicList.append(MqttManager.getInstance()
                .getMachineAutoRunningTopic()).append(",");
        sbTopicList.append(MqttManager.getInstance()
                .getMatchineDircTopic()).append(",");
        sbTopicList.append(MqttManager.getInstance()
                .getMatchineValueTopic());
        // These helper fields are created lazily and reused across calls.
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        mTaskParams.put("TopicList", sbTopicList.toString());
        if (mSingleTask == null) {
            mSingleTask = new SingleTask(mCxt);
        }
        mSingleTask.setUrl("/pub/getSynchrRadisData");
        mSingleTask.setPostParams(mTaskParams);
        // A new callback is made on each call. Failure is ignored, so the views keep their
        // defaults until live data arrives.
        mTaskCallback = new TaskCallback(mCxt, false) {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Removes every backslash from the response text, undoing escaped quotes and
                // slashes before Gson parses it.
                String str = jsonObject.toString().replace("\\", "");
                parseData(str);
            }
        };
        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    private void parseData(String result) {
        mResultBean = new Gson().fromJson(result, ResultBean.class);
        // Only code "0" loads the cached list; any other code leaves the views unchanged.
        if (mResultBean.code.equals("0")) {
            //缓存数据载入成功
            List<ResultBean> cacheDataList = mResultBean.cacheDataList;
            loadCacheData(cacheDataList);
        } else {
            return;
        }
    }

    private void loadCacheData(List<ResultBean> cacheDataList) {
        String topic;
        // Entries with no topic name or an empty TopicCache are skipped; topics other than the
        // three requested are ignored.
        for (int i = 0; i < cacheDataList.size(); i++) {
            mResultBean = cacheDataList.get(i);
            topic = mResultBean.TopicName;
            if (topic == null) {
                continue;
            } else if (topic.equals(MqttManager.getInstance()
                    .getMachineAutoRunningTopic())) {
                //设备自动运行
                if (mResultBean.TopicCache.size() == 0) {
                    continue;
                }
                // The last cache element is taken as the latest value, in the order the server
                // sent it, without sorting.
                boolean isAuto = Boolean.valueOf(mResultBean.TopicCache
                        .get(mResultBean.TopicCache.size() - 1).Value);
                mqttEvent = new MqttMessageEvent();
                mqttEvent.setTopic(topic);
                mqttEvent.isAuto = isAuto;
                mCmjView.update(mqttEvent);
            } else if (topic.equals(MqttManager.getInstance().getMatchineDircTopic())) {
                //采煤机行走方向
                if (mResultBean.TopicCache.size() == 0) {
                    continue;
                }
                mqttEvent = new MqttMessageEvent();
                mqttEvent.setTopic(topic);
                mqttEvent.cmjDirc = Integer.valueOf(mResultBean
                        .TopicCache.get(mResultBean.TopicCache.size() - 1)
                        .Value);
                // Uses the same mapping as live messages: -1 marks working, any other value not
                // working.
                mTopView.setWorkState(mqttEvent.cmjDirc == -1);
                mCmjView.update(mqttEvent);
            } else if (topic.equals(MqttManager.getInstance()
                    .getMatchineValueTopic())) {
                //采煤机位置
                if (mResultBean.TopicCache.size() == 0) {
                    continue;
                }
                //按照时间升序,第一条是最早的，最后一条是最新的
                Collections.sort(mResultBean.TopicCache, new Comparator<ResultBean>() {
                    @Override
                    public int compare(ResultBean o1, ResultBean o2) {
                        return o1.Time.compareTo(o2.Time);
                    }
                });
                mqttEvent = new MqttMessageEvent();
                mqttEvent.setTopic(topic);
                mqttEvent.cmjPos = Integer.valueOf(mResultBean
                        .TopicCache.get(mResultBean.TopicCache.size() - 1)
                        .Value);
                // Storing the cached position lets drum heights that arrive afterwards be traced
                // without waiting for a live position.
                curMachinePos = mqttEvent.cmjPos;
                mCmjView.update(mqttEvent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unsubscribing runs off the main thread and only while the MQTT connection reports as
        // connected.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (MQTTService.getConnectionState()) {
                    MQTTService.startMQTT(mCxt).unsubscribeEickhoffMonitorTopic();
                }
            }
        }.start();
    }
}
