/*
 * Draws a half-circle gauge along the bottom of the view: a grey track from left to right, a green
 * arc over the part reached, and a red needle from the centre of the bottom edge. Each setter
 * stores its number and calls invalidate, and onDraw works out the arc and needle from the current
 * value and maximum. setPercent first turns a percentage of the maximum into such a value.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 采煤机速度表盘：0到最大值的半圆刻度，指针指向当前值
 */
public class PanelView extends View {

    private int mMaxValue = 100;
    private float mValue = 0;
    private Paint mArcPaint, mValuePaint, mNeedlePaint;
    private RectF mArcRect = new RectF();

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(8 * density);
        mArcPaint.setColor(Color.parseColor("#BDBDBD"));
        mValuePaint = new Paint(mArcPaint);
        mValuePaint.setColor(Color.parseColor("#43A047"));
        mNeedlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNeedlePaint.setStrokeWidth(3 * density);
        mNeedlePaint.setColor(Color.parseColor("#E53935"));
    }

    /**
     * 按刻度的百分比设置指针
     */
    public void setPercent(int percent) {
        // The division is in float, so a percent of 37 gives 37.0 with maximum 100 and 55.5 with
        // maximum 150. Percents outside 0 to 100 are stored unchanged and only clamped when drawn.
        setValue(percent * mMaxValue / 100f);
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setmMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        // The radius fits both half the width and the full height, less one stroke, so the
        // semicircle and its stroke stay inside the view; for example 400×150 px with an 8 px
        // stroke gives min(200, 150) − 8 = 142.
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        // The centre sits half a stroke above the bottom edge so the ends of the thick arc are not
        // cut off.
        float cy = getHeight() - stroke / 2;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Clamped to 0..1, and 0 when the maximum is zero or negative so nothing divides by zero;
        // value 75 of 100 gives 0.75, and value 120 gives 1.
        float fraction = mMaxValue > 0 ? Math.max(0, Math.min(1, mValue / mMaxValue)) : 0;
        // Android arc angles start at 3 o'clock and run clockwise, so start 180 with sweep 180 is
        // the upper half, from left over the top to right.
        canvas.drawArc(mArcRect, 180, 180, false, mArcPaint);
        canvas.drawArc(mArcRect, 180, 180 * fraction, false, mValuePaint);
        // The angle runs from π at fraction 0 (needle left) to 0 at fraction 1 (needle right);
        // 0.75 gives π/4, up and to the right. The y term is subtracted because screen y grows
        // downwards.
        double angle = Math.PI * (1 - fraction);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), mNeedlePaint);
    }
}
