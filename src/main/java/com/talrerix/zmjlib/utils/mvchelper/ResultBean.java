/*
 * Serves as one flat result type covering many JSON response shapes. Nested objects and lists
 * reuse ResultBean itself, so any one response fills only some fields and the rest keep their
 * defaults: null for references, false for booleans and 0 for numbers. It implements Serializable,
 * and its nested fields are of the same type. Every field is public with no accessors, so any code
 * holding an instance can change it.
 */
package com.talrerix.zmjlib.utils.mvchelper;

import java.io.Serializable;
import java.util.List;

/**
 * Json基本结果集
 */
public class ResultBean implements Serializable {

    /**
     * Primitive fields cannot be null. A status that was never set reads as false, and a
     * timeSeconds that was never set reads as 0.
     */
    public boolean status;
    public long timeSeconds;

    //状态消息
    public String code;
    public String msg;

    /* 组 */
    public ResultBean appversion;
    /**
     * companieList and companyList are separate fields. A value stored in one cannot be seen
     * through the other, so readers must use the one that was actually filled.
     */
    public List<ResultBean> companieList;
    public List<ResultBean> companyList;
    public ResultBean company;
    public List<ResultBean> supportList;
    public List<ResultBean> coalHistoryData;
    public List<ResultBean> pressHistoryData;
    public List<ResultBean> getWorkfaceList;
    public ResultBean zmjUser;
    public ResultBean zmjCompany;
    public ResultBean zmjGroup;

    //自身属性
    public String roleCode;
    public String userPw;
    public String userName;
    public String userId;
    public String userJob;
    public String updatedDate;
    public String trueName;
    public String remark1;
    public String remark;
    public String remark2;
    public String provinceCode;
    public String platformType;
    /**
     * The user name, password and server address for MQTT connections are carried as plain
     * strings.
     */
    public String mqttUser;
    public String mqttUserPass;
    public String mqttServerIp;
    public String id;
    public String constraint;
    public String headImg;
    public String groupId;
    public List<ResultBean> groupList;
    public String update;
    public String updatedLinks;
    public String online;

    public String cmpName;
    public String cmpLogo;
    public String cmpInfo;
    public String cmpId;
    public String cmpAlias;
    public String groupAlias;
    public String groupName;
    public String versionName;
    /**
     * versionCode is an int and editionSize a float. Both default to 0, which cannot be told apart
     * from a real zero.
     */
    public int versionCode;
    public float editionSize;

    //公司列表中的排序字段
    public String sortcode;
    //workface_item_json
    public String sensorState;
    public String sensorNormal;
    public String sensorBreak;
    public String sensorAbnormal;
    public String pressureBottom;
    public String pressureNormal;
    public String pressureOverrun;
    public String strokeCount;
    /**
     * These four capitalized fields are distinct fields, separate from any lower-case fields with
     * similar names. Reading the wrong case returns null.
     */
    public String ScuNo;
    public String Value;
    public String Time;
    public String TopicName;
    public String userPhoto;
    /**
     * Result is a boolean that defaults to false. It is separate from status.
     */
    public boolean Result;

    //走马灯部分
    public String actionName;
    public String bracketAction1;
    public String bracketAction2;
    public String bracketAction3;
    public String bracketAction4;
    public String bracketAction5;
    public String bracketAction6;
    public String bracketMove;
    public String bracketactionRemark1;
    public String bracketactionRemark2;
    public String jsonScopepressure;
    public String jsonMinpressure;
    public String jsonMaxpressure;
    public String jsonScopestroke;
    public String jsonActionsconfig;
    public String workfaceLength;
    public String supportState;
    public String workfaceId;
    public String workfaceName;
    public String workfaceInfo;
    public String workFaceJsonList;
    public String workfaceSupportCount;
    public String workfaceAlias;
    public String workfaceStatus;
    public List<ResultBean> workFaceList;

    public List<ResultBean> TopicCache;
    public List<ResultBean> cacheDataList;
    //printwork_item_json
    public boolean supportPressure1;
    public boolean supportPressure2;
    public boolean supportStroke;
    public boolean supportAction;
    public String globalName;
    public String globalColor;
    public String globalValue;
    public String globalId;
    public String globalCode;
    public List<ResultBean> groupsList;
    public List<ResultBean> zmjGlobalcolorsList;
    public List<ResultBean> zmjActionnumList;
    public List<ResultBean> zmjSupportStateList;

    //printcolor_item_json
    public String color;
    /**
     * The value and alert thresholds are floats that default to 0f. An unset threshold therefore
     * acts as zero in any comparison.
     */
    public float maxValue;
    public float maxAlertvalue;
    public float minAlertvalue;
    public List<ResultBean> zmjColorparamList;
    public String stateAlias;
    public String stateValue;
    public String stateColor;
    public String stateName;
    public String stateId;


    //json_support_bean
    public List<ResultBean> zmjJsonworkfaceList;
}
