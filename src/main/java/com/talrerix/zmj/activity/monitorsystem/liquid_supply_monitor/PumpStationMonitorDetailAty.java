/*
 * Shows live pump-station readings that arrive over MQTT. onCreate injects the views, registers
 * with EventBus and, on a new thread, starts MQTT and subscribes the pump topics. Each
 * MqttMessageEvent is delivered to onMessage on the main thread, which matches its topic and calls
 * one loader. The second argument is 1 for the MQTTTopics.getWaterPump* topics and 0 for the
 * getEmulsionPump* topics. Each loader parses the message as a JSON array of objects with "PumpNo"
 * and "Value" and writes each value into the injected pump or parameter views. onDestroy undoes
 * both the EventBus registration and the topic subscription.
 */
package com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.widgets.integrateview.IntegratePumpParamView;
import com.talrerix.zmj.widgets.integrateview.IntegratePumpView;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_monitor_pump_station)
public class PumpStationMonitorDetailAty extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CommonToolbar mToolBar;

    /**
     * Shows run state for PumpNo 1 (left) and PumpNo 2 (right), but only for messages routed with
     * type 0.
     */
    @ViewInject(R.id.ipv_monitor_pump_12)
    private IntegratePumpView mPump1a2;

    /**
     * Shows run state for PumpNo 3 (left) and PumpNo 4 (right), again only for type 0.
     */
    @ViewInject(R.id.ipv_monitor_pump_34)
    private IntegratePumpView mPump3a4;

    /**
     * Fed only by type 1 messages: PumpNo 1 goes to its left side and PumpNo 2 to its right. The
     * same pump numbers therefore land on different views depending on the topic.
     */
    @ViewInject(R.id.ipv_monitor_pump_56)
    private IntegratePumpView mPump5a6;

    /**
     * Holds oil temperature, pressure, level and their alarm flags for type 0 PumpNo 1 and 2. The
     * parameter views for pumps 3–4 and 5–6 follow the same left/right split as the run-state
     * views above.
     */
    @ViewInject(R.id.ipv_monitor_pump_pramas_12)
    private IntegratePumpParamView mPumpParams1a2;

    @ViewInject(R.id.ipv_monitor_pump_pramas_34)
    private IntegratePumpParamView mPumpParams3a4;

    @ViewInject(R.id.ipv_monitor_pump_pramas_56)
    private IntegratePumpParamView mPumpParams5a6;

    /**
     * Hidden in initView and not touched anywhere else here, so it stays hidden for the life of
     * the screen.
     */
    @ViewInject(R.id.ll_monitor_charts)
    private LinearLayout mLayoutChart;

    /**
     * Also hidden once in initView and never shown again by this class.
     */
    @ViewInject(R.id.ll_monitor_buye_and_peibi_sys)
    private LinearLayout mLayoutBuyeAndPeibiSys;

    /**
     * Kept as a field so the anonymous threads in onCreate and onDestroy can pass the activity to
     * MQTTService.startMQTT.
     */
    private Context mCxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView and before EventBus registration, or the handlers
        // would dereference null view fields.
        x.view().inject(this);

        // From here on onMessage receives MqttMessageEvent posts. The unregister call in onDestroy
        // must stay paired with this, because EventBus keeps calling a registered subscriber until
        // it is removed.
        EventBus.getDefault().register(this);

        mCxt = this;

        initView();

        // Keeps the MQTT start and subscription call off the main thread. Nothing from it is
        // returned to the activity directly; data reaches the screen only through EventBus events
        // handled in onMessage.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Subscribing the pump topics is what causes the events that onMessage matches to
                // be posted.
                MQTTService.startMQTT(mCxt).subscribePumpTopic();
            }
        }.start();

    }

    /**
     * Hides the chart section and the other system section so that only the pump and parameter
     * views remain, then sets the toolbar title from a string resource.
     */
    private void initView() {
        mLayoutBuyeAndPeibiSys.setVisibility(View.GONE);
        mLayoutChart.setVisibility(View.GONE);

        mToolBar.setCenterText(getString(R.string.bengzhan_monitor));
    }

    /**
     * ThreadMode.MAIN makes EventBus run this on the UI thread, which is why the loaders can call
     * view setters directly. Topics that match no branch are ignored. The three getHuaye* flow
     * topics are matched but their branches do nothing, so flow messages change nothing on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MqttMessageEvent messageEvent) {
        String topic = messageEvent.getTopic();

        // The six getWaterPump* branches pass type 1, so their data goes only to mPump5a6 and
        // mPumpParams5a6.
        if (topic.equals(MQTTTopics.getWaterPumpRunning())) {//清水泵是否运行
            loadEmulsionPumpRunning(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilTemperature())) {//清水泵的油温实时显示
            loadPumpOilTemperature(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilTemperatureAlarm())) {//清水泵的油温输出报警
            loadPumpOilTemperatureAlarm(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilPressure())) {//清水泵的油压实时显示
            loadPumpOilPressure(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilPressureAlarm())) {//清水泵的油压输出报警
            loadPumpOilPressureAlarm(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getWaterPumpOilLevelState())) {//清水泵的油位当前状态
            loadPumpOilLevel(1, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpRunning())) {//乳化泵是否运行
            loadEmulsionPumpRunning(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilTemperature())) {//乳化泵的油温实时显示
            loadPumpOilTemperature(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilTemperatureAlarm())) {//乳化泵的油温输出报警
            loadPumpOilTemperatureAlarm(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilPressure())) {//乳化泵的油压实时显示
            loadPumpOilPressure(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilPressureAlarm())) {//乳化泵的油压输出报警
            loadPumpOilPressureAlarm(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getEmulsionPumpOilLevelState())) {//乳化泵的油位当前状态
            loadPumpOilLevel(0, messageEvent.msg);
        } else if (topic.equals(MQTTTopics.getHuayeRealtimeFlow())) {//乳化液供液主管路实时流量值显示
        } else if (topic.equals(MQTTTopics.getHuayeOnetimeFlow())) {//乳化液供液主管路单次流量值显示
        } else if (topic.equals(MQTTTopics.getHuayeCumulativeFlow())) {//乳化液供液主管路累计流量值显示
        }
    }

    /**
     * 加载泵运行状态
     *
     * @param type
     * @param msg
     */
    private void loadEmulsionPumpRunning(int type, String msg) {
        // If msg is not a JSON array, the JSONException is swallowed and jsonArray stays null.
        // Both branches check for null, so a malformed message updates nothing.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        // Type 0 maps PumpNo 1–4 onto the left and right sides of mPump1a2 and mPump3a4, and type
        // 1 maps PumpNo 1–2 onto mPump5a6. Any other type or pump number is ignored.
        switch (type) {
            case 0:
                if (jsonArray != null) {
                    // One try wraps the whole loop. If an element lacks "PumpNo" or "Value", or is
                    // not an object, the loop stops there: earlier elements stay applied and later
                    // ones are skipped.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Running means the value's string form equals "1" exactly. For
                            // example, {"PumpNo":3,"Value":"1"} marks the left pump of mPump3a4 as
                            // running, while "0", "2" or "1.0" all give false.
                            boolean isRunning = jsonObject.getString("Value").equals("1") ? true : false;
                            // getInt also accepts a numeric string, so "PumpNo":"2" selects the
                            // same case as 2.
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPump1a2.setLeftPumpWorkState(isRunning);
                                    break;
                                case 2:
                                    mPump1a2.setRightPumpWorkState(isRunning);
                                    break;
                                case 3:
                                    mPump3a4.setLeftPumpWorkState(isRunning);
                                    break;
                                case 4:
                                    mPump3a4.setRightPumpWorkState(isRunning);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Same rule as type 0: only a Value of "1" counts as running.
                            boolean isRunning = jsonObject.getString("Value").equals("1") ? true : false;
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPump5a6.setLeftPumpWorkState(isRunning);
                                    break;
                                case 2:
                                    mPump5a6.setRightPumpWorkState(isRunning);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }

    }

    /**
     * 加载泵油温
     *
     * @param type
     * @param msg
     */
    private void loadPumpOilTemperature(int type, String msg) {
        JSONArray jsonArray = null;
        try {
            // Parse failure leaves jsonArray null, and both branches then skip, exactly as in the
            // run-state loader.
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (type) {
            case 0:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The temperature is passed through as the raw Value text. No number
                            // parsing or unit change happens here, so the view shows whatever
                            // string the message carries.
                            String oilTemp = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams1a2.setLeftOilTemp(oilTemp);
                                    break;
                                case 2:
                                    mPumpParams1a2.setRightOilTemp(oilTemp);
                                    break;
                                case 3:
                                    mPumpParams3a4.setLeftOilTemp(oilTemp);
                                    break;
                                case 4:
                                    mPumpParams3a4.setRightOilTemp(oilTemp);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    // Again one try covers the loop, so a bad element stops the remaining updates
                    // for this message.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Type 1 writes PumpNo 1 and 2 to the left and right of
                            // mPumpParams5a6.
                            String oilTemp = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams5a6.setLeftOilTemp(oilTemp);
                                    break;
                                case 2:
                                    mPumpParams5a6.setRightOilTemp(oilTemp);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * 加载泵油温报警
     *
     * @param type
     * @param msg
     */
    private void loadPumpOilTemperatureAlarm(int type, String msg) {
        JSONArray jsonArray = null;
        try {
            // Invalid JSON leaves jsonArray null and the alarm flags unchanged.
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (type) {
            case 0:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The alarm is set only when Value reads "1". Any other value clears
                            // it, so a message with "0" for a pump turns its temperature alarm
                            // off.
                            boolean isAlarm = jsonObject.getString("Value").equals("1") ? true : false;
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams1a2.setLeftOilTempAlarm(isAlarm);
                                    break;
                                case 2:
                                    mPumpParams1a2.setRightOilTempAlarm(isAlarm);
                                    break;
                                case 3:
                                    mPumpParams3a4.setLeftOilTempAlarm(isAlarm);
                                    break;
                                case 4:
                                    mPumpParams3a4.setRightOilTempAlarm(isAlarm);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Type 1 alarm flags go to mPumpParams5a6, using the same "1" rule.
                            boolean isAlarm = jsonObject.getString("Value").equals("1") ? true : false;
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams5a6.setLeftOilTempAlarm(isAlarm);
                                    break;
                                case 2:
                                    mPumpParams5a6.setRightOilTempAlarm(isAlarm);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * 加载泵油压
     *
     * @param type
     * @param msg
     */
    private void loadPumpOilPressure(int type, String msg) {
        JSONArray jsonArray = null;
        try {
            // Same parse-or-skip handling as the other loaders.
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (type) {
            case 0:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The pressure text is forwarded unchanged to the matching side of the
                            // parameter view.
                            String oilPressure = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams1a2.setLeftOilPressure(oilPressure);
                                    break;
                                case 2:
                                    mPumpParams1a2.setRightOilPressure(oilPressure);
                                    break;
                                case 3:
                                    mPumpParams3a4.setLeftOilPressure(oilPressure);
                                    break;
                                case 4:
                                    mPumpParams3a4.setRightOilPressure(oilPressure);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Despite its name, this local holds the pressure Value and is passed
                            // to setLeftOilPressure or setRightOilPressure.
                            String oilTemp = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams5a6.setLeftOilPressure(oilTemp);
                                    break;
                                case 2:
                                    mPumpParams5a6.setRightOilPressure(oilTemp);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * 加载泵油压报警
     *
     * @param type
     * @param msg
     */
    private void loadPumpOilPressureAlarm(int type, String msg) {
        JSONArray jsonArray = null;
        try {
            // A message that fails to parse leaves pressure alarms as they were.
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (type) {
            case 0:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only a Value of "1" sets the pressure alarm; every other value
                            // clears it.
                            boolean isAlarm = jsonObject.getString("Value").equals("1") ? true : false;
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams1a2.setLeftOilPressureAlarm(isAlarm);
                                    break;
                                case 2:
                                    mPumpParams1a2.setRightOilPressureAlarm(isAlarm);
                                    break;
                                case 3:
                                    mPumpParams3a4.setLeftOilPressureAlarm(isAlarm);
                                    break;
                                case 4:
                                    mPumpParams3a4.setRightOilPressureAlarm(isAlarm);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Type 1 pressure alarms, PumpNo 1 and 2 only.
                            boolean isAlarm = jsonObject.getString("Value").equals("1") ? true : false;
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams5a6.setLeftOilPressureAlarm(isAlarm);
                                    break;
                                case 2:
                                    mPumpParams5a6.setRightOilPressureAlarm(isAlarm);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * 加载泵油位
     *
     * @param type
     * @param msg
     */
    private void loadPumpOilLevel(int type, String msg) {
        JSONArray jsonArray = null;
        try {
            // Parse failure skips the level update entirely.
            jsonArray = new JSONArray(msg);
        } catch (JSONException e) {
        }

        switch (type) {
            case 0:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The level is forwarded as text, so any state word or number in Value
                            // appears as sent.
                            String oilLevel = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams1a2.setLeftOilLevel(oilLevel);
                                    break;
                                case 2:
                                    mPumpParams1a2.setRightOilLevel(oilLevel);
                                    break;
                                case 3:
                                    mPumpParams3a4.setLeftOilLevel(oilLevel);
                                    break;
                                case 4:
                                    mPumpParams3a4.setRightOilLevel(oilLevel);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1:
                if (jsonArray != null) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // This local carries the oil level Value for mPumpParams5a6, whatever
                            // its name says.
                            String oilTemp = jsonObject.getString("Value");
                            switch (jsonObject.getInt("PumpNo")) {
                                case 1:
                                    mPumpParams5a6.setLeftOilLevel(oilTemp);
                                    break;
                                case 2:
                                    mPumpParams5a6.setRightOilLevel(oilTemp);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first stops further onMessage calls from reaching views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        // Unsubscribing also runs on a new thread, mirroring the subscribe call in onCreate.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // When startMQTT returns null nothing is unsubscribed. Otherwise startMQTT is
                // called again and unsubscribePumpTopic is called on that result.
                if (MQTTService.startMQTT(mCxt) == null) {
                } else {
                    MQTTService.startMQTT(mCxt).unsubscribePumpTopic();
                }
            }
        }.start();
    }
}
