/*
 * Writes error-level log lines under the fixed tag "zmj" or under a tag the caller gives.
 */
package com.talrerix.zmjlib.utils.common;

import android.util.Log;

/**
 * Log shorthand.
 */
public class L {
    private static final String TAG = "zmj";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
