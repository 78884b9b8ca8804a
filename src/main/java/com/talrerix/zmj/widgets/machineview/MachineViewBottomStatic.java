/*
 * Draws a horizontal strip of numbered sensor slots, a window of mVisibleSensorNum out of
 * mSensorNun, with a machine bitmap and two spinning gear bitmaps placed over the slot at curPos.
 * The public setters store state, then call invalidate, or resize when the slot layout changes.
 * onMeasure derives the per-slot width SensorScale. onDraw recomputes the first visible slot, then
 * draws the slots and then the machine, which depends on that window. Sensor numbers are 1-based:
 * the highlight list holds numbers, and the arrow array is indexed by number minus one. A Handler
 * loop started in the constructor animates the arrows until onDestory removes it and recycles the
 * bitmaps.
 */
package com.talrerix.zmj.widgets.machineview;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talrerix.zmj.R;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：进度可视化
 */
public class MachineViewBottomStatic extends View implements View.OnTouchListener {
    /**
     * 开机状态
     */
    public static final int LEFT_WORK = 1;
    public static final int RIGHT_WORK = 2;
    // 背景色
    private int mBgColor;
    private int mHeight, mWidth;
    private int minWidth, minHeight;
    // 每个传感器的宽度
    private int SensorScale;
    // 传感器画笔
    private Paint mSensorPaint;
    private Paint mTextPaint;
    private Paint mStrokePaint;
    private int mSensorColor;
    private int mUnderSensorRectColor;
    private int mBottomRectColor;
    private int mLineUnderSensorRectColor;
    private int mLineBottomRectColor;
    private Rect mSensorRect;
    private Rect mSensorUnderRect;

    private Rect mBottomRect;
    private Rect mMachineRect;
    private Rect mGearRect;
    private Matrix matrix;
    private Rect mCMJRect;
    private Rect mCMJRectSrc;
    private Rect mArrawUpRect;
    private Rect mArrawUpRectSrc;
    private Rect mArrawDownRect;
    private Rect mArrawDownRectSrc;
    private Rect mMachineRectSrc;
    private Rect mGearRectSrc;
    // 默认文字大小
    private int mTextSize;
    private int mTextColor;
    private int strokeWith;
    // 文字矩形
    private Rect textBound;
    // 最大可视传感器数量
    private int mVisibleSensorNum = 19;
    // 实际传感器数量
    private int mSensorNun = 40;
    // 当前传感器位置（实际位置）
    private int curPos = 1;
    // 初始传感器位置
    private int startPos = 1;
    // 机器宽度（占用的传感器个数）
    private int widthMachine = 11;
    // 宽度测量器，用于重新测量
    private int widthMeasureSpec;
    // 高度测量器，用于重新测量
    private int heightMeasureSpec;
    // 传感器图片
    private Bitmap bmpNor, bmpSel;
    private Bitmap bmpUpArrow;
    private Bitmap bmpDownArrow;
    private Bitmap bmpMachine;
    private Bitmap bmpLeftGear;
    private Bitmap bmpRightGear;
    private Bitmap bmpGear;
    // 是否刷新动画
    private boolean isWorking = true;
    // 箭头动画的偏移量
    private int offsetArrow = 20;
    private Context mCxt;
    // 开机状态
    private int workState = RIGHT_WORK;
    /**
     * Half the source gear bitmap's size, used both as the rotation pivot and to crop the rotated
     * bitmap back to the original size.
     */
    private int gearOffsetX, gearOffsetY;
    /**
     * Enlarges the machine and gear heights and widths when the screen is in landscape.
     */
    private float scale = 1.4f;
    // 高亮传感器编号
    private List<Integer> hightLightHolderList;
    // 箭头方向
    public enum ArrowDirc {
        UP, DOWN, NONE
    }

    private ArrowDirc mArrowDirc;
    /**
     * Holds one entry per actual sensor. It is reallocated with every entry set to NONE whenever
     * the sensor count changes.
     */
    private ArrowDirc[] mArrowDirctions;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the view.
     */
    final Handler mHanlder = new Handler();

    public MachineViewBottomStatic(Context context) {
        this(context, null);
    }

    public MachineViewBottomStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MachineViewBottomStatic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCxt = context;
        // Starts the animation loop before the view has been measured. The runnable then reposts
        // itself every 80 ms.
        mHanlder.postDelayed(timeCounter, 1 * 1000);
        minWidth = dp2px(context, 300);
        minHeight = dp2px(context, 180);

        strokeWith = dp2px(mCxt, 4);
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for (int i = 0; i < mSensorNun; i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MachineViewBottom,
                defStyle, 0);
        mBgColor = a.getColor(R.styleable.MachineViewBottom_bottom_bg_color, Color.BLACK);
        mTextColor = a.getColor(R.styleable.MachineViewBottom_bottom_value_text_color, Color.BLACK);
        mTextSize = a.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_value_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        strokeWith = a.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_border_width, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        mSensorColor = a.getColor(R.styleable.MachineViewBottom_bottom_sensor_color, Color.parseColor("#898989"));
        mUnderSensorRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_cylinder_rect_color, Color.parseColor("#1a1a1a"));
        mBottomRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_foot_rect_color, Color.parseColor("#4d4d4d"));

        mLineUnderSensorRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_cylinder_line_color, Color.parseColor("#05cc0e"));
        mLineBottomRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_foot_line_color, Color.parseColor("#c13127"));
        a.recycle();
        initBmpRes();
        // Runs after the attributes are read, because the paints take their colors, text size and
        // stroke width from those fields.
        init();

    }

    private void initBmpRes() {
        matrix = new Matrix();
        // The scale is an identity. The matrix is never reset, so each onDraw adds another
        // 4-degree turn to it, and one full gear turn takes 90 frames.
        matrix.postScale(1f, 1f);
        bmpNor = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_nor);
        bmpSel = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_sel);
        bmpUpArrow = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow);
        bmpDownArrow = BitmapFactory.decodeResource(getResources(), R.drawable.downarrow);
        bmpMachine = BitmapFactory.decodeResource(getResources(), R.drawable.wabody);
        bmpLeftGear = BitmapFactory.decodeResource(getResources(), R.drawable.gear);
        bmpRightGear = BitmapFactory.decodeResource(getResources(), R.drawable.gear);
        gearOffsetX = bmpLeftGear.getWidth() / 2;
        gearOffsetY = bmpLeftGear.getHeight() / 2;
        Log.e("guc_srcWH", "W:" + bmpLeftGear.getWidth() + "H:" + bmpLeftGear.getHeight());

        mCMJRectSrc = new Rect();
        mArrawUpRectSrc = new Rect();
        mArrawDownRectSrc = new Rect();
        mMachineRectSrc = new Rect();
        mGearRectSrc = new Rect();
        // Each source rect covers its whole bitmap, so the full image is scaled into whatever
        // destination rect is drawn.
        mCMJRectSrc.set(0, 0, bmpNor.getWidth(), bmpNor.getHeight());
        mArrawUpRectSrc.set(0, 0, bmpUpArrow.getWidth(), bmpUpArrow.getHeight());
        mArrawDownRectSrc.set(0, 0, bmpDownArrow.getWidth(), bmpDownArrow.getHeight());
        mMachineRectSrc.set(0, 0, bmpMachine.getWidth(), bmpMachine.getHeight());
        mGearRectSrc.set(0, 0, bmpLeftGear.getWidth(), bmpLeftGear.getHeight());
        hightLightHolderList = new ArrayList<>();
    }

    public void setWorking(boolean isWorking) {
        this.isWorking = isWorking;
    }

    /**
     * 设置当前传感器位置
     *
     * @param mPosition
     */
    public void setPosition(int mPosition) {
        this.curPos = mPosition;
        // Refreshes startPos at once so that the window matches the new position. onDraw
        // recomputes it as well.
        getStartPos();
        invalidate();
    }

    public void setArrowDirection(int index, ArrowDirc dirc){
        if(mArrowDirctions!=null){
            // index is 0-based, so it is the sensor number minus one. An index outside 0 to
            // mSensorNun-1 throws ArrayIndexOutOfBoundsException.
            mArrowDirctions[index] = dirc;
            invalidate();
        }
    }

    // 移除所有高亮传感器
    public void removeAllHighLightHolder() {
        if (hightLightHolderList == null) {
            hightLightHolderList = new ArrayList<>();
        } else {
            hightLightHolderList.clear();
        }
        invalidate();
    }

    // 增加高亮传感器
    public void setHightLightHolder(int scuNo) {
        if (hightLightHolderList != null) {
            // Autoboxed contains() keeps each number at most once in the list.
            if(!hightLightHolderList.contains(scuNo)) {
                hightLightHolderList.add(scuNo);
            }
        } else {
            hightLightHolderList = new ArrayList<>();
            hightLightHolderList.add(scuNo);
        }
        invalidate();
    }

    // 移除指定传感器高亮
    public void removeHightLightHolder(int scuNo) {
        int index = getHightLightIndex(scuNo);
        if (index != -1) {
            // Removes by position, which is why the index is looked up first: remove(scuNo) with
            // an int would also be treated as a position.
            hightLightHolderList.remove(index);
        }
        invalidate();
    }
    private int getHightLightIndex(int scuNo) {
        int index = -1;
        if(hightLightHolderList!=null){
            for(int i=0;i<hightLightHolderList.size();i++){
                // The Integer is unboxed here, so the values are compared numerically rather than
                // as references.
                if(hightLightHolderList.get(i)==scuNo){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
    // 设置高亮传感器集合
    public void setHightLightHolder(List<Integer> list) {
        if (hightLightHolderList != null) {
            hightLightHolderList.clear();
            // Copies the contents, so later changes to the caller's list do not affect the view.
            hightLightHolderList.addAll(list);
        } else {
            hightLightHolderList = list;
        }
        invalidate();
    }

    /**
     * 设置实际传感器数量
     *
     * @param num 传感器数量
     */
    public void setSensorNum(int num) {
        mSensorNun = num;

        // Reallocating the array discards every arrow direction that was set earlier.
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for (int i = 0; i <  mSensorNun; i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }
        // Re-measures with the last specs so that the window and slot width fit the new count.
        resize();
    }

    /**
     * 开机状态
     *
     * @param workstate
     */
    public void setWorkState(int workstate) {
        this.workState = workstate;
        invalidate();
    }

    /**
     * 最大可视化传感器数量（同屏显示几个传感器）
     *
     * @param visibleNum 可视传感器数量
     */
    public void setMaxVisibleSensorNum(int visibleNum) {
        mVisibleSensorNum = visibleNum;
        resize();
    }

    private int getItemWith() {

        return SensorScale;
    }

    private void init() {
        mSensorPaint = new Paint();
        mSensorPaint.setAntiAlias(true);
        mSensorPaint.setColor(mSensorColor);
        mSensorPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // STROKE style draws the number labels as outlined glyphs.
        mTextPaint.setStyle(Paint.Style.STROKE);
        textBound = new Rect();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);   //每个传感器分隔线
        mStrokePaint.setColor(mLineUnderSensorRectColor);
        mStrokePaint.setStyle(Paint.Style.FILL);
        // Also serves as the width of the vertical center lines drawn through each slot.
        mStrokePaint.setStrokeWidth(strokeWith);
    }

    private void resize() {
        // measure() runs immediately with the saved specs, so SensorScale is updated before the
        // next draw. If this runs before the first onMeasure, both specs are 0 (UNSPECIFIED, size
        // 0), and the minimum sizes apply.
        requestLayout();
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are saved so that resize can measure again with them.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        /*
         * 宽度设定：精确模式时使用父容器给定的值，但不小于最小宽度
         */
        if (widthMode == MeasureSpec.EXACTLY) {
            // Both branches yield the larger of widthSize and minWidth, so the view is never
            // narrower than 300dp.
            mWidth = widthSize > minWidth ? widthSize : minWidth;
        } else {
            mWidth = widthSize <= minWidth ? minWidth : widthSize;
        }
        /*
         * 高度设定：精确模式时使用父容器给定的值（不小于最小高度），否则使用最小高度
         */
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize > minHeight ? heightSize : minHeight;
        } else {
            mHeight = minHeight;
        }
        // Integer division leaves any remainder unused at the right edge. For example, 1080 px
        // with no padding and 19 slots gives 56 px per slot, leaving 16 px empty. A visible count
        // of 0 would throw ArithmeticException.
        SensorScale = (mWidth - getPaddingRight() - getPaddingLeft()) / mVisibleSensorNum;
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBgColor);
        // 齿轮绕中心旋转
        matrix.postTranslate(-gearOffsetX, -gearOffsetY);
        matrix.postRotate(4);
        matrix.postTranslate(gearOffsetX, gearOffsetY);
        // The rotated result is larger than the source because it holds the rotated bounds, and a
        // new bitmap is allocated every frame.
        bmpGear = Bitmap.createBitmap(bmpLeftGear, 0, 0, bmpLeftGear.getWidth(), bmpLeftGear.getHeight(), matrix, true);
        // Crops the center at the original size so the gear does not appear to shrink as it turns.
        // A 40x40 gear rotated 45 degrees becomes about 57x57, and the crop is then about 8..48 on
        // each axis.
        mGearRectSrc.set(bmpGear.getWidth() / 2 - gearOffsetX, bmpGear.getHeight() / 2 - gearOffsetY, bmpGear.getWidth() / 2 + gearOffsetX, bmpGear.getHeight() / 2 + gearOffsetY);

        // 获取初始传感器位置
        getStartPos();
        drawSensors(canvas);
        drawMachine(canvas);
    }

    /**
     * 获取需要画的第一个传感器
     */
    private void getStartPos() {

        // Centers curPos in the window, then clamps it at both ends. With 19 visible of 40: curPos
        // 30 gives 21 (slots 21..39); curPos 35 gives 26, but 26+19 > 41, so it clamps to 22
        // (slots 22..40); curPos 5 gives -4, which clamps to 1.
        startPos = curPos - (mVisibleSensorNum - 1) / 2;
        if (startPos <= 0) {
            startPos = 1;
        } else if (startPos + mVisibleSensorNum > mSensorNun + 1) {
            // When there are fewer sensors than visible slots, this stays 1, and the window runs
            // past the last real sensor number.
            startPos = Math.max(1, mSensorNun - mVisibleSensorNum + 1);
        }
    }

    private float getDistance(MotionEvent event) {
        float lenX = event.getX(1) - event.getX(0);
        return Math.abs(lenX);
    }

    /**
     * 画传感器
     *
     * @param canvas
     */
    private void drawSensors(Canvas canvas) {
        // Labels the slot with its sensor number, which always equals startPos + i.
        int tempPos = startPos;
        mSensorRect = new Rect();
        mCMJRect = new Rect();
        mSensorUnderRect = new Rect();
        mBottomRect = new Rect();
        mArrawUpRect = new Rect();
        mArrawDownRect = new Rect();

        for (int i = 0; i < mVisibleSensorNum; i++) {
            int left = getPaddingLeft() + SensorScale * i;
            int right = getPaddingLeft() + (i + 1) * SensorScale;
            int cmjTop = getPaddingTop();
            // Vertical bands, measured up from the bottom padding: the sensor bitmap ends 80dp up,
            // the sensor rect spans 60 to 40dp, the cylinder spans 40 to 24dp, and the foot spans
            // 24dp to the bottom. The machine sits in the 80 to 60dp gap.
            int cmjBottom = mHeight - getPaddingBottom() - dp2px(mCxt, 80);
            int top = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
            int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 40);
            int cmjUnderTop = mHeight - getPaddingBottom() - dp2px(mCxt, 40);
            int cmjUnderBottom = mHeight - getPaddingBottom() - dp2px(mCxt, 24);
            // The 1dp insets on each side leave a visible gap between neighboring slots.
            mSensorRect.set(left + dp2px(mCxt, 1), top + dp2px(mCxt, 1), right - dp2px(mCxt, 1), bottom - dp2px(mCxt, 1));
            mCMJRect.set(left, cmjTop, right, cmjBottom);
            mSensorUnderRect.set(left + dp2px(mCxt, 1), cmjUnderTop, right - dp2px(mCxt, 1), cmjUnderBottom);
            mBottomRect.set(left + dp2px(mCxt, 1), cmjUnderBottom + dp2px(mCxt, 1), right - dp2px(mCxt, 1), mHeight - getPaddingBottom());
            mSensorPaint.setColor(mSensorColor);
            canvas.drawRect(mSensorRect, mSensorPaint);

            mSensorPaint.setColor(mUnderSensorRectColor);
            canvas.drawRect(mSensorUnderRect, mSensorPaint);

            mSensorPaint.setColor(mBottomRectColor);
            canvas.drawRect(mBottomRect, mSensorPaint);
            // With no highlights, every slot draws the normal bitmap and no arrows are drawn.
            if(hightLightHolderList!=null&&hightLightHolderList.size()!=0) {
                // startPos + i is the 1-based sensor number, which matches the entries stored in
                // the highlight list.
                if (hightLightHolderList.contains(startPos + i)) {
                    canvas.drawBitmap(bmpSel, mCMJRectSrc, mCMJRect, mSensorPaint);
                    mArrowDirc = mArrowDirctions[startPos+i-1];
                    switch (mArrowDirc) {
                        case UP:
                            // The arrow is 6dp wide and 10dp tall, centered in the sensor bitmap
                            // area. The UP arrow is shifted by +offsetArrow, and the DOWN arrow by
                            // -offsetArrow. As offsetArrow falls from 40 to -40, the UP arrow
                            // drifts upward and the DOWN arrow drifts downward.
                            mArrawUpRect.set((left + right) / 2 - dp2px(mCxt, 3), (cmjTop + cmjBottom) / 2 - dp2px(mCxt, 5) + offsetArrow, (left + right) / 2 + dp2px(mCxt, 3), (cmjTop + cmjBottom) / 2 + dp2px(mCxt, 5) + offsetArrow);
                            canvas.drawBitmap(bmpUpArrow, mArrawUpRectSrc, mArrawUpRect, mSensorPaint);
                            break;
                        case DOWN:
                            mArrawDownRect.set((left + right) / 2 - dp2px(mCxt, 3), (cmjTop + cmjBottom) / 2 - dp2px(mCxt, 5) - offsetArrow, (left + right) / 2 + dp2px(mCxt, 3), (cmjTop + cmjBottom) / 2 + dp2px(mCxt, 5) - offsetArrow);
                            canvas.drawBitmap(bmpDownArrow, mArrawDownRectSrc, mArrawDownRect, mSensorPaint);
                            break;
                        case NONE:
                            break;
                    }
                }else {
                    canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
                }
            }else {
                canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
            }
            String text = "" + tempPos;
            tempPos++;
            // tempPos has already been incremented, so labels of 100 and above get text 6 px
            // smaller. Label 100 leaves tempPos at 101, while label 99 leaves it at 100 and keeps
            // the full size.
            if (tempPos > 100) {
                mTextPaint.setTextSize(mTextSize - 6);
            } else {
                mTextPaint.setTextSize(mTextSize);
            }
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            // Centers the label horizontally in the slot. Vertically, it sits in the 20dp band
            // that ends at the bottom of the sensor rect.
            canvas.drawText(text, left + (SensorScale - textBound.width()) / 2, bottom - (dp2px(mCxt, 20) - textBound.height()) / 2, mTextPaint);

            mStrokePaint.setColor(mLineUnderSensorRectColor);
            // The first line runs down the center of the cylinder band. The second runs down the
            // center of the foot band, starting 2dp below the cylinder.
            canvas.drawLine(left + SensorScale / 2, cmjUnderTop, left + SensorScale / 2, cmjUnderBottom, mStrokePaint);
            mStrokePaint.setColor(mLineBottomRectColor);
            canvas.drawLine(left + SensorScale / 2, cmjUnderBottom + dp2px(mCxt, 2), left + SensorScale / 2, mHeight - getPaddingBottom(), mStrokePaint);
        }
    }

    /**
     * Computed by drawMachine on every frame.
     */
    private int xCenterMachine;
    private boolean isPortrit = true;
    private boolean isShowPop = false;

    private void drawMachine(Canvas canvas) {
        mGearRect = new Rect();
        // The orientation is checked on every frame, so the machine and gear sizes follow rotation
        // without re-measuring.
        isPortrit = ScreenUtils.isPortrait();
        // The machine covers widthMachine sensors, 5 on each side of centre for 11. Near the
        // window start it is pinned 5.5 sensor widths from the left. Near the last sensor it is
        // pinned the same distance from the last slot's right end. Otherwise it centres on
        // curPos's slot. The number label is shown only while pinned, because then the machine
        // is not over curPos.
        if (curPos - startPos < (widthMachine - 1) / 2) {
            isShowPop = true;
            // For example, with 56 px slots and a widthMachine of 11, the center sits 56 × 5.5 =
            // 308 px right of the left padding.
            xCenterMachine = getPaddingLeft() + (int) (SensorScale * (widthMachine / 2.0f));
        } else if (curPos + (widthMachine - 1) / 2 > mSensorNun) {
            xCenterMachine = getPaddingLeft() + SensorScale * mVisibleSensorNum - (int) (SensorScale * (widthMachine / 2.0f));
            isShowPop = true;
        } else {
            // For example, curPos 30 with startPos 21 gives 9.5 × 56 = 532 px, the center of the
            // tenth visible slot.
            xCenterMachine = getPaddingLeft() + (int) ((curPos - startPos + 0.5) * SensorScale);
            isShowPop = false;
        }
        // Each side extends widthMachine/2 - 1 slots from the center, so 11 gives 4.5 slots (252
        // px at 56 px per slot). The body is therefore 9 slots wide, and the gears overhang its
        // edges.
        int left = xCenterMachine - (int) ((widthMachine / 2.0f - 1) * SensorScale);
        int right = xCenterMachine + (int) ((widthMachine / 2.0f - 1) * SensorScale);
        // The machine's bottom rests on the top edge of the sensor rects, 60dp above the bottom
        // padding.
        int bototm = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
        int top;
        if (isPortrit) {
            // In portrait the body is 30dp tall. Each gear is 20dp wide, sitting 7dp outside and
            // 13dp inside the body edge, and runs from 2dp below the top to 8dp above the bottom.
            top = mHeight - getPaddingBottom() - dp2px(mCxt, 90);
            mGearRect.set(left - dp2px(mCxt, 7), top + dp2px(mCxt, 2), left + dp2px(mCxt, 13), bototm - dp2px(mCxt, 8));
            canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
            mGearRect.set(right - dp2px(mCxt, 13), top + dp2px(mCxt, 2), right + dp2px(mCxt, 7), bototm - dp2px(mCxt, 8));
            canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
        } else {
            // In landscape the body height is dp2px(30) multiplied by 1.4. Gear offsets truncate:
            // 10.5 × 1.4 becomes 14dp, and 19.5 × 1.4 becomes 27dp.
            top = mHeight - getPaddingBottom() - dp2px(mCxt, 60) - (int) (dp2px(mCxt, 30) * scale);
            mGearRect.set(left - dp2px(mCxt, (int) (10.5 * scale)), top + dp2px(mCxt, 2), left + dp2px(mCxt, (int) (19.5 * scale)), bototm - dp2px(mCxt, 8));
            canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
            mGearRect.set(right - dp2px(mCxt, (int) (19.5 * scale)), top + dp2px(mCxt, 2), right + dp2px(mCxt, (int) (10.5 * scale)), bototm - dp2px(mCxt, 8));
            canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
        }

        mMachineRect = new Rect(left, top, right, bototm);
        canvas.drawBitmap(bmpMachine, mMachineRectSrc, mMachineRect, mSensorPaint);

        if (isShowPop) {
            String text = "" + curPos;
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            // Centers the position label on the machine, 2dp above its top.
            canvas.drawText(text, xCenterMachine - textBound.width() / 2, top - dp2px(mCxt, 2), mTextPaint);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 7dp at density
        // 2.75 is 19.25, which becomes 19.75 and truncates to 19.
        return (int) (dpValue * scale + 0.5f);
    }

    public void onDestory() {
        // Removing the callback first stops the runnable from reposting itself and from triggering
        // further redraws.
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

        if (!bmpLeftGear.isRecycled()) {
            bmpLeftGear.recycle();
            bmpLeftGear = null;
        }
        if (!bmpRightGear.isRecycled()) {
            bmpRightGear.recycle();
            bmpRightGear = null;
        }
        // 未绘制过时齿轮图片尚未创建
        if (bmpGear != null && !bmpGear.isRecycled()) {
            bmpGear.recycle();
            bmpGear = null;
        }
    }

    // 箭头偏移范围
    private final static int MIN_OFFSET_ARROW = -40;
    private final static int MAX_OFFSET_ARROW = 40;
    Runnable timeCounter = new Runnable() {
        @Override
        public void run() {

            // Each 80 ms tick moves the offset 2 px. From 40 down to -40 takes 40 ticks; the next
            // tick reaches -42 and resets to 40 on the same tick, so one sweep lasts about 3.3 s.
            offsetArrow -= 2;
            if (offsetArrow < MIN_OFFSET_ARROW) {
                offsetArrow = MAX_OFFSET_ARROW;
            }
            // The offset keeps advancing while not working; only the redraw is skipped, so the
            // arrows resume at a shifted position.
            if (isWorking) {
                invalidate();
            }
            // Reposts unconditionally, so the loop continues until onDestory removes it.
            mHanlder.postDelayed(this, 80);
        }
    };

}
