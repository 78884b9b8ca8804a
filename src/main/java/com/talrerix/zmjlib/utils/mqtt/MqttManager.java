/*
 * Supplies MQTT topic names through a lazily created singleton. Each sensor getter joins the
 * prefix from getDataSrc with one of the fixed suffix constants. getDataSrc rereads the group,
 * company and workface aliases from the preference file on every call, so a changed alias shows up
 * in the next topic requested. The connection-status getter is the one exception: it returns its
 * constant without the prefix.
 */
package com.talrerix.zmjlib.utils.mqtt;

import com.blankj.utilcode.util.SPUtils;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * MQTT管理类，为其他模块提供重要方法的实现
 * 1. mqtt主题格式： 集团别名/公司别名/工作面别名 + 物理量主题
 */
public class MqttManager {
    /**
     * 数据订阅主题
     */
    //距离值
    public static final String TOPIC_DISTANCE_VALUE = "/Support/Stroke1";

    //距离状态
    public static final String TOPIC_DISTANCE_STATE = "/Support/Stroke1SensorState";

    //立柱压强
    public static final String TOPIC_PRESSURE_VALUE = "/Support/Pressure1";

    //立柱压强状态
    public static final String TOPIC_PRESSURE_STATE = "/Support/Pressure1SensorState";

    //立柱压强后阀
    public static final String TOPIC_PRESSUREBACK_VALUE = "/Support/Pressure2";

    //立柱压强后阀状态
    public static final String TOPIC_PRESSUREBACK_STATE = "/Support/Pressure2SensorState";

    //采煤机位置
    public static final String TOPIC_MACHINE_VALUE = "/Support/InfraredShearerPos";

    //采煤机方向
    public static final String TOPIC_MACHINE_DIR = "/Support/InfraredShearerDir";

    //采煤机是否在自动割煤运行中
    public static final String TOPIC_MACHINE_AUTO_RUNNING = "/Support/IsAutoRunning";

    //支架数据
    public static final String TOPIC_HOLDER_VALUE = "/Support/BaseActID";

    //支架状态编码
    public static final String TOPIC_HOLDER_STATE = "/Support/ScuState";

    //急停状态
    public static final String TOPIC_ESTOP = "/Support/EStop";
    //急停来源
    public static final String TOPIC_ESTOP_SRC = "/Support/EStopSrc";


    //连接状态
    public static final String TOPIC_CONNECT_STATE = "mqtt_connect_status";


    //实例
    private static volatile MqttManager mInstance = null;
    //mqtt执行相关任务的项
    private MqttConnectOptions conOpt;
    private MqttClient client;
    private boolean clean = true;
    private MqttMessageEvent item;
    private MqttCallback mCallback;


    /**
     * The constructor is private, so getInstance is the only way to obtain an instance and the
     * single shared object stays unique.
     */
    private MqttManager() {
    }

    /**
     * 获取单例实例
     *
     * @return 单例
     */
    public static MqttManager getInstance() {
        // Double-checked locking. The first check skips the lock once the instance exists. The
        // field is volatile so that other threads see a fully constructed object.
        if (mInstance == null) {
            synchronized (MqttManager.class) {
                // The check is repeated inside the lock because another thread may have created
                // the instance while this one waited. Without it, two instances could be built.
                if (mInstance == null) {
                    mInstance = new MqttManager();
                }
            }
        }

        return mInstance;
    }

    /**************************************************************************************
     * 主题数据方法
     ***************************************************************************************/
    /**
     * 获取数据源头前缀
     *
     * @return 数据源头前缀
     */
    public String getDataSrc() {
        // The three aliases are read fresh each time and joined with "/". For example, group "g",
        // company "c" and workface "w" give "g/c/w". Each suffix constant already starts with "/",
        // so no separator is added before it.
        String dataSrc = SPUtils.getInstance("com.talrerix.zmj_app").getString("groupalias") + "/" +
                SPUtils.getInstance("com.talrerix.zmj_app").getString("companyalias") + "/"
                + SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacealias");
        return dataSrc;
    }

    /**
     * 获取距离传感器值Topic
     * @return 数据主题
     */
    public String getDistanceValueTopic() {
        // Example: with prefix "g/c/w" this returns "g/c/w/Support/Stroke1". Every other prefixed
        // getter follows the same pattern with its own suffix.
        return getDataSrc() + TOPIC_DISTANCE_VALUE;
    }

    /**
     * 获取距离传感器状态主题
     * @return 状态主题
     */
    public String getDistanceStateTopic() {
        return getDataSrc() + TOPIC_DISTANCE_STATE;
    }

    /**
     * 获取压力传感器值主题
     * @return 主题
     */
    public String getPressureValueTopic() {
        return getDataSrc() + TOPIC_PRESSURE_VALUE;
    }

    /**
     * 获取压力传感器状态主题
     * @return 主题
     */
    public String getPressureStateTopic() {
        return getDataSrc() + TOPIC_PRESSURE_STATE;
    }

    /**
     * 获取立柱压强后阀传感器值主题
     * @return 主题
     */
    public String getPressureBackValueTopic() {
        return getDataSrc() + TOPIC_PRESSUREBACK_VALUE;
    }

    /**
     * 获取立柱压强后阀传感器状态主题
     * @return 状态主题
     */
    public String getPressureBackStateTopic() {
        return getDataSrc() + TOPIC_PRESSUREBACK_STATE;
    }


    /**
     * 获取采煤机位置主题
     * @return 主题
     */
    public String getMatchineValueTopic() {
        return getDataSrc() + TOPIC_MACHINE_VALUE;
    }

    /**
     * 获取采煤机方向主题
     * @return 主题
     */
    public String getMatchineDircTopic() {
        return getDataSrc() + TOPIC_MACHINE_DIR;
    }

    /**
     * 获取采煤机是否在自动割煤主题
     * @return 主题
     */
    public String getMachineAutoRunningTopic() {
        return getDataSrc() + TOPIC_MACHINE_AUTO_RUNNING;
    }

    /**
     * 获取支架数据主题
     * @return 数据主题
     */
    public String getHolderValueTopic() {
        return getDataSrc() + TOPIC_HOLDER_VALUE;
    }

    /**
     * 获取支架状态码
     * @return 主题
     */
    public String getHolderStateTopic() {
        return getDataSrc() + TOPIC_HOLDER_STATE;
    }


    /**
     * 获取急停状态码
     * @return 急停状态主题
     */
    public String getEStopTopic() {
        return getDataSrc() + TOPIC_ESTOP;
    }

    //获取急停来源主题
    public String getEStopSrc() {
        // Unlike its neighbours this has no Javadoc, but it builds its topic the same way: prefix
        // plus the emergency-stop source suffix.
        return getDataSrc() + TOPIC_ESTOP_SRC;
    }


    /**
     * 获取mqtt连接状态主题
     * @return 连接状态主题
     */
    public String getConnectStatusTopic() {
        // This is the only topic not prefixed by getDataSrc, so it is the same string whatever
        // aliases are stored.
        return TOPIC_CONNECT_STATE;
    }
}
