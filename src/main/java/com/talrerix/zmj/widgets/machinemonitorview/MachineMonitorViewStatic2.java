/*
 * Draws a horizontal strip of numbered cylinder cells, places a machine model with a body and two
 * pivoting, gear-tipped arms over the selected cell, and animates up and down arrows on
 * highlighted cells. onMeasure fixes the per-cell pixel width SensorScale, which every drawing
 * step uses. onDraw advances the shared gear matrix, recomputes the visible window with
 * getStartPos, then draws the cells and then the machine on top. The public setters change shared
 * state (current position, highlighted cell numbers, arrow directions, arm angles, work state) and
 * then call invalidate or resize. A Handler loop started in the constructor moves the arrow offset
 * every 80 ms and repaints while isWorking is set; onDestory stops it and releases bitmaps, so no
 * drawing may follow it.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talrerix.zmj.R;

import java.util.ArrayList;
import java.util.List;

/***
 *
 *  机械配置视图
 */
public class MachineMonitorViewStatic2 extends View implements View.OnTouchListener {
    /**
     * Gear images drawn on the left and right arms; they start as the plain gear, and onDraw
     * replaces them with rotated copies of bmpGear while the matching gear is working.
     */
    private Bitmap bmpLeftGear;
    private Bitmap bmpRightGear;
    /**
     * Unrotated source gear. Each frame rotates this original by the accumulated matrix, so the
     * image is never resampled from an already rotated copy.
     */
    private Bitmap bmpGear;
    private Bitmap bmpJiShen;
    private Bitmap bmpLeftArm;
    private Bitmap bmpRightArm;
    /**
     * Half the gear bitmap's width and height. They serve as the rotation pivot and as the
     * half-size of the crop taken from each rotated copy.
     */
    private int gearOffsetX, gearOffsetY;

    /**
     * Values for workState; getCMJBmp picks cmj_left drawables for LEFT_WORK and cmj_right
     * drawables for any other value.
     */
    public static final int LEFT_WORK = 1;
    public static final int RIGHT_WORK = 2;
    /**
     * Last specs passed to onMeasure, which resize reuses to remeasure at once; both are 0,
     * meaning UNSPECIFIED with size 0, until the first measure pass.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    /**
     * Per-cell arrow state; only UP and DOWN draw an arrow, and only on a highlighted cell.
     */
    public enum ArrowDirc{
        UP, DOWN, NONE
    }




    /**
     * Destination rectangles, recreated on every drawSensors call and reset for each visible
     * column.
     */
    private Rect mCMJRect, mArrawUpRect, mArrawDownRect;
    private Rect mSensorUnderRect;
    private Rect mBottomRect;

    /**
     * Source rectangles covering each full bitmap, except the gear ones, which onDraw narrows to a
     * centered crop.
     */
    private Rect mCMJRectSrc, mArrawUpRectSrc, mArrawDownRectSrc;
    private Rect mMachineRectSrc;
    private Rect mLeftArmRectSrc, mRightArmRectSrc, mJiShenRectSrc;
    private Rect mRightGearRectSrc, mLeftGearRectSrc;

    //作业状态 走左|右
    private int workState = RIGHT_WORK;

    //采美机 模型
    private Bitmap bmpMachine;

    //上/下传感器
    private Bitmap bmpUpArrow, bmpDownArrow;

    //采美机 选中状态、正常状态
    private Bitmap bmpSel;

    private Bitmap bmpNor;


    /**
     * 进入/离开 动画状态
     */
    private boolean isWorking = true;

    public void setWorking(boolean isWorking) {
        this.isWorking = isWorking;
    }

    public void setLeftGearWork(boolean isWork){
        this.isLeftGearWork = isWork;
    }

    public void setRightGearWork(boolean isWork){
        this.isRightGearWork = isWork;
    }

    //自定义属性
    private int mBgColor;
    private int mTextColor;
    private int mTextSize;
    private int strokeWith;
    private int mSensorColor;
    private int mUnderSensorRectColor;
    private int mBottomRectColor;
    private int mLineUnderSensorRectColor;
    private int mLineBottomRectColor;

    private Paint mSensorPaint, mStrokePaint;
    private Rect mSensorRect, mCommonRect;
    private Rect mMachineRect;

    //上下活动的尺寸
    private static final int MAX_OFFSET_ARROW = 40;
    private static final int MIN_OFFSET_ARROW = -40;

    private Paint mTextPaint;
    private Rect textBound;
    private Context mCxt;

    private int mWidth;
    private int mHeight;

    private int minWidth;
    private int minHeight;


    /**
     * mVisibleSensorNum cells fit across the view; mSensorNun is the total count of numbered
     * cells; curPos is the 1-based selected cell and startPos the number shown in the leftmost
     * column.
     */
    private int mVisibleSensorNum = 19;
    private int mSensorNun = 40;
    private int curPos = 1;
    private int startPos = 1;
    /**
     * Pixel width of one cell, set in onMeasure; every horizontal position in drawSensors and
     * drawMachine is built from it.
     */
    private int SensorScale;


    /**
     * Width of the machine model in cells; drawMachine uses (11 - 1) / 2 = 5 to decide whether the
     * model can be centered over curPos.
     */
    private int widthMachine = 11;
    private int xCenterMachine;

    //上下箭头滑动设置
    private int offsetArrow = 20;

    //两个手臂的角度
    private float leftArmAngle = 0;
    private float rightArmAngle = 0;


    //设置机械模型是否显示
    private boolean isShowPop = false;

    /**
     * Gains a 4 degree rotation about the gear center on every onDraw, so the gear angle grows by
     * 4 degrees per frame; both gears share this one angle.
     */
    private Matrix matrix;

    //左右轮子工作状态
    private boolean isLeftGearWork = false;
    private boolean isRightGearWork = false;

    //需要高亮显示的Holder位置
    private List<Integer> hightLightHolderList;

    private int hightLightPos;
    /**
     * Indexed from 0: drawSensors reads entry startPos + i - 1 for the column showing cell number
     * startPos + i. setSensorNum replaces it with an array of all NONE.
     */
    private ArrowDirc[] mArrowDirctions;
    private ArrowDirc    mArrowDirc;

    /**
     * Drives the arrow animation; the no-argument Handler posts to the Looper of the thread that
     * constructs the view.
     */
    final Handler mHanlder = new Handler();

    /**
     * Runs every 80 ms. offsetArrow steps down by 2 and wraps from below -40 back to 40, e.g. 40,
     * 38, ..., -40, then -42 becomes 40, so one sweep takes 41 ticks, about 3.3 s. The offset
     * keeps moving while isWorking is false; only the repaint is skipped. Re-posting itself keeps
     * the loop alive until onDestory removes it.
     */
    Runnable timeCounter = new Runnable(){
        public void run(){
            //箭头偏移越过下限后重置为最大值，再继续滑动
            offsetArrow = offsetArrow - 2;
            if (offsetArrow < MIN_OFFSET_ARROW) {
                offsetArrow = MAX_OFFSET_ARROW;
            }
            if (isWorking) {
                invalidate();
            }
            mHanlder.postDelayed(this, 80);
        }
    };

    /**
     * Frame index for the model bitmap; onDraw loads frame curCMJPosition % 23.
     */
    private int curCMJPosition = 1;


    /**
     * Reads the styled colors and sizes, with fallbacks, before init, because init copies them
     * into the paints. initBmpRes must also run before any draw, since it creates the matrix,
     * bitmaps and source rects.
     */
    public MachineMonitorViewStatic2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCxt = context;
        // The loop starts at construction and runs until onDestory removes it, whether or not the
        // view is attached.
        mHanlder.postDelayed(timeCounter, 1000);

        minWidth = dp2px(context, 300);
        minHeight = dp2px(context, 180);
        // This value is overwritten a few lines below by the styled border width, which defaults
        // to 10dp.
        strokeWith = dp2px(mCxt, 4);

        // Sized for the default 40 cells with all arrows off; setSensorNum reallocates it.
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for (int i = 0; i < mSensorNun; i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MachineViewBottom, defStyle, 0);
        mBgColor = array.getColor(R.styleable.MachineViewBottom_bottom_bg_color, 0xFF000000);
        mTextColor = array.getColor(R.styleable.MachineViewBottom_bottom_value_text_color, 0xFF000000);
        mTextSize = array.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_value_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        strokeWith = array.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_border_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        mSensorColor = array.getColor(R.styleable.MachineViewBottom_bottom_sensor_color, Color.parseColor("#898989"));
        mUnderSensorRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_cylinder_rect_color, Color.parseColor("#1a1a1a"));
        mBottomRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_foot_rect_color, Color.parseColor("#4d4d4d"));
        mLineUnderSensorRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_cylinder_line_color, Color.parseColor("#05cc0e"));
        mLineBottomRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_foot_line_color, Color.parseColor("#c13127"));


        array.recycle();
        initBmpRes();
        init();
    }

    /**
     * Decodes all bitmaps once and records their full-size source rectangles. The two gear fields
     * and bmpGear all decode the same drawable, so gearOffsetX/Y taken from the right gear fit
     * every gear.
     */
    private void initBmpRes() {
        matrix = new Matrix();
        // A scale of 1 leaves the matrix as identity; it only gains rotations in onDraw.
        matrix.postScale(1.0f, 1.0f);

        //底部-SCU图片
        bmpNor = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_nor);
        bmpSel = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_sel);

        bmpUpArrow = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow);
        bmpDownArrow = BitmapFactory.decodeResource(getResources(), R.drawable.downarrow);


        bmpRightGear = BitmapFactory.decodeResource(getResources(), R.drawable.youlun);
        bmpLeftGear = BitmapFactory.decodeResource(getResources(), R.drawable.youlun);

        bmpJiShen = BitmapFactory.decodeResource(getResources(), R.drawable.jishen);
        bmpGear = BitmapFactory.decodeResource(getResources(), R.drawable.youlun);

        bmpLeftArm = BitmapFactory.decodeResource(getResources(), R.drawable.zuobi);
        bmpRightArm = BitmapFactory.decodeResource(getResources(), R.drawable.youbi);

        gearOffsetX = bmpRightGear.getWidth() / 2;
        gearOffsetY = bmpRightGear.getHeight() / 2;

        //底部-模型-图片
        bmpMachine = getCMJBmp(1);

        //底部-SCU区域尺寸
        mCMJRectSrc = new Rect();
        mCMJRectSrc.set(0, 0, bmpNor.getWidth(), bmpNor.getHeight());
        /*******************上下传感器尺寸*****************/
        mArrawUpRectSrc = new Rect();
        mArrawDownRectSrc = new Rect();
        mArrawUpRectSrc.set(0, 0, bmpUpArrow.getWidth(), bmpUpArrow.getHeight());
        mArrawDownRectSrc.set(0, 0, bmpDownArrow.getWidth(), bmpDownArrow.getHeight());
        mMachineRectSrc = new Rect();
        // At construction workState is RIGHT_WORK unless changed, so getCMJBmp(1) loads
        // cmj_right_0001 here.
        mMachineRectSrc.set(0, 0, bmpMachine.getWidth(), bmpMachine.getHeight());

        mJiShenRectSrc = new Rect();
        mLeftArmRectSrc = new Rect();
        mRightArmRectSrc = new Rect();

        mRightGearRectSrc = new Rect();//用于绘制机械图片的实际数据
        mLeftGearRectSrc = new Rect();

        mJiShenRectSrc.set(0, 0, bmpJiShen.getWidth(), bmpJiShen.getHeight());
        mLeftArmRectSrc.set(0, 0, bmpLeftArm.getWidth(), bmpLeftArm.getHeight());
        mRightArmRectSrc.set(0, 0, bmpRightArm.getWidth(), bmpRightArm.getHeight());
        mRightGearRectSrc.set(0, 0, bmpRightGear.getWidth(), bmpRightGear.getHeight());
        // Both gear crops start as the full gear size, because both gears come from the same
        // drawable.
        mLeftGearRectSrc.set(0, 0, bmpRightGear.getWidth(), bmpRightGear.getHeight());

        hightLightHolderList = new ArrayList<>();
    }

    public MachineMonitorViewStatic2(Context context) {
        this(context, null);
    }

    public MachineMonitorViewStatic2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置左臂的角度*
     */
    public void setLeftArmAngle(float deg) {
        // Caps the angle at 70 degrees; smaller values, negatives included, pass through.
        // drawLeftArm applies it as a canvas rotation about the arm's inner end.
        leftArmAngle = deg > 70 ? 70 : deg;
        invalidate();
    }

    public void setRightArmAngle(float deg) {
        // Same cap as the left arm; drawRightArm negates the angle so equal values mirror the two
        // arms.
        rightArmAngle = deg > 70 ? 70 : deg;
        invalidate();
    }

    /**
     * 设置默认选中位置*
     */
    public void setPosition(int position) {
        // Values above mSensorNun are ignored; an accepted value re-centers the visible window
        // before repainting.
        if (position <= mSensorNun) {
            curPos = position;
            getStartPos();
            invalidate();
        }
    }

    /**
     * 设置采美机箭头方向 *
     */
    public void setArrowDirection(int sensorPos, ArrowDirc dirc){
        // sensorPos is the array index itself, while drawSensors reads index number - 1 for a cell
        // number; it must be below mSensorNun.
        if (mArrowDirctions != null) {
            mArrowDirctions[sensorPos] = dirc;
            invalidate();
        }
    }

    /**
     * 清除所有高亮显示的缸
     * */
    public void removeAllHighLightHolder() {
        // Keeps the same list object and empties it rather than replacing it.
        if (hightLightHolderList == null) {
            hightLightHolderList = new ArrayList<>();
        } else {
            hightLightHolderList.clear();
        }
        invalidate();
    }

    /**
     * Adds a 1-based cell number only once; contains compares boxed values with equals, so
     * duplicates are ignored.
     */
    public void setHightLightHolder(int scuNo) {
        if (hightLightHolderList != null) {
            if (!hightLightHolderList.contains(scuNo))
                hightLightHolderList.add(scuNo);
        } else {
            hightLightHolderList = new ArrayList<>();
            hightLightHolderList.add(scuNo);
        }
        invalidate();
    }

    /**
     * removeHightLightHolder from the high light holder list
     * */
    public void removeHightLightHolder(int scuNo) {
        // Looks up the position first because List.remove(int) removes by index; passing scuNo
        // directly would remove whatever element sits at that position.
        int index = getHightLightIndex(scuNo);
        if (index != -1)
            hightLightHolderList.remove(index);
        invalidate();
    }

    /**
     * Linear search that returns the first position holding scuNo, or -1 if it is absent or the
     * list is null. get(i) is unboxed, so == compares values.
     */
    private int getHightLightIndex(int scuNo){
        int index = -1;
        if (hightLightHolderList != null) {
            for (int i = 0; i < hightLightHolderList.size(); i++) {
                if (hightLightHolderList.get(i) == scuNo) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 设置需要高亮显示的cmj-holder的列表*
     */
    public void setHightLightHolder(List<Integer> needShowAlarmHolderList) {
        // The usual path copies the entries into the existing list, which initBmpRes creates. Only
        // when the field is null is the caller's list object kept as is, so later changes to that
        // list show on the next draw.
        if (hightLightHolderList != null) {
            hightLightHolderList.clear();
            hightLightHolderList.addAll(needShowAlarmHolderList);
        } else {
            hightLightHolderList = needShowAlarmHolderList;
        }
        invalidate();
    }

    /**
     * 设置缸的个数*
     */
    public void setSensorNum(int new_SenserNum) {

        // curPos is not adjusted here; onDraw recomputes the window through getStartPos.
        mSensorNun = new_SenserNum;

        // Every arrow direction resets to NONE whenever the count changes.
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for (int i = 0; i < mSensorNun; i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }

        resize();
    }

    /**
     * 设置作业状态*
     */
    public void setWorkState(int workstate) {
        this.workState = workstate;
        invalidate();
    }

    /**
     * 可视范围内最多有多少个缸*
     */
    public void setMaxVisibleSensorNum(int visibleNum) {
        // Changing the visible count changes SensorScale, so the view is remeasured.
        mVisibleSensorNum = visibleNum;
        resize();
    }


    /**
     * 获得缸传感器条宽度
     */
    private int getItemWith() {
        // Same as SensorScale, which is valid only after onMeasure.
        return SensorScale;
    }

    /**
     * 为了避免在循环中new对象，全局变量在init方法中初始化，*
     */
    private void init() {
        //缸块传感器
        mSensorPaint = new Paint();
        mSensorPaint.setAntiAlias(true);
        mSensorPaint.setColor(mSensorColor);
        mSensorPaint.setStyle(Paint.Style.FILL);
        //传感器文本
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // STROKE style draws outlined glyphs rather than filled ones.
        mTextPaint.setStyle(Paint.Style.STROKE);
        textBound = new Rect();

        //底部线条画笔
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mLineUnderSensorRectColor);
        mStrokePaint.setStyle(Paint.Style.FILL);
        // strokeWith holds the styled border width here (10dp by default), so the separator lines
        // are that thick.
        mStrokePaint.setStrokeWidth(strokeWith);

        //公共矩形
        mCommonRect = new Rect();
    }


    /**
     * 改变视图大小，是layout属性显示的更加准确*
     */
    private void resize() {
        // requestLayout only schedules a pass. The direct measure call with the saved specs
        // updates mWidth and SensorScale at once, so a draw before the next layout already uses
        // the new cell width.
        requestLayout();
        measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both branches give the larger of the spec size and minWidth (300dp).
        if (modeWidth == MeasureSpec.EXACTLY) {
            mWidth = sizeWidth > minWidth ? sizeWidth : minWidth;
        } else {
            mWidth = sizeWidth <= minWidth ? minWidth : sizeWidth;
        }


        // Only an exact height is honored, and it is still at least 180dp; any other mode always
        // gives 180dp.
        if (modeHeight == MeasureSpec.EXACTLY) {
            mHeight = sizeHeight > minHeight ? sizeHeight : minHeight;
        } else {
            mHeight = minHeight;
        }

        // view中每个缸占用的位宽度
        SensorScale = (mWidth - (getPaddingRight() + getPaddingLeft())) / mVisibleSensorNum;

        // SensorScale above uses integer division: a 600 px wide view with no padding and 19
        // visible cells gives 31 px per cell, leaving 11 px unused at the right.
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas before anything else is drawn, since nothing else covers the
        // entire view.
        canvas.drawColor(mBgColor);
        //绘制采美机模型 from drawables
        bmpMachine = getCMJBmp(curCMJPosition % 23);
        //设置轮子旋转角度*
        matrix.postTranslate(-gearOffsetX, -gearOffsetY);
        matrix.postRotate(4);
        matrix.postTranslate(gearOffsetX, gearOffsetY);

        // Only a working gear is regenerated, so an idle gear keeps its last angle. The rotated
        // bitmap's bounding box grows with the angle, so the source rect crops a gear-sized square
        // around its center, keeping the drawn gear the same size and centered.
        if (isRightGearWork) {
            bmpRightGear = Bitmap.createBitmap(bmpGear, 0, 0, bmpGear.getWidth(), bmpGear.getHeight(), matrix, true);
            mRightGearRectSrc.set(bmpRightGear.getWidth() / 2 - gearOffsetX, bmpRightGear.getHeight() / 2 - gearOffsetY, bmpRightGear.getWidth() / 2 + gearOffsetX, bmpRightGear.getHeight() / 2 + gearOffsetY);
        }

        if (isLeftGearWork) {
            bmpLeftGear = Bitmap.createBitmap(bmpGear, 0, 0, bmpGear.getWidth(), bmpGear.getHeight(), matrix, true);
            mLeftGearRectSrc.set(bmpLeftGear.getWidth() / 2 - gearOffsetX, bmpLeftGear.getHeight() / 2 - gearOffsetY, bmpLeftGear.getWidth() / 2 + gearOffsetX, bmpLeftGear.getHeight() / 2 + gearOffsetY);
        }

        // The window must be recomputed before drawSensors and drawMachine, because both read
        // startPos.
        getStartPos();
        drawSensors(canvas);
        drawMachine(canvas);
    }


    /**
     * Builds a drawable name from workState and a two-digit frame number, then decodes it through
     * a runtime lookup. For example, 5 with LEFT_WORK gives cmj_left_0005, and 12 with any other
     * state gives cmj_right_0012.
     */
    private Bitmap getCMJBmp(int num) {
        String numStr;
        if (num < 10) {
            numStr = "0" + num;
        } else {
            numStr = "" + num;
        }

        int resId;
        if(workState == LEFT_WORK){
            resId = mCxt.getResources().getIdentifier("cmj_left_00" + numStr, "drawable", mCxt.getPackageName());
        }else{
            resId = mCxt.getResources().getIdentifier("cmj_right_00" + numStr, "drawable", mCxt.getPackageName());
        }

        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 获取缸块的开始编号*
     */
    private void getStartPos() {
        // Centers the window on curPos, then clamps it to the first and last full windows. With 19
        // visible of 40: curPos 1 gives -8, clamped to 1; curPos 20 gives 11, which is kept;
        // curPos 40 gives 31, and 31 + 19 > 41, so it becomes 22, showing cells 22 to 40.
        startPos = curPos - (mVisibleSensorNum - 1) / 2;
        if (startPos <= 0) {
            startPos = 1;
        } else if ((startPos + mVisibleSensorNum) > mSensorNun + 1) {
            // max(1, ...) keeps startPos at 1 when there are fewer cells than visible columns.
            startPos = Math.max(1, mSensorNun - mVisibleSensorNum + 1);
        }
    }


    //获得两个手指接触屏幕时的距离   
    private float getDistance(MotionEvent event) {
        // Horizontal distance only, between the first two pointers; the event must carry at least
        // two pointers.
        float x = event.getX(1) - event.getX(0);
        return Math.abs(x);
    }


    /**
     * 绘制缸体 *
     */
    private void drawSensors(Canvas canvas) {
        // Cell numbers are 1-based: column i shows startPos + i.
        int tempPos = startPos;

        mSensorRect = new Rect();
        mCMJRect = new Rect();
        mSensorUnderRect = new Rect();
        mBottomRect = new Rect();

        mArrawUpRect = new Rect();
        mArrawDownRect = new Rect();

        // Vertical bands, measured up from the content bottom B: model image from the top padding
        // to B-80dp, sensor bar from B-60dp to B-40dp, cylinder band from B-40dp to B-24dp, and
        // foot band from B-23dp to B. drawMachine later places the body between B-88dp and B-60dp,
        // over this area.
        for (int i = 0; i < mVisibleSensorNum; i++) {
            //从左到右画出可见的缸体
            int left = getPaddingLeft() + SensorScale * i;
            int right = getPaddingLeft() + SensorScale * (i + 1);

            /******操作区域垂直方向的数值设定(边缘区域:40dp)******/
            int top_cmj = getPaddingTop();
            int bottom_cmj = mHeight - getPaddingBottom() - dp2px(mCxt, 80);
            int top = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
            int bottom = mHeight - dp2px(mCxt, 40) - getPaddingBottom();
            int top_cmj_under = mHeight - getPaddingBottom() - dp2px(mCxt, 40);
            int bottom_cmj_under = mHeight - getPaddingBottom() - dp2px(mCxt, 24);


            //缸云顶区域（1dp 留出间隙 >_<）
            mSensorRect.set(left + dp2px(mCxt, 1), top + dp2px(mCxt, 1), right - dp2px(mCxt, 1), bottom - dp2px(mCxt, 1));

            mCMJRect.set(left, top_cmj, right, bottom_cmj);

            mSensorUnderRect.set(left + dp2px(mCxt, 1), top_cmj_under, right - dp2px(mCxt, 1), bottom_cmj_under);

            mBottomRect.set(left + dp2px(mCxt, 1), bottom_cmj_under + dp2px(mCxt, 1), right - dp2px(mCxt, 1), mHeight - getPaddingBottom());


            //设置传感器rect颜色
            mSensorPaint.setColor(mSensorColor);
            canvas.drawRect(mSensorRect, mSensorPaint);

            //设置传感器rect颜色
            mSensorPaint.setColor(mUnderSensorRectColor);
            canvas.drawRect(mSensorUnderRect, mSensorPaint);

            //底部区域
            mSensorPaint.setColor(mBottomRectColor);
            canvas.drawRect(mBottomRect, mSensorPaint);

            //绘制传送机模型- SCU
            if (hightLightHolderList != null && hightLightHolderList.size() != 0) {//选中状态(变更数据源)
                // Highlighted cells use the selected image, and only they can show an arrow.
                if (hightLightHolderList.contains(startPos + i/*scuNo*/)) {
                    canvas.drawBitmap(bmpSel, mCMJRectSrc, mCMJRect, mSensorPaint);

                    //绘制箭头
                    mArrowDirc = mArrowDirctions[startPos + i - 1];
                    // Arrow sizes use integer division: 21/3/2 is 3 and 33/3/2 is 5, so each arrow
                    // is about 6dp wide and 10dp tall, centered in the model image area. UP adds
                    // offsetArrow to y and DOWN subtracts it, in raw pixels. As the offset falls
                    // from 40 to -40, the up arrow moves upward and the down arrow downward.
                    switch (mArrowDirc) {
                        case UP:
                            /************上箭头************/
                            mArrawUpRect.set(
                                    (left + right) / 2 - dp2px(mCxt, 21 / 3 / 2),
                                    (top_cmj + bottom_cmj) / 2 - dp2px(mCxt, 33 / 3 / 2) + offsetArrow,
                                    (left + right) / 2 + dp2px(mCxt, 21 / 3 / 2),
                                    (top_cmj + bottom_cmj) / 2 + dp2px(mCxt, 33 / 3 / 2) + offsetArrow
                            );
                            canvas.drawBitmap(bmpUpArrow, mArrawUpRectSrc, mArrawUpRect, mSensorPaint);
                            break;
                        case DOWN:
                            /************下箭头************/
                            mArrawDownRect.set(
                                    (left + right) / 2 - dp2px(mCxt, 21 / 3 / 2),
                                    (top_cmj + bottom_cmj) / 2 - dp2px(mCxt, 33 / 3 / 2) - offsetArrow,
                                    (left + right) / 2 + dp2px(mCxt, 21 / 3 / 2),
                                    (top_cmj + bottom_cmj) / 2 + dp2px(mCxt, 33 / 3 / 2) - offsetArrow
                            );
                            canvas.drawBitmap(bmpDownArrow, mArrawDownRectSrc, mArrawDownRect, mSensorPaint);
                            break;
                        default:
                            break;
                    }

                } else {
                    canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
                }
            } else {
                canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
            }

            //绘制编号
            String text = tempPos + "";
            // tempPos is incremented before the size check, so the smaller font applies to labels
            // of 100 and up. Label 99 leaves tempPos at 100, which is not above 100; label 100
            // makes it 101.
            tempPos++;
            if (tempPos > 100) {
                mTextPaint.setTextSize(mTextSize - 6);
            } else {
                mTextPaint.setTextSize(mTextSize);
            }
            // Centers the label horizontally in the cell and vertically in the 20dp sensor bar
            // above bottom, using the measured glyph bounds.
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            canvas.drawText(text, left + (SensorScale - textBound.width()) / 2, bottom - (dp2px(mCxt, 20) - textBound.height()) / 2, mTextPaint);

            //绘制缸块分隔线
            mStrokePaint.setColor(mLineUnderSensorRectColor);
            // Both lines run down the cell's center column.
            canvas.drawLine(left + SensorScale / 2, top_cmj_under, left + SensorScale / 2, bottom_cmj_under, mStrokePaint);

            //绘制底部分隔线
            mStrokePaint.setColor(mLineBottomRectColor);
            // Starts 2dp below the cylinder band, so it stays apart from the line above.
            canvas.drawLine(left + SensorScale / 2, bottom_cmj_under + dp2px(mCxt, 2), left + SensorScale / 2, mHeight - getPaddingBottom(), mStrokePaint);

        }
    }


    /**
     * 绘制采美机模型 *
     */
    private void drawMachine(Canvas canvas) {
        // Places the 11-cell-wide model. If curPos is fewer than 5 cells from the window's left
        // edge, the model is pinned so its left side meets the content's left edge. Otherwise, if
        // curPos is within 5 of the last cell, it is pinned to the right edge; in all other cases
        // it centers on curPos's column. Pinned placements set isShowPop, which prints curPos
        // above the body.
        if (curPos - startPos < (widthMachine - 1) / 2) {//靠近左侧弹框
            isShowPop = true;
            xCenterMachine = getPaddingLeft() + (int) ((widthMachine / 2f) * SensorScale);
        } else if (curPos + (widthMachine - 1) / 2 > mSensorNun) {//靠近右侧弹框
            xCenterMachine = getPaddingLeft() + SensorScale * mVisibleSensorNum - (int) ((widthMachine / 2f) * SensorScale);
            isShowPop = true;
        } else {
            // Example with 19 visible of 40: curPos 20 has startPos 11, so the center is 9.5 cells
            // in, the middle of the tenth column.
            xCenterMachine = getPaddingLeft() + (int) ((curPos - startPos + 0.5) * SensorScale);
            isShowPop = false;
        }

        int left_machine = xCenterMachine - (int) ((widthMachine / 2f) * SensorScale);   //机械左边界
        int right_machine = xCenterMachine + (int) ((widthMachine / 2f) * SensorScale);  //机械右边界

        /******机械底部Rect******/
        int bottom_jiqi = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
        int top_jiqi = mHeight - getPaddingBottom() - dp2px(mCxt, 88);

        // Shared vertical pivot for both arms and their gears. The arms span 4.5 to 2.5 cells out
        // on each side and the body 3 cells each side, so the body, drawn last, covers the inner
        // half cell of each arm.
        int y_center = (bottom_jiqi + top_jiqi) / 2;//机械y轴心


        /***********绘制机械手臂***********/
        drawLeftArm(xCenterMachine - (int) (4.5f * SensorScale),//left
                xCenterMachine - (int) (2.5f * SensorScale),//right
                y_center, canvas);//y轴心
        drawRightArm(xCenterMachine + (int) (2.5f * SensorScale),
                xCenterMachine + (int) (4.5f * SensorScale),
                y_center, canvas);


        /***********绘制机身***********/
        drawJiShen(
                xCenterMachine - (int) (3f * SensorScale),//left
                top_jiqi,//top
                xCenterMachine + (int) (3f * SensorScale),//right
                bottom_jiqi,//bottom
                canvas
        );

        //绘制弹框
        if (isShowPop) {
            // The label is centered on the model, 40dp above the body's bottom.
            String text = curPos + "";
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            canvas.drawText(text, xCenterMachine - textBound.width() / 2, bottom_jiqi - dp2px(mCxt, 40), mTextPaint);
        }

    }

    /***
     * draw jiqi with param: left, top, right, bottom
     * */
    private void drawJiShen(int left, int top, int right, int bottom, Canvas canvas) {
        // Stretches the whole body bitmap into the given box.
        mCommonRect.set(left, top, right, bottom);
        canvas.drawBitmap(bmpJiShen, mJiShenRectSrc, mCommonRect, mSensorPaint);
    }

    /**
     * 绘制左臂 *
     */
    private void drawLeftArm(int left, int right, int y_center, Canvas canvas) {
        //手臂
        canvas.rotate(leftArmAngle, right, y_center);
        // Rotation is about the arm's inner (right) end, so a positive angle lifts the outer end.
        // The gear is centered 0.2 cells in from the outer end and 2dp above the pivot line, drawn
        // 1.4 cells square; the arm then follows as a 14dp tall strip.
        int gearXCenter = left + (int) (0.2f * SensorScale);
        int gearYCenter = y_center - dp2px(mCxt, 2);

        mCommonRect.set(
                gearXCenter - (int) (SensorScale * 0.7f),
                gearYCenter - (int) (SensorScale * 0.7f),
                gearXCenter + (int) (SensorScale * 0.7f),
                gearYCenter + (int) (SensorScale * 0.7f)
        );

        canvas.drawBitmap(bmpLeftGear, mLeftGearRectSrc, mCommonRect, mSensorPaint);

        mCommonRect.set(left, y_center - dp2px(mCxt, 7), right, y_center + dp2px(mCxt, 7));
        canvas.drawBitmap(bmpLeftArm, mLeftArmRectSrc, mCommonRect, mSensorPaint);

        // Undoes the rotation for the following drawings; save and restore are not used, so both
        // rotate calls must stay paired.
        canvas.rotate(-leftArmAngle, right, y_center);
    }

    /******绘制右臂*****/
    private void drawRightArm(int left, int right, int y_center, Canvas canvas) {
        // Mirror of drawLeftArm: the pivot is the inner (left) end and the angle is negated, so a
        // positive rightArmAngle also lifts the outer end.
        canvas.rotate(-rightArmAngle, left, y_center);
        int gearXCenter = right - (int) (0.2f * SensorScale);
        int gearYCenter = y_center - dp2px(mCxt, 2);

        mCommonRect.set(
                gearXCenter - (int) (SensorScale * 0.7f),
                gearYCenter - (int) (SensorScale * 0.7f),
                gearXCenter + (int) (SensorScale * 0.7f),
                gearYCenter + (int) (SensorScale * 0.7f)
        );

        canvas.drawBitmap(bmpRightGear, mRightGearRectSrc, mCommonRect, mSensorPaint);

        mCommonRect.set(left, y_center - dp2px(mCxt, 7), right, y_center + dp2px(mCxt, 7));
        canvas.drawBitmap(bmpRightArm, mRightArmRectSrc, mCommonRect, mSensorPaint);

        // Reverses the rotation above so drawJiShen draws unrotated.
        canvas.rotate(rightArmAngle, left, y_center);
    }


    /**
     * dp -> px convert *
     */
    public static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 21dp at density 1.5 is 31.5, and adding 0.5 before
        // truncation gives 32.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Stops the arrow loop and recycles the cell, arrow and model bitmaps, setting each to null.
     * onDraw reads bmpNor, bmpSel and the arrows, so the view must not draw after this, and a
     * second call would dereference a null field.
     */
    public void onDestory() {
        mHanlder.removeCallbacks(timeCounter);
        if (!bmpNor.isRecycled()) {
            bmpNor.recycle();
            bmpNor = null;
        }

        if (!bmpSel.isRecycled()) {
            bmpSel.recycle();
            bmpSel = null;
        }
        if (!bmpUpArrow.isRecycled()) {
            bmpUpArrow.recycle();
            bmpUpArrow = null;
        }
        if (!bmpDownArrow.isRecycled()) {
            bmpDownArrow.recycle();
            bmpDownArrow = null;
        }

        if (!bmpMachine.isRecycled()) {
            bmpMachine.recycle();
            bmpMachine = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes no touch; returning false leaves the event to other handling.
        return false;
    }


}
