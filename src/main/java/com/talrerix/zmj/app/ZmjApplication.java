/*
 * Runs once per process before any activity starts, and sets up xUtils and the global ImageLoader
 * with its default configuration so later calls to either can rely on them.
 */
package com.talrerix.zmj.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * 应用启动时初始化xUtils和图片加载
 */
public class ZmjApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
