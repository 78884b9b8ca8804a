/*
 * Builds a FileProvider authority by appending ".provider" to the app's package name.
 */
package com.talrerix.zmjlib.utils.imagepicker.util;

import android.content.Context;

/**
 * FileProvider工具类，用于获取相应的authorities
 */

public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
