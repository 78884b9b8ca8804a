/*
 * Shared string constants for the server address, endpoint paths, broadcast actions, intent extra
 * keys and request parameter names, plus one helper that reads a stored count from the app's
 * preferences.
 */
package com.talrerix.zmj.app;

import com.blankj.utilcode.util.SPUtils;

public class Constant {
    //设置IP地址
    public static final String URL = "http://192.168.3.31:8080/";

    public static final String PARAM_file = "file";
    public static final String PARAM_TopicList = "TopicList";
    public static final String PARAM_userId = "userId";

    public static final String URL_CHECK_UPDATE = "/pub/findAppVersion";
    public static final String URL_UPLOAD_PORTRAIT = "/pub/updateAvatar";

    public static final String ZMJ_EXTREA_SCU_NO = "ScuNo";
    public static final String ZMJ_EXTREA_PRESSURE = "Pressure";
    public static final String URL_GET_CACHE_DATA = "/pub/getSynchrRadisData";
    public static final String URL_GET_CMJ_MONITOR_CACHE_DATA = "/pub/synchronizationCoalCache";

    public static final String ZMJ_ACTION_SHOW_MODULE = "android.intent.action.SHOW_MODULE";
    public static final String ZMJ_ACTION_CANCLE_UPDATE = "android.intent.action.CANCLE_UPDATE";
    public static final String ZMJ_DATA = "data";

    public static final String ZMJ_ACTION_HAS_SELECT_COMPANY = "android.intent.action.HAS_SELECT_COMPANY";
    public static final String URL_GET_CHART_COLOR = "/pub/getChartColorParamList";
    public static final String URL_GET_BRACKET_CHART_COLOR = "/pub/getBracketChartColorParam";
    public static final String URL_GET_ALL_CONFIG = "/pub/queryAllColorParam";

    public static int getMaxScuNo()
    {
        // Reads "workfacesupportcount" from the "com.talrerix.zmj_app" preferences as a string;
        // Integer.valueOf throws NumberFormatException if it was never stored or is not a whole
        // number.
        return Integer.valueOf(SPUtils.getInstance("com.talrerix.zmj_app").getString("workfacesupportcount"));
    }

    /**
     * Unlike the slash-led paths above, these two are full URLs: URL already ends with a slash, so
     * the path is appended without one.
     */
    public static final String getProvince = URL + "pub/getProvince";
    public static final String login = URL + "pub/login";

}
