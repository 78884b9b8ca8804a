/*
 * Draws a thermometer from values set together by setTemp: an optional fixed width, a fill level
 * and a max mark. Both the fill level and the max mark are clamped to a 0 to 50 scale. The reading
 * plus a degree sign is centred under the tube. setTemp requests both a new layout and a redraw,
 * and onDraw works out all of the geometry from the current size.
 */
package com.talrerix.zmj.widgets.Themometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 温度计：0到50℃的玻璃管，液柱升到当前温度，最高温度处画一条刻线，读数写在管下
 */
public class ThemometerView extends View {

    private static final float SCALE_MAX = 50f;

    private String mText = "";
    private float mTemp = 0;
    private float mTempMax = 0;
    private int mWidth;
    private Paint mTubePaint, mLiquidPaint, mTextPaint;
    private RectF mRect = new RectF();

    public ThemometerView(Context context) {
        this(context, null);
    }

    public ThemometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTubePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTubePaint.setStyle(Paint.Style.STROKE);
        mTubePaint.setStrokeWidth(2 * density);
        mTubePaint.setColor(Color.parseColor("#616161"));
        mLiquidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLiquidPaint.setColor(Color.parseColor("#E53935"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#212121"));
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param text    管下显示的读数
     * @param temp    液柱所到的温度
     * @param tempMax 最高温度刻线
     * @param width   温度计的宽度(px)
     */
    public void setTemp(String text, float temp, float tempMax, Context context, int width) {
        mText = text;
        mTemp = temp;
        mTempMax = tempMax;
        mWidth = width;
        // requestLayout is needed because a new width only takes effect in onMeasure; invalidate
        // alone would keep the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width of 0 or less keeps whatever width the parent's spec gave.
        if (mWidth > 0) {
            setMeasuredDimension(mWidth, getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A band one and a half text sizes tall is kept at the bottom for the reading.
        float textHeight = mTextPaint.getTextSize() * 1.5f;
        float tube = getWidth() / 4f;
        float top = tube / 2;
        float bottom = getHeight() - textHeight;
        float left = (getWidth() - tube) / 2;
        float right = left + tube;
        // The fill is the clamped temperature over 50 of the tube span. A temp of 25 fills half
        // the tube, 60 is capped at full, and a negative temp gives a zero-height rectangle.
        float level = bottom - (bottom - top) * Math.max(0, Math.min(1, mTemp / SCALE_MAX));
        mRect.set(left, level, right, bottom);
        // The liquid is drawn before the outline so the stroke lies over its edges.
        canvas.drawRect(mRect, mLiquidPaint);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, tube / 2, tube / 2, mTubePaint);
        float mark = bottom - (bottom - top) * Math.max(0, Math.min(1, mTempMax / SCALE_MAX));
        // The max mark is a tick half a tube wide, just left of the tube.
        canvas.drawLine(left - tube / 2, mark, left, mark, mTubePaint);
        // The baseline sits a third of the text size above the bottom edge.
        canvas.drawText(mText + "℃", getWidth() / 2f, getHeight() - mTextPaint.getTextSize() / 3, mTextPaint);
    }
}
