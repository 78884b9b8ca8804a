/*
 * Plain data holder for one video device, with four text fields and their getters and setters.
 * @Expose marks each field for Gson when Gson is configured to skip fields lacking that
 * annotation. In VideoActivity only deviceAddress is filled, with the list index.
 */
package com.talrerix.zmj.activity.video;

import com.google.gson.annotations.Expose;

/**
 * 设备
 */
public class videobean {
    //设备名称
    @Expose
    private String deviceAddress;
    @Expose
    private String debugPath;
    @Expose
    private String debugStatus;
    @Expose
    private String videoId;
    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDebugPath() {
        return debugPath;
    }

    public void setDebugPath(String debugPath) {
        this.debugPath = debugPath;
    }

    public String getDebugStatus() {
        return debugStatus;
    }

    public void setDebugStatus(String debugStatus) {
        this.debugStatus = debugStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
