/*
 * Singleton that turns device tilt into a requested screen orientation for one activity at a time.
 * start attaches an activity and turns on the sensor listener, and stop turns it off and detaches
 * the activity. The listener maps the reported angle to portrait, landscape or reverse landscape,
 * and applies it only while isOpenScreenSwitch is set and the mapped value has changed.
 */
package com.talrerix.zmj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 重力感应横竖屏切换：start后跟随设备的转动设置界面的横屏或竖屏，只在isOpenScreenSwitch为true时切换
 */
public class ScreenSwitchUtils {

    /**
     * 只有实时监测页打开时为true（由MainAty切换页面时设置）
     */
    public static boolean isOpenScreenSwitch = false;

    private static ScreenSwitchUtils mInstance;

    private OrientationEventListener mOrientationListener;
    private Activity mActivity;
    /**
     * 上次按设备方向设置的屏幕方向，-1表示还没有。只在设备方向变化时才切换，
     * 所以菜单里手动切换的横竖屏保持到设备下次转动
     */
    private int mLastOrientation = -1;

    public static ScreenSwitchUtils init(Context ctx) {
        if (mInstance == null) {
            // Uses the application context, so the long-lived listener is not tied to whichever
            // activity called init first.
            mInstance = new ScreenSwitchUtils(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private ScreenSwitchUtils(Context ctx) {
        mOrientationListener = new OrientationEventListener(ctx) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mActivity == null || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (!isOpenScreenSwitch) {
                    // Resetting while switching is off means that, once it is turned back on, the
                    // current tilt applies at once even if it matches the last value.
                    mLastOrientation = -1;
                    return;
                }
                int screenOrientation;
                // The bands leave gaps between them: 45 or 200 degrees falls in no band and
                // returns early, so the screen keeps its orientation until the tilt reaches 30 or
                // less, 60 to 120, 240 to 300, or 330 and above.
                if (orientation <= 30 || orientation >= 330) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation >= 240 && orientation <= 300) {//右侧朝上
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (orientation >= 60 && orientation <= 120) {//左侧朝上
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {//斜着或倒置时不切换
                    return;
                }
                if (screenOrientation != mLastOrientation) {
                    mLastOrientation = screenOrientation;
                    mActivity.setRequestedOrientation(screenOrientation);
                }
            }
        };
    }

    public void start(Activity activity) {
        mActivity = activity;
        // Reset so the new activity takes the first reading in a band even if it equals the
        // previous activity's orientation.
        mLastOrientation = -1;
        mOrientationListener.enable();
    }

    public void stop() {
        mOrientationListener.disable();
        mActivity = null;
    }
}
