/*
 * Stores and reads last-refresh timestamps, one per key, in a single private SharedPreferences
 * file named by Name.
 */
package com.talrerix.zmjlib.ui.view.coolrefreshview.header;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences保存刷新的key，最后更新的时间
 */
public class DefaultHeaderSP {
    private static String Name = "com.talrerix.zmj.RefreshTime";

    /**
     * 设置更新时间
     */
    public static void setUpdateTime(Context cxt, String key, long time) {
        // commit writes synchronously, so the time is stored before this method returns.
        SharedPreferences sp = cxt.getSharedPreferences(Name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, time);
        editor.commit();
    }

    /**
     * 获取更新时间
     */
    public static long getUpdateTime(Context cxt, String key) {
        SharedPreferences sp = cxt.getSharedPreferences(Name, Context.MODE_PRIVATE);
        // Returns -1 for a key that was never stored, which callers treat as "no time".
        return sp.getLong(key, -1);
    }
}
