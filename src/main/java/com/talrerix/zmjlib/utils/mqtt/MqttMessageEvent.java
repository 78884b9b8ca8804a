/*
 * Holds one received MQTT message: its topic, zero-based support index, raw string value and
 * receive time, along with a connection state and a sensor state. The helper methods read the raw
 * value as a float or split it into two-character codes. getState and getScuState combine the
 * connection and sensor states into a single status.
 */
package com.talrerix.zmjlib.utils.mqtt;

import android.text.TextUtils;

/*  mqtt消息事件类 */
public class MqttMessageEvent {

    public static final int NORMAL = 0;
    public static final int ERROR = 1;
    public static final int STOP = 10;

    public static final int UNCONNECT = -1; //未连接
    public static final int CONNECT = -2; //正在连接

    public int cmjDirc;
    public int cmjPos;
    public float cmjSpeed;
    public boolean isAuto;
    public boolean isConveyorRunning;
    public String msg; //信息
    public String time;    //接收时间
    public String topic;   //主题
    public int index;      //支架序号
    public String value;    //值
    /**
     * Defaults to CONNECT (-2). Only UNCONNECT is treated specially elsewhere, so a fresh event is
     * judged by its sensor state alone.
     */
    public int connectState = CONNECT;  //连接状态 <0 : 异常连接 >=0 : 实际状态
    public int sensorState = 0;    //设备状态  0：正常  非0: 异常
    public boolean isStopSrc = false;


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getConnectState() {
        return connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    //获取传感器状态
    public int getSensorState() {
        return sensorState;
    }
    //设置传感器状态
    public void setSensorState(int sensorState) {
        this.sensorState = sensorState;
    }

    //获取事件状态：未连接、正常或异常
    public int getState() {
        // Example: connectState -1 yields -1. connectState -2 with sensorState 3 yields ERROR (1),
        // and with sensorState 0 it yields NORMAL (0).
        int state;
        if (connectState == UNCONNECT)
            state = UNCONNECT;
        else
            state = sensorState == 0 ? NORMAL : ERROR;
        return state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getDistanceValue() {
        float result = 0f;
        // A null or non-numeric value is caught and leaves 0f. A real reading of zero therefore
        // looks the same as bad data.
        try {
            result = Float.valueOf(value);
        } catch (Exception e) { //数据格式异常
        }
        return result;
    }

    public float getPressureValue() {
        float result = 0f;
        try {   //数据格式异常
            result = Float.valueOf(value);
        } catch (Exception e) {
        }
        return result;
    }

    //按两位字符拆分支架数据
    public String[] getHolderValue() {
        String[] results = null;
        // Example: "0A1B" gives ["0A", "1B"]. Empty, null or odd-length input gives the single
        // element "00", so callers always receive at least one entry.
        if (!TextUtils.isEmpty(value) && value.length() % 2 == 0) {


            results = new String[value.length() / 2];
            for (int i = 0, j = 0; i < value.length(); i += 2) {
                results[j] = value.substring(i, i + 2);
                j++;
            }
        } else {    //错误状态
            results = new String[1];
            results[0] = "00";
        }

        return results;
    }

    @Override
    public String toString() {
        String result = null;

        result = new StringBuilder().append("mqtt消息主题 -- ").append(topic)
                .append("\n**  [支架号]").append(index + 1)
                .append("\n**  [数值]").append(value)
                .append("\n**  [状态]").append(getState())
                .append("\n**  [接收时间]").append(time)
                .toString();
        return result;
    }

    /**
     * 获取支架状态编号
     *
     * @return 未连接时为-1，否则为传感器状态
     */
    public int getScuState() {
        // Matches getState for the unconnected case. Otherwise it returns the raw sensor code
        // instead of collapsing it to NORMAL or ERROR.
        if (connectState == UNCONNECT)
            return UNCONNECT;

        return getSensorState();
    }
}
