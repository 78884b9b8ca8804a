/*
 * Draws a rounded-rectangle gauge whose fill rises to mValue/mMaxValue of the view height, with
 * two overlapping sine waves along the fill surface. onMeasure fixes the size, builds a one-cycle
 * sine table across the width and computes the fill height. onDraw paints the background, then the
 * waves, then the border. While isAnim is true it starts a thread that sleeps and calls
 * postInvalidate, so each frame schedules the next. drawWave advances two horizontal offsets each
 * frame, which slides the waves sideways. The background and border share mPaint, so each sets its
 * own colour and style before drawing.
 */
package com.talrerix.zmj.widgets.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.talrerix.zmj.R;

public class MyWaveView extends View {

    /**
     * Wave amplitude in pixels, read from wave_crest_height with a 5dp default; it scales the sine
     * table built in onMeasure.
     */
    private int STRETCH_FACTOR_A;
    private static int OFFSET_Y = 0;
    private int mWaveColor;
    /**
     * Horizontal step per frame in dp; init converts both speeds to pixels as mXOffsetSpeedOne and
     * mXOffsetSpeedTwo.
     */
    private int TRANSLATE_X_SPEED_ONE;
    private int TRANSLATE_X_SPEED_TWO;
    private int mBgColor;
    private int mMaxValue;
    private int mBorderColor;
    private int mBorderWidth;

    private int mTotalWidth, mTotalHeight;
    /**
     * One full sine cycle sampled once per pixel column, so its length equals mTotalWidth and the
     * wave repeats exactly across the width.
     */
    private float[] mYPositions;
    private float mCycleFactorW;

    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;
    private int mXOneOffset;
    private int mXTwoOffset;
    private Paint mWavePaint, mPaint;

    private int minWidth;
    private int minHeight;
    private float mValue = 0;
    private DrawFilter mDrawFilter;

    private int mWaveHeight;
    private boolean isAnim = true;
    /**
     * Runs on the thread started from onDraw: it sleeps 100 ms, then postInvalidate queues the
     * next onDraw on the UI thread, giving about ten frames a second.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private Context mCxt;
    private RectF mBorderRect;
    private int mRadius;

    public MyWaveView(Context context) {
        this(context, null);
    }

    public MyWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCxt = context;
        mWaveHeight = 0;
        initAttrs(attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = mCxt.obtainStyledAttributes(attrs, R.styleable.MyWaveView, defStyleAttr, 0);
        STRETCH_FACTOR_A = ta.getDimensionPixelSize(R.styleable.MyWaveView_wave_crest_height, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        mWaveColor = ta.getColor(R.styleable.MyWaveView_wave_fill_color, Color.parseColor("#881E90FF"));
        TRANSLATE_X_SPEED_ONE = ta.getInteger(R.styleable.MyWaveView_wave_speed_one, 2);
        TRANSLATE_X_SPEED_TWO = ta.getInteger(R.styleable.MyWaveView_wave_speed_two, 2);
        mBgColor = ta.getColor(R.styleable.MyWaveView_wave_back_color, Color.parseColor("#2c456e"));
        mMaxValue = ta.getInteger(R.styleable.MyWaveView_wave_value_max, 100);
        mValue = ta.getFloat(R.styleable.MyWaveView_wave_value, 0f);
        // Read with getInteger, so a value set in the attribute is taken as raw pixels; only the
        // default is converted from 2dp.
        mBorderWidth = ta.getInteger(R.styleable.MyWaveView_wave_width_border, dip2px(mCxt, 2));
        mBorderColor = ta.getColor(R.styleable.MyWaveView_wave_border_color, Color.BLACK);
        ta.recycle();
    }


    private void init() {

        // These minimums are used whenever the parent does not give an exact size larger than
        // them.
        minWidth = dip2px(mCxt, 30);
        minHeight = dip2px(mCxt, 60);

        mXOffsetSpeedOne = dip2px(mCxt, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = dip2px(mCxt, TRANSLATE_X_SPEED_TWO);

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(mWaveColor);

        // Clears no flags and adds anti-aliasing and bitmap filtering to every paint drawn through
        // the canvas once onDraw installs it.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mRadius=dip2px(mCxt,6);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        mBorderRect=new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //判断宽度
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            if (widthSpecSize > minWidth) {
                mTotalWidth = widthSpecSize;
            } else {
                mTotalWidth = minWidth;
            }
        } else {
            mTotalWidth = minWidth;
        }

        //判断高度
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            if (heightSpecSize > minHeight) {
                mTotalHeight = heightSpecSize;
            } else {
                mTotalHeight = minHeight;
            }
        } else {
            mTotalHeight = minHeight;
        }

        // Rebuilt on every measure because drawWave indexes it modulo mTotalWidth. Example: width
        // 200 gives a factor of 2π/200, so column 50 holds A·sin(π/2) = A.
        mYPositions = new float[mTotalWidth];
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);

        for (int i = 0; i < mTotalWidth; i++) {
            mYPositions[i] = (float) (STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i) + OFFSET_Y);
        }

        // Uses float division because mValue is a float: value 40, max 100 and height 300 give a
        // fill of 120 px.
        mWaveHeight = (int) ((mValue / mMaxValue) * mTotalHeight);

        setMeasuredDimension(mTotalWidth, mTotalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the border is stroked last, over the wave edges.
        canvas.setDrawFilter(mDrawFilter);
        drawBg(canvas);
        drawWave(canvas);
        drawBorder(canvas);
        if (isAnim) {
            new Thread(mRunnable).start();
        }
    }

    private void drawBg(Canvas canvas) {
        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Inset by half the border width so the centred stroke stays inside the view; a width of 4
        // gives a rect from (2,2) to (w-2,h-2).
        mBorderRect.set(mBorderWidth/2, mBorderWidth/2, mTotalWidth - (mBorderWidth / 2), mTotalHeight - (mBorderWidth / 2));
        canvas.drawRoundRect(mBorderRect, mRadius,mRadius,mPaint);
    }

    public void setValue(float value) {
        // Values above mMaxValue are ignored rather than clamped. Nothing here triggers a redraw,
        // so the new height appears on the next animation frame.
        if (value > mMaxValue) {
            return;
        }
        this.mValue = value;
        mWaveHeight = (int) ((mValue / mMaxValue) * mTotalHeight);

    }

    private void drawWave(Canvas canvas) {
        float mAboveY = 0;
        float mBlowY = 0;
        for (int i = 0; i < mTotalWidth; i++) {
            if (i < mBorderWidth || i > mTotalWidth - mBorderWidth) {
                continue;
            }
            // Subtracting mWaveHeight raises the surface as the value grows. The +80 shifts the
            // first wave's phase so the two waves differ even at equal speeds. Example: width 200,
            // offset 10 and column 150 read index (10+150+80)%200 = 40.
            mAboveY = mTotalHeight -
                    mYPositions[(mXOneOffset + i + 80) %
                            mTotalWidth] - mWaveHeight;
            mBlowY = mTotalHeight -
                    mYPositions[(mXTwoOffset + i) % mTotalWidth]
                    - mWaveHeight;
            // Clamps keep both surfaces inside the border when the value is near 0 or near the
            // maximum.
            if (mAboveY < mBorderWidth) {
                mAboveY = mBorderWidth;
            } else if (mAboveY > mTotalHeight - mBorderWidth) {
                mAboveY = mTotalHeight - mBorderWidth;
            }

            if (mBlowY < mBorderWidth) {
                mBlowY = mBorderWidth;
            } else if (mBlowY > mTotalHeight - mBorderWidth) {
                mBlowY = mTotalHeight - mBorderWidth;
            }
            // Each column is a vertical line from the surface to the inner bottom edge. Where both
            // waves cover a column it is painted twice, so any alpha in mWaveColor makes the
            // overlap darker.
            canvas.drawLine(i, mAboveY, i, mTotalHeight - mBorderWidth, mWavePaint);
            canvas.drawLine(i, mBlowY, i, mTotalHeight - mBorderWidth, mWavePaint);

            if (i > Integer.MAX_VALUE) {
                i = 0;
            }
        }

        // Advancing the offsets after drawing shifts the next frame's waves sideways; the modulo
        // above wraps them around the table.
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;
        Log.d("ssss", "mXOneOffset: " + mXOneOffset + "mXTwoOffset " + mXTwoOffset);
        for (int i = 0; i < mYPositions.length; i++) {
            Log.d("ssss", "drawWave: " + mYPositions[i]);
        }
    }

    private void drawBorder(Canvas canvas) {
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // Uses the same inset rect as drawBg; because mPaint is shared, the colour and stroke
        // style are reset here.
        mBorderRect.set(mBorderWidth/2, mBorderWidth/2, mTotalWidth - (mBorderWidth / 2), mTotalHeight - (mBorderWidth / 2));
        canvas.drawRoundRect(mBorderRect, mRadius,mRadius,mPaint);
    }


    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 30dp at density
        // 1.5 gives 45.5, stored as 45.
        return (int) (dpValue * scale + 0.5f);
    }


}
