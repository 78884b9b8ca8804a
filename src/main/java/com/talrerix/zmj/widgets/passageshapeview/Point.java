/*
 * Holds a point as two separate pairs: the data values actX and actY, which only the
 * three-argument constructor sets, and the pixel position x and y, which are public and settable.
 * That constructor fills just one pair and leaves the other at 0.
 */
package com.talrerix.zmj.widgets.passageshapeview;

/**
 * 通过性图的点：actX、actY为数据值（actX为X轴0-100上的位置），x、y为画布上的像素位置
 */
public class Point {
    public float x;
    public float y;
    private float actX;
    private float actY;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @param isActual 为true时给出的是数据值，否则是像素位置
     */
    public Point(float x, float y, boolean isActual) {
        if (isActual) {
            actX = x;
            actY = y;
        } else {
            this.x = x;
            this.y = y;
        }
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getActX() {
        return actX;
    }

    public float getActY() {
        return actY;
    }
}
