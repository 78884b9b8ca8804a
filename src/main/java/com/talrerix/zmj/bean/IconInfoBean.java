/*
 * Mutable holder for one icon entry, with its ids, group, description, icon id, color, state
 * string and action string, all read and written through getters and setters. The four
 * constructors each fill a different subset of fields. Fields a constructor skips keep Java
 * defaults (0, false, null), and the field initializers set those same defaults.
 */
package com.talrerix.zmj.bean;

/**
 * 遥控的图片实例
 */

public class IconInfoBean {
    private boolean hasAddCommon=false;
    private int id;//自己数据库当前的id
    private int groupId;//库房 groupId
    private String desc;//描述
    private int iconID=0;//当前状态的icon id

    private int iconColor;
    private String colorStr;

    /**
     * No constructor sets this, so it stays null until setActionId is called.
     */
    private String actionId;
    private String stateValue=null;

    /**
     * Leaves hasAddCommon false, and iconColor, colorStr, actionId and stateValue unset.
     */
    public IconInfoBean(int id,int groupId, int iconID, String desc) {
        this.id = id;
        this.groupId = groupId;
        this.iconID = iconID;
        this.desc = desc;
    }
    public IconInfoBean(int id,int groupId, int iconID, String desc,boolean hasAddCommon) {
        this.id = id;
        this.groupId = groupId;
        this.iconID = iconID;
        this.desc = desc;
        this.hasAddCommon=hasAddCommon;
    }
    /**
     * Takes no group id, so groupId stays 0.
     */
    public IconInfoBean(int id, int iconID, String desc) {
        this.id = id;
        this.iconID = iconID;
        this.desc = desc;
    }
    /**
     * Color-based entry: id, groupId and iconID stay 0 and hasAddCommon stays false, while
     * stateValue is set here.
     */
    public IconInfoBean(int iconColor,String colorStr,String desc,String stateValue){
        this.colorStr=colorStr;
        this.iconColor=iconColor;
        this.desc=desc;
        this.stateValue=stateValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setStateValue(String stateValue){
        this.stateValue=stateValue;
    }
    public String getStateValue(){
        return stateValue;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHasAddCommon() {
        return hasAddCommon;
    }

    public void setHasAddCommon(boolean hasAddCommon) {
        this.hasAddCommon = hasAddCommon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
