/*
 * Plain holder pairing a float height with an int curPos.
 */
package com.talrerix.zmj.bean;

/**
 * 卷村bean
 */

public class DrumBean {
    public float height;
    public int curPos;
}
