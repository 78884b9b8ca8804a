package com.talrerix.zmjlib.utils.common;

import com.blankj.utilcode.util.PathUtils;

/**
 * The app's own folder for downloads (the update's APK); "clear cache" empties it.
 */
public class StorageUitls {

    /**
     * The app's cache folder, on external storage when there is one.
     */
    public static String getRootDir() {
        return PathUtils.getCachePathExternalFirst();
    }
}
