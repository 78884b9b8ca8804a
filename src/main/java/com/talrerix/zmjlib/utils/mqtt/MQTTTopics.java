/*
 * Defines MQTT topic strings under the Support, Shearer, Conveyor and PumpStation paths, both as
 * TOPIC_ constants relative to a site and as getters that return full topics. Every getter except
 * getConnectStatusTopic puts the prefix from getDataSrc in front of its path. getDataSrc rereads
 * three stored aliases on each call, so a topic always reflects the aliases saved at that moment.
 * Every constant except TOPIC_CONNECT_STATE starts with a slash and can go straight into getTopic,
 * while the getters for PumpStation paths add the slash themselves, so both routes give the same
 * form. Several getters return identical strings under different names.
 */
package com.talrerix.zmjlib.utils.mqtt;

import com.blankj.utilcode.util.SPUtils;

/**
 * Holds no state: every member is static, and each getter rebuilds its string, so a caller that
 * keeps a topic holds a copy that goes stale if the aliases change.
 */
public class MQTTTopics {

    /*
        液压支架系统设备发布的主题
     */
    //液压支架连杆尺监测数据
    public static final String TOPIC_DISTANCE_VALUE = "/Support/Stroke1";
    //液压支架链接杆传感器状态
    public static final String TOPIC_DISTANCE_STATE = "/Support/Stroke1SensorState";
    //液压支架压力传感器
    public static final String TOPIC_PRESSURE_VALUE = "/Support/Pressure1";
    //液压支架压力传感器状态
    public static final String TOPIC_PRESSURE_STATE = "/Support/Pressure1SensorState";
    //采煤机当前位置支架号
    public static final String TOPIC_HOLDER_VALUE = "/Support/BaseActID";
    //采煤机当前位置支架号状态
    public static final String TOPIC_HOLDER_STATE = "/Support/ScuState";
    //整机位置
    public static final String TOPIC_MACHINE_VALUE = "/Support/InfraredShearerPos";
    //整机方向
    public static final String TOPIC_MACHINE_DIR = "/Support/InfraredShearerDir";
    // 采煤机速度
    public static final String TOPIC_MACHINE_SPEED = "/Shearer/TractionSpeed";
    // 是否自动运行
    public static final String TOPIC_MACHINE_AUTO_RUNNING = "/Support/IsAutoRunning";

    //急停
    public static final String TOPIC_ESTOP = "/Support/EStop";
    //急停的源码
    public static final String TOPIC_ESTOP_SRC = "/Support/EStopSrc";

    //橡胶带机
    public static final String TOPIC_MACHINE_CONVEYOR_RUNNING = "/Conveyor/Running";


    /*
        采煤机
     */
    //采煤机运行状态
    public static final String TOPIC_SHEARER_RUNNING_STATE = "/Shearer/RunningStateIDs";
    //采煤机电机A位
    public static final String TOPIC_SHEARER_LEFT_CUT_A = "/Shearer/LeftCuttingMotorCurrent";
    //采煤机电机B位
    public static final String TOPIC_SHEARER_RIGHT_CUT_A = "/Shearer/RightCuttingMotorCurrent";
    //采煤机电机A位温度
    public static final String TOPIC_SHEARER_LEFT_CUT_T = "/Shearer/LeftCuttingMotorTemp";
    //采煤机电机B位温度
    public static final String TOPIC_SHEARER_RIGHT_CUT_T = "/Shearer/RightCuttingMotorTemp";
    //采煤机牵引正电机A位电流
    public static final String TOPIC_SHEARER_LEFT_TRACITON_A = "/Shearer/LeftTractionMotorCurrent";
    //采煤机牵引正电机B位电流
    public static final String TOPIC_SHEARER_RIGHT_TRACITON_A = "/Shearer/RightTractionMotorCurrent";
    //采煤机牵引正电机A位温度
    public static final String TOPIC_SHEARER_LEFT_TRACITON_T = "/Shearer/LeftTractionMotorTemp";
    //采煤机牵引正电机B位温度
    public static final String TOPIC_SHEARER_RIGHT_TRACITON_T = "/Shearer/RightTractionMotorTemp";
    //采煤机牵引正电机A位油箱温度
    public static final String TOPIC_SHEARER_LEFT_TRACITON_TANK_OIL_T = "/Shearer/LeftTractionTankOilTemp";
    //采煤机牵引B电机油箱温度
    public static final String TOPIC_SHEARER_RIGHT_TRACITON_TANK_OIL_T = "/Shearer/RightTractionTankOilTemp";

    //采煤机泵电机电流
    public static final String TOPIC_SHEARER_ADJUST_PUMP_CURRENT = "/Shearer/PumpMotorCurrent";
    //采煤机左摇臂油温
    public static final String TOPIC_SHEARER_LEFT_ARM_OIL_TEMP = "/Shearer/LeftArmOilTemp";
    //采煤机右摇臂油温
    public static final String TOPIC_SHEARER_RIGHT_ARM_OIL_TEMP = "/Shearer/RightArmOilTemp";
    //采煤机泵箱油泵油温
    public static final String TOPIC_SHEARER_ADJUST_PUMP_OIL_TEMP = "/Shearer/PumpTankOilTemp";
    //采煤机泵箱油压
    public static final String TOPIC_SHEARER_ADJUST_PUMP_OIL_PRESSURE = "/Shearer/PumpTankOilPressure";
    //采煤机泵箱油量
    public static final String TOPIC_SHEARER_ADJUST_PUMP_OIL_LEVEL = "/Shearer/PumpTankOilLevel";
    //采煤机瓦斯浓度
    public static final String TOPIC_SHEARER_GAS_CONCENTRATION = "/Shearer/GasConcentration";
    //采煤机电压
    public static final String TOPIC_SHEARER_TRANS1_VOLT = "/Shearer/Inverter1Volt";
    /**
     * Like every TOPIC_ constant but TOPIC_CONNECT_STATE, this starts with a slash, so
     * getTopic(TOPIC_SHEARER_TRANS2_VOLT) gives a complete topic without an extra separator.
     */
    public static final String TOPIC_SHEARER_TRANS2_VOLT = "/Shearer/Inverter2Volt";
    //采煤机电流
    public static final String TOPIC_SHEARER_TRANS1_CURRENT = "/Shearer/Inverter1Current";
    /**
     * Inverter1 and Inverter2 share one label comment per quantity; only the number in the path
     * tells them apart.
     */
    public static final String TOPIC_SHEARER_TRANS2_CURRENT = "/Shearer/Inverter2Current";
    //采煤机频率
    public static final String TOPIC_SHEARER_TRANS1_FREQUENCY = "/Shearer/Inverter1Frequency";
    public static final String TOPIC_SHEARER_TRANS2_FREQUENCY = "/Shearer/Inverter2Frequency";
    //采煤机功率
    public static final String TOPIC_SHEARER_TRANS1_POWER = "/Shearer/Inverter1Power";
    /**
     * No getter in this class builds the Shearer inverter paths, so a full topic for them comes
     * only from getTopic with one of these constants.
     */
    public static final String TOPIC_SHEARER_TRANS2_POWER = "/Shearer/Inverter2Power";
    //采煤机冷却水压力
    public static final String TOPIC_SHEARER_COOLING_WATER_PRESSURE = "/Shearer/CoolingWaterPressure";
    //采煤机坡角
    public static final String TOPIC_SHEARER_BODY_PITCH_ANGLE = "/Shearer/BodyPitchAngle";
    //采煤机倾角
    public static final String TOPIC_SHEARER_BODY_INCLINATION_ANGLE = "/Shearer/BodyInclinationAngle";
    //采煤机滚筒高度
    public static final String TOPIC_SHEARER_LEFT_DRUM_HEIGHT = "/Shearer/LeftDrumHeight";
    /**
     * Left and right drum heights differ only in the path's prefix word, in the same way as the
     * other Left/Right Shearer pairs above.
     */
    public static final String TOPIC_SHEARER_RIGHT_DRUM_HEIGHT = "/Shearer/RightDrumHeight";
    //采煤机状态
    public static final String TOPIC_SHEARER_STATE = "/Shearer/CommState";
    //采煤机位置
    public static final String TOPIC_SHEARER_POSITION = "/Shearer/Position";
    //采煤机位置支架号
    public static final String TOPIC_SHEARER_POSITION_SCUNO = "/Shearer/PositionSupportNo";
    //采煤机停电状态
    public static final String TOPIC_SHEARER_POWER_OFF_STATE = "/Shearer/PowerOff";


    /**
     * 泵站主题
     */
    //混液系统连接状态
    public static final String TOPIC_HUAYE_ONLINE_STATE = "/PumpStation/Huaye/CommState";
    //混液系统水箱液位等级
    public static final String TOPIC_HUAYE_WATER_TANK_LEVEL = "/PumpStation/Huaye/WaterTankLevel";
    //混液系统油箱液位等级
    public static final String TOPIC_HUAYE_OIL_TANK_LEVEL = "/PumpStation/Huaye/OilTankLevel";
    //混液系统乳化液箱液位等级
    public static final String TOPIC_HUAYE_EMULSION_TANK_LEVEL = "/PumpStation/Huaye/EmulsionTankLevel";
    //混液系统乳化液坑液位高度
    public static final String TOPIC_HUAYE_EMULSION_POOL_LEVEL = "/PumpStation/Huaye/EmulsionPoolLevel";
    //混液系统泵出口总压力
    public static final String TOPIC_HUAYE_OUT_PRESSURE = "/PumpStation/Huaye/OutPressure";
    //混液系统当前流量
    public static final String TOPIC_HUAYE_REALTIME_FLOW = "/PumpStation/Huaye/RealTimeFlow";
    //混液系统单时间段流量
    public static final String TOPIC_HUAYE_ONETIME_FLOW = "/PumpStation/Huaye/OneTimeFlow";
    //混液系统自启动累积流量
    public static final String TOPIC_HUAYE_CUMULATIVE_FLOW = "/PumpStation/Huaye/CumulativeFlow";
    //混液系统配置浓度
    public static final String TOPIC_HUAYE_CONCENTRATION = "/PumpStation/Huaye/Concentration";


    //乳化泵运行状态
    public static final String TOPIC_EMULSIONPUMP_RUNNING = "/PumpStation/EmulsionPump/Running";
    //乳化泵油温
    public static final String TOPIC_EMULSIONPUMP_OIL_TEMPERATURE = "/PumpStation/EmulsionPump/OilTemperature";
    //乳化泵油温高报警
    public static final String TOPIC_EMULSIONPUMP_OIL_TEMPERATURE_STATUS = "/PumpStation/EmulsionPump/OilTemperatureAlarm";
    //乳化泵油压
    public static final String TOPIC_EMULSIONPUMP_OIL_PRESSURE = "/PumpStation/EmulsionPump/OilPressure";
    //乳化泵油压低报警
    public static final String TOPIC_EMULSIONPUMP_OIL_PRESSURE_STATUS = "/PumpStation/EmulsionPump/OilPressureAlarm";
    //乳化泵油箱液位等级
    public static final String TOPIC_EMULSIONPUMP_OIL_LEVEL_STATUS = "/PumpStation/EmulsionPump/OilLevel";

    //清水泵运行状态
    public static final String TOPIC_WATERPUMP_RUNNING = "/PumpStation/WaterPump/Running";
    //清水泵油温
    public static final String TOPIC_WATERPUMP_OIL_TEMPERATURE = "/PumpStation/WaterPump/OilTemperature";
    //清水泵油温低报警
    public static final String TOPIC_WATERPUMP_OIL_TEMPERATURE_STATUS = "/PumpStation/WaterPump/OilTemperatureAlarm";
    //清水泵油压
    public static final String TOPIC_WATERPUMP_OIL_PRESSURE = "/PumpStation/WaterPump/OilPressure";
    //清水泵油压低报警
    public static final String TOPIC_WATERPUMP_OIL_PRESSURE_STATUS = "/PumpStation/WaterPump/OilPressureAlarm";
    //清水泵油箱液位等级
    public static final String TOPIC_WATERPUMP_OIL_LEVEL_STATUS = "/PumpStation/WaterPump/OilLevel";

    //乳化液箱液位等级
    public static final String TOPIC_EMULSION_TANK_LEVEL = "/PumpStation/EmulsionTank/Level";
    //水箱液位等级
    public static final String TOPIC_WATER_TANK_LEVEL= "/PumpStation/WaterTank/Level";
    //油箱液位等级
    public static final String TOPIC_OIL_TANK_LEVEL = "/PumpStation/OilTank/Level";
    //乳化液坑球阀箱状态
    public static final String TOPIC_EMULSION_TANK_BALL_VALUE_STATE = "/PumpStation/EmulsionTank/BallValueState";
    //乳化液坑配液浓度
    public static final String TOPIC_EMULSION_TANK_CONCENTRATION = "/PumpStation/EmulsionTank/Concentration";
    //过滤站进液压力
    public static final String TOPIC_PUMP_FILTER_STATION_PRESSURE_IN = "/PumpStation/FilterStation/InPressure";
    //过滤站出液压力
    public static final String TOPIC_PUMP_FILTER_STATION_PRESSURE_OUT = "/PumpStation/FilterStation/OutPressure";

    // MQTT连接状态标签
    public static final String TOPIC_CONNECT_STATE = "mqtt_connect_status";


    /**
     * Builds the site prefix "group/company/workface" from three values in the "com.talrerix.zmj_app"
     * preferences file; "g", "c" and "w" give "g/c/w". It has no leading or trailing slash, so
     * each suffix brings its own separator.
     */
    public static String getDataSrc(){
        // Opens the same preferences file three times per call. Every topic getter goes through
        // here, so no prefix is cached and an edit to any alias shows up in the next topic built.
        return SPUtils.getInstance("com.talrerix.zmj_app").getString("groupalias")+  "/"+ SPUtils.getInstance("com.talrerix.zmj_app").getString("companyalias")+  "/"+ SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacealias");
    }

    //液压支架连杆尺监测数据
    public static String getDistanceValueTopic() {
        // With the prefix "g/c/w" this gives "g/c/w/Support/Stroke1", the same string that
        // getTopic(TOPIC_DISTANCE_VALUE) builds.
        return getDataSrc() + "/Support/Stroke1";
    }

    //液压支架链接杆传感器状态
    public static String getDistanceStateTopic() {
        // Matches getTopic(TOPIC_DISTANCE_STATE); the value and state paths differ only by the
        // SensorState ending.
        return getDataSrc() + "/Support/Stroke1SensorState";
    }

    //液压支架压力传感器
    public static String getPressureValueTopic() {
        return getDataSrc() + "/Support/Pressure1";
    }

    //液压支架压力传感器状态
    public static String getPressureStateTopic() {
        // Matches getTopic(TOPIC_PRESSURE_STATE), the state partner of getPressureValueTopic.
        return getDataSrc() + "/Support/Pressure1SensorState";
    }

    //整机位置
    public static String getMatchineValueTopic() {
        // Returns the same string as getEickHoffTrace below.
        return getDataSrc() + "/Support/InfraredShearerPos";
    }

    //整机位置
    public static String getEickHoffTrace() {
        // Identical to getMatchineValueTopic: both append "/Support/InfraredShearerPos", so a
        // subscriber to either receives the same messages.
        return getDataSrc() + "/Support/InfraredShearerPos";
    }

    //整机方向
    public static String getMatchineDircTopic() {
        return getDataSrc() + "/Support/InfraredShearerDir";
    }

    // 采煤机速度
    public static String getMatchineSpeedTopic() {
        // Unlike its Support neighbours, this path sits under Shearer, as TOPIC_MACHINE_SPEED
        // does.
        return getDataSrc() + "/Shearer/TractionSpeed";
    }

    // 是否自动运行
    public static String getMachineAutoRunningTopic() {
        return getDataSrc() + "/Support/IsAutoRunning";
    }

    //橡胶带机
    public static String getMachineConveyorRunningTopic(){
        // Matches getTopic(TOPIC_MACHINE_CONVEYOR_RUNNING), the only Conveyor path in the class.
        return getDataSrc() + "/Conveyor/Running";
    }

    //采煤机位置支架号
    public static String getHolderValueTopic() {
        return getDataSrc() + "/Support/BaseActID";
    }

    //采煤机位置支架号状态
    public static String getHolderStateTopic() {
        // Pairs with getHolderValueTopic as its state topic, even though the path ending ScuState
        // does not repeat BaseActID.
        return getDataSrc() + "/Support/ScuState";
    }

    //急停
    public static String getEStopTopic() {
        return getDataSrc() + "/Support/EStop";
    }

    //急停状态源码
    public static String getEStopSrc() {
        // Matches getTopic(TOPIC_ESTOP_SRC), alongside getEStopTopic for the stop flag itself.
        return getDataSrc() + "/Support/EStopSrc";
    }

    //连接状态标签
    public static String getConnectStatusTopic() {
        // Unlike every other getter, this reads no aliases and returns the same fixed string as
        // TOPIC_CONNECT_STATE, whatever site is configured.
        return "mqtt_connect_status";
    }


    //混液站主题
    public static String getMiXingCommState(){//通信状态
        // The suffix has no leading slash, so the getter adds one: with the prefix "g/c/w" the
        // result is "g/c/w/PumpStation/MixingSystem/CommState". The MixingSystem paths have no
        // matching TOPIC_ constant.
        return getDataSrc() + "/"+"PumpStation/MixingSystem/CommState";
    }
    public static String getMiXingControlMode(){//控制方式
        return getDataSrc() + "/"+"PumpStation/MixingSystem/ControlMode";
    }
    public static String getMiXingLevel(){//乳化液箱液位等级
        // Returns the same string as getEmulsionTankLevel and as
        // getTopic(TOPIC_EMULSION_TANK_LEVEL).
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/Level";
    }
    public static String getMiXingBallValueState(){//乳化液箱球阀状态
        // Same string as getEmulsionTankBallValueState.
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/BallValueState";
    }
    public static String getMiXingConcentration(){//配置浓度
        // Same string as getEmulsionTankConcentration.
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/Concentration";
    }
    public static String getMiXingCommTemp(){//乳化液箱温度
        // The only EmulsionTank path here with no TOPIC_ constant or second getter.
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/Temp";
    }
    public static String getMiXingWaterLevel(){ //水箱液位等级
        // Same string as getWaterTankLevel.
        return getDataSrc() + "/"+"PumpStation/WaterTank/Level";
    }
    public static String getMiXingOilLevel(){ //油箱液位等级
        // Same string as getOilTankLevel.
        return getDataSrc() + "/"+"PumpStation/OilTank/Level";
    }
    /**
     * Pressure1 and Pressure2 are separate MixingSystem paths; neither has a constant or another
     * getter.
     */
    public static String getMiXingPressure1(){
        return getDataSrc() + "/"+"PumpStation/MixingSystem/Pressure1";
    }
    public static String getMiXingPressure2(){
        return getDataSrc() + "/"+"PumpStation/MixingSystem/Pressure2";
    }
    public static String getMiXingOilPumpRunning(){ //乳化液泵运行状态
        // These two running-state paths sit under MixingSystem, apart from the EmulsionPump and
        // WaterPump Running paths further down.
        return getDataSrc() + "/"+"PumpStation/MixingSystem/OilPumpRunning";
    }
    public static String getMiXingWaterPumpRunning(){ //清水泵运行状态
        return getDataSrc() + "/"+"PumpStation/MixingSystem/WaterPumpRunning";
    }

    //混液站主题
    //混液系统连接状态
    public static String getHuaYeCommState(){
        // Same string as getHuaYeOnlineState and as getTopic(TOPIC_HUAYE_ONLINE_STATE).
        return getDataSrc() + "/" + "PumpStation/Huaye/CommState";
    }
    //混液系统水箱液位等级
    public static String getHuaYeWaterBankLevel(){
        // Same string as getHuaYeWaterTankLevel; the path keeps the WaterTankLevel spelling.
        return getDataSrc() + "/" + "PumpStation/Huaye/WaterTankLevel";
    }
    //混液系统油箱液位等级
    public static String getHuaYeOilBankLevel(){
        // Same string as getHuaYeOilTankLevel.
        return getDataSrc()+ "/" +"PumpStation/Huaye/OilTankLevel";
    }
    //混液系统乳化液箱液位等级
    public static String getHuaYeEmulsionBankLevel(){
        // Same string as getHuayeEmulsionTankLevel.
        return getDataSrc() + "/" +"PumpStation/Huaye/EmulsionTankLevel";
    }
    //混液系统乳化液坑液位高度
    public static String getHuaYeEmulsionPoolLevel(){
        // Same string as getHuayeEmulsionPoolLevel.
        return getDataSrc()+ "/" + "PumpStation/Huaye/EmulsionPoolLevel";
    }
    //混液系统泵出口总压力
    public static String getHuaYeOutPressure(){
        // Same string as getHuayeOutPressure.
        return getDataSrc() + "/"+"PumpStation/Huaye/OutPressure";
    }
    //混液系统当前流量
    public static String getHuaYeRealTimeFlow(){
        // Same string as getHuayeRealtimeFlow.
        return getDataSrc() +"/"+ "PumpStation/Huaye/RealTimeFlow";
    }
    //混液系统单时间段流量
    public static String getHuaYeOneTimeFlow(){
        // Same string as getHuayeOnetimeFlow.
        return getDataSrc() +"/"+ "PumpStation/Huaye/OneTimeFlow";
    }
    //混液系统自启动累积流量
    public static String getHuaYeCumulativeFlow(){
        // Same string as getHuayeCumulativeFlow.
        return getDataSrc() +"/"+ "PumpStation/Huaye/CumulativeFlow";
    }
    //混液系统配置浓度
    public static String getHuaYeConcentration(){
        // Same string as getHuayeConcentration.
        return getDataSrc() +"/"+ "PumpStation/Huaye/Concentration";
    }

    //乳化泵运行状态
    public static String getEmulsionPumpRunning(){
        // Each EmulsionPump getter equals getTopic with the TOPIC_EMULSIONPUMP_ constant for the
        // same field, for example "g/c/w/PumpStation/EmulsionPump/Running".
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/Running";
    }
    //乳化泵油温
    public static String getEmulsionPumpOilTemperature(){
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/OilTemperature";
    }
    //乳化泵油温高报警
    public static String getEmulsionPumpOilTemperatureAlarm(){
        // Matches getTopic(TOPIC_EMULSIONPUMP_OIL_TEMPERATURE_STATUS); the alarm and the reading
        // use separate paths.
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/OilTemperatureAlarm";
    }
    //乳化泵油压
    public static String getEmulsionPumpOilPressure(){
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/OilPressure";
    }
    //乳化泵油压低报警
    public static String getEmulsionPumpOilPressureAlarm(){
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/OilPressureAlarm";
    }
    //乳化泵油箱液位等级
    public static String getEmulsionPumpOilLevelState(){
        // The path ends in OilLevel, the same as TOPIC_EMULSIONPUMP_OIL_LEVEL_STATUS.
        return getDataSrc() + "/"+"PumpStation/EmulsionPump/OilLevel";
    }

    //清水泵运行状态
    public static String getWaterPumpRunning(){
        // The WaterPump getters follow the EmulsionPump set path for path, with only the device
        // segment changed.
        return getDataSrc() + "/"+"PumpStation/WaterPump/Running";
    }
    //清水泵油温
    public static String getWaterPumpOilTemperature(){
        return getDataSrc() + "/"+"PumpStation/WaterPump/OilTemperature";
    }
    //清水泵油温低报警
    public static String getWaterPumpOilTemperatureAlarm(){
        // Matches getTopic(TOPIC_WATERPUMP_OIL_TEMPERATURE_STATUS).
        return getDataSrc() + "/"+"PumpStation/WaterPump/OilTemperatureAlarm";
    }
    //清水泵油压
    public static String getWaterPumpOilPressure(){
        return getDataSrc() + "/"+"PumpStation/WaterPump/OilPressure";
    }
    //清水泵油压低报警
    public static String getWaterPumpOilPressureAlarm(){
        return getDataSrc() + "/"+"PumpStation/WaterPump/OilPressureAlarm";
    }
    //清水泵油箱液位等级
    public static String getWaterPumpOilLevelState(){
        // The path ends in OilLevel, as TOPIC_WATERPUMP_OIL_LEVEL_STATUS does.
        return getDataSrc() + "/"+"PumpStation/WaterPump/OilLevel";
    }

    //乳化液箱液位等级
    public static String getEmulsionTankLevel(){
        // Same string as getMiXingLevel.
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/Level";
    }
    //水箱液位等级
    public static String getWaterTankLevel(){
        // Same string as getMiXingWaterLevel.
        return getDataSrc() + "/"+"PumpStation/WaterTank/Level";
    }
    //油箱液位等级
    public static String getOilTankLevel(){
        // Same string as getMiXingOilLevel.
        return getDataSrc() +"/"+ "PumpStation/OilTank/Level";
    }
    //乳化液坑球阀箱状态
    public static String getEmulsionTankBallValueState(){
        // Same string as getMiXingBallValueState and
        // getTopic(TOPIC_EMULSION_TANK_BALL_VALUE_STATE).
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/BallValueState";
    }
    //乳化液坑配液浓度
    public static String getEmulsionTankConcentration(){
        // Same string as getMiXingConcentration.
        return getDataSrc() + "/"+"PumpStation/EmulsionTank/Concentration";
    }
    //过滤站进液压力
    public static String getFilterStationInPressure(){
        // Matches getTopic(TOPIC_PUMP_FILTER_STATION_PRESSURE_IN); the in and out pressures differ
        // only in the last segment.
        return getDataSrc() + "/"+"PumpStation/FilterStation/InPressure";
    }
    //过滤站出液压力
    public static String getFilterStationOutPressure(){
        // Matches getTopic(TOPIC_PUMP_FILTER_STATION_PRESSURE_OUT).
        return getDataSrc() + "/"+"PumpStation/FilterStation/OutPressure";
    }

    //混液系统连接状态
    public static String getHuaYeOnlineState() {
        // Returns the same string as getHuaYeCommState.
        return getDataSrc() + "/" + "PumpStation/Huaye/CommState";
    }

    //混液系统水箱液位等级
    public static String getHuaYeWaterTankLevel() {
        // Returns the same string as getHuaYeWaterBankLevel.
        return getDataSrc() + "/" + "PumpStation/Huaye/WaterTankLevel";
    }

    //混液系统油箱液位等级
    public static String getHuaYeOilTankLevel() {
        // Returns the same string as getHuaYeOilBankLevel.
        return getDataSrc() + "/" + "PumpStation/Huaye/OilTankLevel";
    }

    //混液系统乳化液箱液位等级
    public static String getHuayeEmulsionTankLevel() {
        // Returns the same string as getHuaYeEmulsionBankLevel.
        return getDataSrc() + "/" + "PumpStation/Huaye/EmulsionTankLevel";
    }

    //混液系统乳化液坑液位高度
    public static String getHuayeEmulsionPoolLevel() {
        // Returns the same string as getHuaYeEmulsionPoolLevel.
        return getDataSrc() + "/" + "PumpStation/Huaye/EmulsionPoolLevel";
    }

    //混液系统泵出口总压力
    public static String getHuayeOutPressure() {
        // Returns the same string as getHuaYeOutPressure.
        return getDataSrc() + "/" + "PumpStation/Huaye/OutPressure";
    }

    //混液系统当前流量
    public static String getHuayeRealtimeFlow() {
        // Returns the same string as getHuaYeRealTimeFlow.
        return getDataSrc() + "/" + "PumpStation/Huaye/RealTimeFlow";
    }

    //混液系统单时间段流量
    public static String getHuayeOnetimeFlow() {
        // Returns the same string as getHuaYeOneTimeFlow.
        return getDataSrc() + "/" + "PumpStation/Huaye/OneTimeFlow";
    }

    //混液系统自启动累积流量
    public static String getHuayeCumulativeFlow() {
        // Returns the same string as getHuaYeCumulativeFlow.
        return getDataSrc() + "/" + "PumpStation/Huaye/CumulativeFlow";
    }

    //混液系统配置浓度
    public static String getHuayeConcentration() {
        // Returns the same string as getHuaYeConcentration.
        return getDataSrc() + "/" + "PumpStation/Huaye/Concentration";
    }
    //拼接主题
    public static String getTopic(String topic) {
        // Joins without adding a separator, so the argument must start with a slash. With the
        // prefix "g/c/w", getTopic("/Support/EStop") gives "g/c/w/Support/EStop", while
        // "Support/EStop" would give "g/c/wSupport/EStop".
        return getDataSrc() + topic;
    }

}
