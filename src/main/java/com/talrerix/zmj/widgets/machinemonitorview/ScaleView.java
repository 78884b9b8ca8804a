/*
 * Draws a 270-degree ring gauge centred in the view: a grey track with a gap at the bottom, and a
 * blue arc over the part between the minimum and the current value. Each setter stores its number
 * and calls invalidate, and onDraw recomputes the filled fraction from the three fields.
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
 * 刻度仪表：最小值到最大值的圆弧，已到达的部分着色；未设置范围时为0到150
 */
public class ScaleView extends View {

    private int mMinValue = 0;
    private int mMaxValue = 150;
    private float mValue = 0;
    private Paint mTrackPaint, mValuePaint;
    private RectF mArcRect = new RectF();

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mTrackPaint.setColor(Color.parseColor("#BDBDBD"));
        mValuePaint = new Paint(mTrackPaint);
        mValuePaint.setColor(Color.parseColor("#1565C0"));
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setmMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setmMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        // Half the smaller side less one stroke keeps the ring circular and its stroke inside the
        // view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mArcRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        int range = mMaxValue - mMinValue;
        // With a range of zero or less the fraction is 0 instead of a division by zero. For
        // example, min 0, max 150 and value 60 give 0.4, so 108 of the 270 degrees are filled.
        float fraction = range > 0 ? Math.max(0, Math.min(1, (mValue - mMinValue) / range)) : 0;
        // Start 135 is lower left, measured clockwise from 3 o'clock, and a 270-degree sweep ends
        // at 45, lower right, leaving the bottom quarter open.
        canvas.drawArc(mArcRect, 135, 270, false, mTrackPaint);
        canvas.drawArc(mArcRect, 135, 270 * fraction, false, mValuePaint);
    }
}
