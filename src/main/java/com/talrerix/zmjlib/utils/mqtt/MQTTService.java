/*
 * Keeps one shared Paho MqttClient connected to the broker saved in SPUtils and turns every
 * arriving message into a MqttMessageEvent posted on the default EventBus, with connect and
 * disconnect reported as events of the same type. Callers get the instance from startMQTT, which
 * connects when needed, and then add or drop topic groups for their screens. Screen paths live in
 * the static mScreenTopics, so each connect subscribes them again together with the real-time set.
 * release closes the client and drops the instance, so the next startMQTT builds a new one. The
 * static methods and the screen-topic set all lock on MQTTService.class.
 */
package com.talrerix.zmjlib.utils.mqtt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * mqtt连接服务：连接登录时保存的代理(mqtt_host, mqtt_user, mqtt_pass)，订阅实时监测主题，
 * 把每条消息转成MqttMessageEvent经EventBus发出。
 * 主题路径不带前缀保存，订阅时由MQTTTopics.getTopic加上 集团别名/公司别名/工作面别名。
 */
public class MQTTService implements MqttCallback {

    private static final String TAG = "MQTTService";

    //实时监测主题
    private static final List<String> REAL_TIME_TOPICS = Arrays.asList(
            MQTTTopics.TOPIC_DISTANCE_VALUE, MQTTTopics.TOPIC_DISTANCE_STATE,
            MQTTTopics.TOPIC_PRESSURE_VALUE, MQTTTopics.TOPIC_PRESSURE_STATE,
            MqttManager.TOPIC_PRESSUREBACK_VALUE, MqttManager.TOPIC_PRESSUREBACK_STATE,
            MQTTTopics.TOPIC_MACHINE_VALUE, MQTTTopics.TOPIC_MACHINE_DIR, MQTTTopics.TOPIC_MACHINE_AUTO_RUNNING,
            MQTTTopics.TOPIC_HOLDER_VALUE, MQTTTopics.TOPIC_HOLDER_STATE,
            MQTTTopics.TOPIC_ESTOP, MQTTTopics.TOPIC_ESTOP_SRC,
            MQTTTopics.TOPIC_MACHINE_SPEED, MQTTTopics.TOPIC_MACHINE_CONVEYOR_RUNNING,
            MQTTTopics.TOPIC_SHEARER_LEFT_CUT_A, MQTTTopics.TOPIC_SHEARER_RIGHT_CUT_A,
            MQTTTopics.TOPIC_SHEARER_LEFT_DRUM_HEIGHT, MQTTTopics.TOPIC_SHEARER_RIGHT_DRUM_HEIGHT);

    //采煤机监测主题
    private static final List<String> EICKHOFF_TOPICS = Arrays.asList(
            MQTTTopics.TOPIC_MACHINE_VALUE, MQTTTopics.TOPIC_MACHINE_DIR, MQTTTopics.TOPIC_MACHINE_AUTO_RUNNING,
            MQTTTopics.TOPIC_MACHINE_CONVEYOR_RUNNING, MQTTTopics.TOPIC_HOLDER_VALUE, MQTTTopics.TOPIC_HOLDER_STATE,
            MQTTTopics.TOPIC_MACHINE_SPEED, MQTTTopics.TOPIC_SHEARER_RUNNING_STATE,
            MQTTTopics.TOPIC_SHEARER_LEFT_CUT_A, MQTTTopics.TOPIC_SHEARER_RIGHT_CUT_A,
            MQTTTopics.TOPIC_SHEARER_LEFT_CUT_T, MQTTTopics.TOPIC_SHEARER_RIGHT_CUT_T,
            MQTTTopics.TOPIC_SHEARER_LEFT_TRACITON_A, MQTTTopics.TOPIC_SHEARER_RIGHT_TRACITON_A,
            MQTTTopics.TOPIC_SHEARER_LEFT_TRACITON_T, MQTTTopics.TOPIC_SHEARER_RIGHT_TRACITON_T,
            MQTTTopics.TOPIC_SHEARER_LEFT_TRACITON_TANK_OIL_T, MQTTTopics.TOPIC_SHEARER_RIGHT_TRACITON_TANK_OIL_T,
            MQTTTopics.TOPIC_SHEARER_ADJUST_PUMP_CURRENT, MQTTTopics.TOPIC_SHEARER_LEFT_ARM_OIL_TEMP,
            MQTTTopics.TOPIC_SHEARER_RIGHT_ARM_OIL_TEMP, MQTTTopics.TOPIC_SHEARER_ADJUST_PUMP_OIL_TEMP,
            MQTTTopics.TOPIC_SHEARER_ADJUST_PUMP_OIL_PRESSURE, MQTTTopics.TOPIC_SHEARER_ADJUST_PUMP_OIL_LEVEL,
            MQTTTopics.TOPIC_SHEARER_GAS_CONCENTRATION,
            MQTTTopics.TOPIC_SHEARER_TRANS1_VOLT, MQTTTopics.TOPIC_SHEARER_TRANS2_VOLT,
            MQTTTopics.TOPIC_SHEARER_TRANS1_CURRENT, MQTTTopics.TOPIC_SHEARER_TRANS2_CURRENT,
            MQTTTopics.TOPIC_SHEARER_TRANS1_FREQUENCY, MQTTTopics.TOPIC_SHEARER_TRANS2_FREQUENCY,
            MQTTTopics.TOPIC_SHEARER_TRANS1_POWER, MQTTTopics.TOPIC_SHEARER_TRANS2_POWER,
            MQTTTopics.TOPIC_SHEARER_COOLING_WATER_PRESSURE, MQTTTopics.TOPIC_SHEARER_BODY_PITCH_ANGLE,
            MQTTTopics.TOPIC_SHEARER_BODY_INCLINATION_ANGLE, MQTTTopics.TOPIC_SHEARER_LEFT_DRUM_HEIGHT,
            MQTTTopics.TOPIC_SHEARER_RIGHT_DRUM_HEIGHT, MQTTTopics.TOPIC_SHEARER_STATE,
            MQTTTopics.TOPIC_SHEARER_POSITION, MQTTTopics.TOPIC_SHEARER_POSITION_SCUNO,
            MQTTTopics.TOPIC_SHEARER_POWER_OFF_STATE);

    //泵站详情主题
    private static final List<String> PUMP_TOPICS = Arrays.asList(
            MQTTTopics.TOPIC_EMULSIONPUMP_RUNNING, MQTTTopics.TOPIC_EMULSIONPUMP_OIL_TEMPERATURE,
            MQTTTopics.TOPIC_EMULSIONPUMP_OIL_TEMPERATURE_STATUS, MQTTTopics.TOPIC_EMULSIONPUMP_OIL_PRESSURE,
            MQTTTopics.TOPIC_EMULSIONPUMP_OIL_PRESSURE_STATUS, MQTTTopics.TOPIC_EMULSIONPUMP_OIL_LEVEL_STATUS,
            MQTTTopics.TOPIC_WATERPUMP_RUNNING, MQTTTopics.TOPIC_WATERPUMP_OIL_TEMPERATURE,
            MQTTTopics.TOPIC_WATERPUMP_OIL_TEMPERATURE_STATUS, MQTTTopics.TOPIC_WATERPUMP_OIL_PRESSURE,
            MQTTTopics.TOPIC_WATERPUMP_OIL_PRESSURE_STATUS, MQTTTopics.TOPIC_WATERPUMP_OIL_LEVEL_STATUS,
            MQTTTopics.TOPIC_HUAYE_REALTIME_FLOW, MQTTTopics.TOPIC_HUAYE_ONETIME_FLOW,
            MQTTTopics.TOPIC_HUAYE_CUMULATIVE_FLOW);

    //配比(混液)系统主题
    private static final List<String> MIXING_TOPICS = Arrays.asList(
            "/PumpStation/MixingSystem/CommState", "/PumpStation/MixingSystem/ControlMode",
            MQTTTopics.TOPIC_EMULSION_TANK_LEVEL, MQTTTopics.TOPIC_EMULSION_TANK_BALL_VALUE_STATE,
            MQTTTopics.TOPIC_EMULSION_TANK_CONCENTRATION, "/PumpStation/EmulsionTank/Temp",
            MQTTTopics.TOPIC_WATER_TANK_LEVEL, MQTTTopics.TOPIC_OIL_TANK_LEVEL,
            "/PumpStation/MixingSystem/Pressure1", "/PumpStation/MixingSystem/Pressure2",
            "/PumpStation/MixingSystem/OilPumpRunning", "/PumpStation/MixingSystem/WaterPumpRunning");

    //华液系统主题
    private static final List<String> HUAYE_TOPICS = Arrays.asList(
            MQTTTopics.TOPIC_HUAYE_ONLINE_STATE, MQTTTopics.TOPIC_HUAYE_WATER_TANK_LEVEL,
            MQTTTopics.TOPIC_HUAYE_OIL_TANK_LEVEL, MQTTTopics.TOPIC_HUAYE_EMULSION_TANK_LEVEL,
            MQTTTopics.TOPIC_HUAYE_EMULSION_POOL_LEVEL, MQTTTopics.TOPIC_HUAYE_OUT_PRESSURE,
            MQTTTopics.TOPIC_HUAYE_REALTIME_FLOW, MQTTTopics.TOPIC_HUAYE_ONETIME_FLOW,
            MQTTTopics.TOPIC_HUAYE_CUMULATIVE_FLOW, MQTTTopics.TOPIC_HUAYE_CONCENTRATION);

    /**
     * The one instance startMQTT hands out; null before the first call and again after release.
     */
    private static MQTTService mInstance;
    //界面订阅的主题，重新连接后再次订阅
    private static final Set<String> mScreenTopics = new LinkedHashSet<>();

    /**
     * Replaced on each connect; after a failed connect or a lost connection it can hold a client
     * that is not connected.
     */
    private MqttClient client;

    /**
     * Private so that instances come only from startMQTT.
     */
    private MQTTService() {
    }

    /**
     * 返回共享实例，未连接时先连接；连接失败时仍返回实例并发出连接断开事件
     */
    public static synchronized MQTTService startMQTT(Context context) {
        if (mInstance == null) {
            mInstance = new MQTTService();
        }
        // A missing client or one that lost its connection both read as not connected, so this
        // builds a new client; while connected the instance is returned as it is.
        if (!getConnectionState()) {
            mInstance.connect();
        }
        return mInstance;
    }

    public static synchronized void release() {
        // The client is disconnected only while connected but closed either way; an MqttException
        // is logged and the instance is still dropped. mScreenTopics is static and not cleared, so
        // its paths are subscribed again on the next connect.
        if (mInstance != null && mInstance.client != null) {
            try {
                if (mInstance.client.isConnected()) {
                    mInstance.client.disconnect();
                }
                mInstance.client.close();
            } catch (MqttException e) {
                Log.e(TAG, "release", e);
            }
        }
        mInstance = null;
    }

    public static synchronized boolean getConnectionState() {
        return mInstance != null && mInstance.client != null && mInstance.client.isConnected();
    }

    private void connect() {
        SPUtils sp = SPUtils.getInstance("com.talrerix.zmj_app");
        String host = sp.getString("mqtt_host");
        String uri = host.contains("://") ? host : "tcp://" + (host.contains(":") ? host : host + ":1883");
        try {
            // The millisecond timestamp gives each connect a new client id, and memory persistence
            // stores nothing on disk.
            client = new MqttClient(uri, "zmj_" + System.currentTimeMillis(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions for this client, which is why
            // every connect subscribes all topics again; both timeouts are in seconds.
            options.setCleanSession(true);
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);
            // Credentials are sent only when a user name is saved; the password is read only in
            // that case.
            if (!TextUtils.isEmpty(sp.getString("mqtt_user"))) {
                options.setUserName(sp.getString("mqtt_user"));
                options.setPassword(sp.getString("mqtt_pass").toCharArray());
            }
            // The callback is set before connect so that messages and a lost connection are
            // delivered here from the start.
            client.setCallback(this);
            client.connect(options);
            List<String> paths = new ArrayList<>(REAL_TIME_TOPICS);
            paths.addAll(mScreenTopics);
            subscribe(paths);
            // Posted even when subscribe logged an error, since subscribe catches its own
            // MqttException.
            postConnectState(MqttMessageEvent.CONNECT);
        } catch (Exception e) {
            Log.e(TAG, "connect " + uri, e);
            // Any failure, such as a bad URI or refused credentials, ends here; client may then be
            // left unconnected.
            postConnectState(MqttMessageEvent.UNCONNECT);
        }
    }

    private void subscribe(List<String> paths) {
        // While offline nothing is sent, but screen paths are already in mScreenTopics and are
        // subscribed on the next connect.
        if (client == null || !client.isConnected()) {
            return;
        }
        String[] topics = new String[paths.size()];
        // A new int array holds zeros, so every topic is subscribed at QoS 0; topics and qos are
        // parallel arrays of equal length, as the Paho call needs.
        int[] qos = new int[paths.size()];
        for (int i = 0; i < topics.length; i++) {
            topics[i] = MQTTTopics.getTopic(paths.get(i));
        }
        try {
            client.subscribe(topics, qos);
        } catch (MqttException e) {
            Log.e(TAG, "subscribe", e);
        }
    }

    /**
     * The paths are recorded before subscribing, so a screen opened while offline still gets its
     * topics once connect runs. The class lock is the one startMQTT holds while connect copies the
     * set.
     */
    private void subscribeScreenTopics(List<String> paths) {
        synchronized (MQTTService.class) {
            // The LinkedHashSet drops repeated paths and keeps the order they were first added.
            mScreenTopics.addAll(paths);
            subscribe(paths);
        }
    }

    private void unsubscribeScreenTopics(List<String> paths) {
        synchronized (MQTTService.class) {
            List<String> topics = new ArrayList<>();
            for (String path : paths) {
                // 实时监测主题保持订阅
                if (mScreenTopics.remove(path) && !REAL_TIME_TOPICS.contains(path)) {
                    topics.add(MQTTTopics.getTopic(path));
                }
            }
            // The set is already updated when this returns early, so the next connect does not
            // subscribe the removed paths again.
            if (client == null || !client.isConnected() || topics.isEmpty()) {
                return;
            }
            try {
                client.unsubscribe(topics.toArray(new String[0]));
            } catch (MqttException e) {
                Log.e(TAG, "unsubscribe", e);
            }
        }
    }

    /**
     * Several of these paths are also in REAL_TIME_TOPICS and stay subscribed after the matching
     * unsubscribe.
     */
    public void subscribeEickhoffMonitorTopic() {
        subscribeScreenTopics(EICKHOFF_TOPICS);
    }

    public void unsubscribeEickhoffMonitorTopic() {
        unsubscribeScreenTopics(EICKHOFF_TOPICS);
    }

    public void subscribePumpTopic() {
        subscribeScreenTopics(PUMP_TOPICS);
    }

    /**
     * @param type 5:有补液+华液 6:有补液+配比 7:无补液+配比 8:无补液+华液
     */
    public void subscribePumpTopicNew(int type) {
        // Type 5 gets both groups, 6 and 7 only the mixing topics, 8 only the Huaye topics; any
        // other type adds nothing.
        List<String> paths = new ArrayList<>();
        if (type == 5 || type == 8) {
            paths.addAll(HUAYE_TOPICS);
        }
        if (type == 5 || type == 6 || type == 7) {
            paths.addAll(MIXING_TOPICS);
        }
        subscribeScreenTopics(paths);
    }

    /**
     * 取消全部泵站主题(泵站详情与供液系统)
     */
    public void unsubscribePumpTopic() {
        // Takes the union of all pump groups so that one call undoes subscribePumpTopic and
        // subscribePumpTopicNew of any type.
        List<String> paths = new ArrayList<>(PUMP_TOPICS);
        paths.addAll(HUAYE_TOPICS);
        paths.addAll(MIXING_TOPICS);
        unsubscribeScreenTopics(paths);
    }

    /**
     * Connection state goes out as an ordinary MqttMessageEvent on TOPIC_CONNECT_STATE, so
     * subscribers tell it apart by topic.
     */
    private void postConnectState(int state) {
        MqttMessageEvent event = new MqttMessageEvent();
        event.setTopic(MQTTTopics.TOPIC_CONNECT_STATE);
        event.setConnectState(state);
        EventBus.getDefault().post(event);
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Runs on a Paho thread and tries no reconnect; getConnectionState then reads false, so
        // the next startMQTT connects again.
        Log.e(TAG, "connectionLost", cause);
        postConnectState(MqttMessageEvent.UNCONNECT);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        MqttMessageEvent event = new MqttMessageEvent();
        event.setTopic(topic);
        // Payloads are decoded with the platform default charset, UTF-8 on Android.
        event.msg = new String(message.getPayload());
        // The time of receipt is only the fallback; a Time field in the JSON replaces it.
        event.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        try {
            JSONObject json = new JSONObject(event.msg);
            if (json.has("ScuNo")) {
                // ScuNo counts from 1 and the index from 0: ScuNo 1 gives index 0, ScuNo 120 gives
                // 119.
                event.setIndex(json.getInt("ScuNo") - 1);
            }
            if (json.has("Time")) {
                event.setTime(json.getString("Time"));
            }
            // getString throws when Value is missing; the catch then lets the event go out with
            // only the fields set so far.
            String value = json.getString("Value");
            event.setValue(value);
            // Topics are matched by suffix because incoming topics carry the alias prefix. Only
            // the first matching branch fills a field, and other topics keep just value.
            if (topic.endsWith("SensorState") || topic.endsWith(MQTTTopics.TOPIC_HOLDER_STATE)) {
                // A value that is not an integer throws NumberFormatException, which the catch
                // swallows after value has already been set.
                event.setSensorState(Integer.parseInt(value));
            } else if (topic.endsWith(MQTTTopics.TOPIC_MACHINE_VALUE)) {
                event.cmjPos = Integer.parseInt(value);
            } else if (topic.endsWith(MQTTTopics.TOPIC_MACHINE_DIR)) {
                event.cmjDirc = Integer.parseInt(value);
            } else if (topic.endsWith(MQTTTopics.TOPIC_MACHINE_SPEED)) {
                event.cmjSpeed = Float.parseFloat(value);
            } else if (topic.endsWith(MQTTTopics.TOPIC_MACHINE_AUTO_RUNNING)) {
                // parseBoolean gives true only for "true" in any letter case; "1" or any other
                // text gives false.
                event.isAuto = Boolean.parseBoolean(value);
            } else if (topic.endsWith(MQTTTopics.TOPIC_MACHINE_CONVEYOR_RUNNING)) {
                event.isConveyorRunning = Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            //泵站数组等非对象消息由界面自行解析msg
        }
        // Posted whether or not parsing succeeded, so every message reaches subscribers with at
        // least topic, msg and time.
        EventBus.getDefault().post(event);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
