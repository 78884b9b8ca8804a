/*
 * Draws a horizontal strip of numbered sensor slots, each with coloured bands and centre lines,
 * plus an animated machine bitmap several slots wide above them. The constructor reads colours and
 * sizes from styled attributes, loads bitmaps and starts a Handler loop. Every 80 ms that loop
 * moves the arrow offset and, while working, advances the machine frame and invalidates. onMeasure
 * sets the slot width from the measured width, and onDraw recomputes the first visible slot from
 * the current position before drawing slots and then the machine on top. Public setters change
 * position, highlights, arrow directions, slot counts and work side, each triggering a redraw or
 * re-measure, and onDestory stops the loop and frees the bitmaps.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class MachineMonitorViewStatic extends View implements View.OnTouchListener {

    /**
     * getCMJBmp loads the left frame set for LEFT_WORK and the right set for any other value.
     */
    public static final int LEFT_WORK = 1;
    public static final int RIGHT_WORK = 2;
    //当前方向，向上还是向下
    private ArrowDirc mArrowDirc;
    private int workState = RIGHT_WORK;
    public enum ArrowDirc {
        UP, DOWN, NONE
    }

    /**
     * 机器是否在工作
     */
    private boolean isWorking = true;
    /**
     * 屏幕能显示的传感器个数
     */
    private int mVisibleSensorNum = 19;
    /**
     * 总共传感器的个数
     */
    private int mSensorNun = 40;
    /**
     * 当前机器的位置
     */
    private int curPos = 1;
    /**
     * 当前传感器的尺寸
     */
    private int SensorScale;
    /**
     * 机器的宽度
     */
    private int widthMachine = 11;
    /**
     * 机器中心的x坐标
     */
    private int xCenterMachine;
    /**
     * 高亮传感器的position
     */
    private List<Integer> hightLightHolderList;
    private int hightLightPos;
    /**
     * 最左边传感器的positon
     */
    private int startPos = 1;
    /**
     * 是否显示机器的位置
     */
    private boolean isShowPop = false;
    /**
     * 箭头图片移动的偏移量
     */
    private int offsetArrow = 20;
    /**
     * Each tick lowers offsetArrow by 2 from 40 down to -40. The next step, -42, wraps back to 40,
     * so one arrow cycle is 41 ticks, about 3.3 s at 80 ms.
     */
    private static final int MAX_OFFSET_ARROW = 40;
    private static final int MIN_OFFSET_ARROW = -40;
    /**
     * 传感器的画笔
     */
    private Paint mSensorPaint;
    private Paint mTextPaint;
    private Paint mStrokePaint;
    private Rect textBound;
    /**
     * bitmap资源
     */
    private Bitmap bmpNor;
    private Bitmap bmpSel;
    private Bitmap bmpUpArrow;
    private Bitmap bmpDownArrow;
    private Bitmap bmpMachine;
    /**
     * 最小宽度
     */
    private int minWidth;
    /**
     * 最小高度
     */
    private int minHeight;
    /**
     * 总宽度
     */
    private int mWidth;
    private int mHeight;
    /**
     * 直线的宽度
     */
    private int strokeWith;
    /**
     * 箭头方向的记录
     */
    private ArrowDirc[] mArrowDirctions;
    /**
     * 整体view区域的背景色
     */
    private int mBgColor;
    /**
     * 数字的颜色
     */
    private int mTextColor;
    /**
     * 数字的大小
     */
    private int mTextSize;
    /**
     * 传感器矩形颜色
     */
    private int mSensorColor;
    /**
     * 传感器下方矩形颜色
     */
    private int mUnderSensorRectColor;
    /**
     * 下面的传感器矩形颜色
     */
    private int mBottomRectColor;
    /**
     * 第二层传感器的直线的颜色
     */
    private int mLineUnderSensorRectColor;
    /**
     *第三层直线的颜色
     */
    private int mLineBottomRectColor;

    private Context mCxt;
    /**
     * 定时刷新动画
     */
    final Handler mHanlder = new Handler();
    /**
     * The arrow offset moves even when not working, but without invalidate the change only shows
     * on the next redraw caused by something else. The loop reposts itself unconditionally, so
     * only onDestory stops it.
     */
    Runnable timeCounter = new Runnable() {
        @Override
        public void run() {
            //箭头的偏移
            offsetArrow = offsetArrow - 2;
            if (offsetArrow < MIN_OFFSET_ARROW) {
                offsetArrow = MAX_OFFSET_ARROW;
            }
            if (isWorking) {
                invalidate();
                curCMJPosition = curCMJPosition + 1;
                if (curCMJPosition > Integer.MAX_VALUE) {
                    curCMJPosition = 1;
                }
            }
            mHanlder.postDelayed(this, 80);
        }
    };

    /**
     * Machine frame counter. onDraw takes it modulo 23, so frames 0 to 22 are requested in turn.
     */
    private int curCMJPosition = 1;

    public MachineMonitorViewStatic(Context context) {
        this(context, null);
    }

    public MachineMonitorViewStatic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The first tick is posted with a 1 s delay on the view's own thread, so the bitmaps and
     * paints set up later in this constructor exist before any tick runs.
     */
    public MachineMonitorViewStatic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCxt = context;
        mHanlder.postDelayed(timeCounter, 1000);
        minWidth = dp2px(context, 300);
        minHeight = dp2px(context, 180);
        strokeWith = dp2px(mCxt, 4);
        // Sized for the default slot count of 40, with no arrows shown until setArrowDirection is
        // called.
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for(int i=0;i<mSensorNun;i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MachineViewBottom,
                defStyleAttr, 0);
        mBgColor = array.getColor(R.styleable.MachineViewBottom_bottom_bg_color, Color.BLACK);
        mTextColor = array.getColor(R.styleable.MachineViewBottom_bottom_value_text_color, Color.BLACK);
        mTextSize = array.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_value_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // Replaces the 4dp value set above; the line stroke width comes from the attribute, or
        // 10dp by default.
        strokeWith = array.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_border_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        mSensorColor = array.getColor(R.styleable.MachineViewBottom_bottom_sensor_color, Color.parseColor("#898989"));
        mUnderSensorRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_cylinder_rect_color, Color.parseColor("#1a1a1a"));
        mBottomRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_foot_rect_color, Color.parseColor("#4d4d4d"));
        mLineUnderSensorRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_cylinder_line_color, Color.parseColor("#05cc0e"));
        mLineBottomRectColor = array.getColor(R.styleable.MachineViewBottom_bottom_foot_line_color, Color.parseColor("#c13127"));
        array.recycle();
        // initBmpRes must run before any draw, because drawSensors and drawMachine use its source
        // rects and bitmaps; init only builds the paints from the colours read above.
        initBmpRes();
        init();
    }

    /**
     * Each source rect covers its whole bitmap, so drawBitmap scales the bitmap into whatever
     * destination rect is computed. The machine rect is taken from frame 1 and reused for every
     * later frame.
     */
    private void initBmpRes() {
        bmpNor = BitmapFactory.decodeResource(this.getResources(), R.drawable.caimeiji_nor);
        bmpSel = BitmapFactory.decodeResource(this.getResources(), R.drawable.caimeiji_sel);
        bmpUpArrow = BitmapFactory.decodeResource(this.getResources(), R.drawable.uparrow);
        bmpDownArrow = BitmapFactory.decodeResource(this.getResources(), R.drawable.downarrow);
        bmpMachine = getCMJBmp(1);
        mCMJRectSrc = new Rect();
        mArrawUpRectSrc = new Rect();
        mArrawDownRectSrc = new Rect();
        mMachineRectSrc = new Rect();
        mCMJRectSrc.set(0, 0, bmpNor.getWidth(), bmpNor.getHeight());
        mArrawUpRectSrc.set(0, 0, bmpUpArrow.getWidth(), bmpUpArrow.getHeight());
        mArrawDownRectSrc.set(0, 0, bmpDownArrow.getWidth(), bmpDownArrow.getHeight());
        mMachineRectSrc.set(0, 0, bmpMachine.getWidth(), bmpMachine.getHeight());
        hightLightHolderList = new ArrayList<>();
    }

    public void setWorking(boolean isWorking) {
        this.isWorking = isWorking;
    }

    /**
     *
     * @param pos 机器当前的位置
     */
    public void setPosition(int pos) {
        // Positions above the slot count are ignored; no lower bound is checked here, but
        // getStartPos clamps the window start to 1.
        if (pos > mSensorNun) {
            return;
        }
        this.curPos = pos;
        // Recomputes the window start so the visible slots centre on the new position where
        // possible.
        getStartPos();
        invalidate();
    }

    public void setArrowDirection(int index, ArrowDirc dirc) {
        if (mArrowDirctions != null) {
            // index is zero-based, matching drawSensors, which looks up slot number startPos + i
            // at index startPos + i - 1.
            mArrowDirctions[index] = dirc;
            invalidate();
        }
    }

    /**
     * 清空所有高亮的index
     */
    public void removeAllHighLightHolder() {
        if (hightLightHolderList == null) {
            hightLightHolderList = new ArrayList<>();
        } else {
            hightLightHolderList.clear();
        }
        invalidate();
    }

    /**
     * 设置高亮的传感器的位置
     *
     * @param scuNo 高亮的pos
     */
    public void setHightLightHolder(int scuNo) {
        if (hightLightHolderList != null) {
            // Duplicates are skipped, so each slot number appears at most once.
            if (!hightLightHolderList.contains(scuNo)) {
                hightLightHolderList.add(scuNo);
            }
        } else {
            hightLightHolderList = new ArrayList<>();
            hightLightHolderList.add(scuNo);
        }
        invalidate();
    }

    /**
     * 移除高亮的传感器的位置
     *
     * @param scuNo 高亮的pos
     */
    public void removeHightLightHolder(int scuNo) {
        int index = getHightLightIndex(scuNo);
        if(index != -1) {
            // Removing by index matters here: remove with an int argument selects the index
            // overload, which is why the value is first mapped to its position.
            hightLightHolderList.remove(index);
        }
        invalidate();
    }

    /**
     * 找到像要删除元素的下标（不存在时为-1）
     * @param scuNo 传感器的位置
     * @return return int >= 0 表示能删掉，否则不做处理
     */
    private int getHightLightIndex(int scuNo) {
        int index = -1;
        if (hightLightHolderList == null) {
            return index;
        }
        for(int i=0;i<hightLightHolderList.size();i++) {
            // The Integer is unboxed, so this compares values, not references.
            if (hightLightHolderList.get(i) == scuNo) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 设置高亮的传感器的位置
     *
     * @param list 高亮的list
     */
    public void setHightLightHolder(List<Integer> list) {
        // With an existing list the contents are copied in. Otherwise the caller's list object
        // itself is stored, so later changes the caller makes to it show on the next draw.
        if (hightLightHolderList != null) {
            hightLightHolderList.clear();
            hightLightHolderList.addAll(list);
        } else {
            hightLightHolderList = list;
        }
        invalidate();
    }

    /**
     * 设置传感器的数量
     *
     * @param num
     */
    public void setSensorNum(int num) {
        // All arrow directions reset to NONE because the array is reallocated at the new size.
        mSensorNun = num;
        mArrowDirctions = new ArrowDirc[mSensorNun];
        for(int i=0;i<mSensorNun;i++) {
            mArrowDirctions[i] = ArrowDirc.NONE;
        }
        resize();
    }

    /**
     * 设置工作方向
     *
     * @param workstate
     */
    public void setWorkState(int workstate) {
        this.workState = workstate;
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mSensorPaint = new Paint();
        mSensorPaint.setAntiAlias(true);
        mSensorPaint.setColor(mSensorColor);
        mSensorPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // STROKE style makes the slot numbers and the position label draw as outlined glyphs.
        mTextPaint.setStyle(Paint.Style.STROKE);

        textBound = new Rect();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mLineUnderSensorRectColor);
        mStrokePaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStrokeWidth(strokeWith);
     }

    /**
     * 重新设置大小
     */
    private void resize() {
        // measure is called with the specs saved by the last onMeasure so SensorScale updates at
        // once. Before the first layout both specs are 0, which yields minWidth by minHeight.
        this.requestLayout();
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    private int widthMeasureSpec;
    private int heightMeasureSpec;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width never drops below minWidth in either mode. Height follows an EXACTLY spec only
        // when it exceeds minHeight and is otherwise minHeight.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthSpecSize > minWidth ? widthSpecSize : minWidth;
        } else {
            mWidth = widthSpecSize > minWidth ? widthSpecSize : minWidth;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize > minHeight ? heightSpecSize : minHeight;
        } else {
            mHeight = minHeight;
        }
        // Integer division leaves a remainder on the right. Example: width 1080, no padding, 19
        // visible slots gives 1080/19 = 56 px each, covering 1064 px and leaving 16 px empty.
        SensorScale = (mWidth - getPaddingRight() - getPaddingLeft()) / mVisibleSensorNum;
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 主要绘制逻辑区域
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBgColor);
        // Decodes a fresh frame on every draw. For example, curCMJPosition 30 gives frame 7,
        // padded to two digits by getCMJBmp.
        bmpMachine = getCMJBmp(curCMJPosition % 23);
        //获取起始的位置
        getStartPos();
        //绘制机器外各组件
        drawSensors(canvas);
        //绘制机器
        drawMachine(canvas);
    }

    private Bitmap getCMJBmp(int num) {
        String numStr;
        // Pads single digits so that 7 and 12 both become two-character suffixes, "07" and "12",
        // in the resource name.
        if(num < 10) {
            numStr = "0" + num;
        } else {
            numStr = "" + num;
        }
        int resId;
        if (workState == LEFT_WORK) {
            resId = mCxt.getResources().getIdentifier("cmj_left_00" + numStr,"drawable", mCxt.getPackageName());
        } else {
            resId = mCxt.getResources().getIdentifier("cmj_right_00" + numStr,"drawable", mCxt.getPackageName());
        }
        return BitmapFactory.decodeResource(this.getResources(), resId);
    }

    /**
     * 获得start的position
     */
    private void getStartPos() {
        //根据机器的当前位置以及能显示的个数，计算起始的position
        startPos = curPos - ((mVisibleSensorNum - 1) / 2);
        if (startPos <= 0) {
            startPos = 1;
        } else if ((startPos + mVisibleSensorNum) > mSensorNun + 1) {
            startPos = Math.max(1, mSensorNun - mVisibleSensorNum + 1);
        }
    }

    /**
     * 根据触摸的两个点来获取两点之间的长度
     *
     * @param event
     * @return
     */
    private float getDistance(MotionEvent event) {
        // Horizontal gap between the first two pointers; getX(1) requires at least two pointers in
        // the event.
        float x = event.getX(1) - event.getX(0);
        return Math.abs(x);
    }

    /**
     * 绘制传感器，根据view的大小
     *
     * @param canvas
     */
    private void drawSensors(Canvas canvas) {
        int tempPos = startPos;
        //各个矩形的区域
        mSensorRect = new Rect();
        mCMJRect = new Rect();
        mSensorUnderRect = new Rect();
        mBottomRect = new Rect();
        mArrawUpRect = new Rect();
        mArrawDownRect = new Rect();

        for (int i = 0; i < mVisibleSensorNum; i++) {
            int left = getPaddingLeft() + SensorScale * i;
            int right = getPaddingLeft() + SensorScale * (i + 1);

            int topCmj = getPaddingTop();
            // Vertical bands are measured up from the bottom padding: the holder image runs from
            // the top padding to 80dp, the numbered sensor box 60 to 40dp, the under band 40 to
            // 24dp and the foot band the last 24dp.
            int bottomCmj = mHeight - getPaddingBottom() - dp2px(mCxt, 80);

            //传感器区域
            int top = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
            int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 40);
            //传感器在以下的区域
            int topCmjUnder = mHeight - getPaddingBottom() - dp2px(mCxt, 40);
            int bottomCmjUnder = mHeight - getPaddingBottom() - dp2px(mCxt, 24);

            int topBottom = mHeight - getPaddingBottom() - dp2px(mCxt, 24);
            int bottomBottom = mHeight - getPaddingBottom();
            //传感器的矩形，分成外框，以及content
            mSensorRect.set(left + dp2px(mCxt, 1), top + dp2px(mCxt, 1), right - dp2px(mCxt, 1), bottom - dp2px(mCxt, 1));
            mCMJRect.set(left, topCmj, right, bottomCmj);
            mSensorUnderRect.set(left + dp2px(mCxt, 1), topCmjUnder, right - dp2px(mCxt, 1), bottomCmjUnder);
            mBottomRect.set(left + dp2px(mCxt, 1), topBottom + dp2px(mCxt, 1), right - dp2px(mCxt, 1), bottomBottom);
            mSensorPaint.setColor(mSensorColor);
            canvas.drawRect(mSensorRect, mSensorPaint);

            mSensorPaint.setColor(mUnderSensorRectColor);
            canvas.drawRect(mSensorUnderRect, mSensorPaint);
            mSensorPaint.setColor(mBottomRectColor);
            canvas.drawRect(mBottomRect, mSensorPaint);
            if (hightLightHolderList != null && hightLightHolderList.size() != 0) {
                // Highlights are matched by slot number, startPos + i, not by screen index; arrows
                // appear only on highlighted slots.
                if (hightLightHolderList.contains(startPos + i)) {
                    canvas.drawBitmap(bmpSel, mCMJRectSrc, mCMJRect, mSensorPaint);
                    mArrowDirc = mArrowDirctions[startPos + i - 1];
                    switch(mArrowDirc) {
                        case UP:
                            // The arrow is 6dp wide and 10dp tall, centred in the image area and
                            // shifted by offsetArrow. Up arrows add the offset and down arrows
                            // subtract it, so as the offset falls the two kinds slide in opposite
                            // directions.
                            mArrawUpRect.set((left + right)/2 - dp2px(mCxt, 3),
                                    (topCmj + bottomCmj)/2 - dp2px(mCxt, 5) + offsetArrow,
                                    (left + right)/2 + dp2px(mCxt, 3),
                                    (topCmj + bottomCmj)/2 + dp2px(mCxt, 5) + offsetArrow);
                            canvas.drawBitmap(bmpUpArrow, mArrawUpRectSrc, mArrawUpRect, mSensorPaint);
                            break;
                        case DOWN:
                            mArrawDownRect.set((left + right)/2 - dp2px(mCxt, 3),
                                    (topCmj + bottomCmj)/2 - dp2px(mCxt, 5) - offsetArrow,
                                    (left + right)/2 + dp2px(mCxt, 3),
                                    (topCmj + bottomCmj)/2 + dp2px(mCxt, 5) - offsetArrow);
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
            // Post-increment: the label is the current slot number and tempPos moves to the next.
            // The size check therefore sees label + 1, so label 99 keeps full size while 100 and
            // above draw 6 px smaller.
            String text = "" + tempPos++;
            if (tempPos > 100) {
                mTextPaint.setTextSize(mTextSize - 6);
            } else {
                mTextPaint.setTextSize(mTextSize);
            }
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            //绘制传感器上方的数字
            canvas.drawText(text, left + (SensorScale - textBound.width()) / 2,
                    bottom - (dp2px(mCxt, 20) - textBound.height()) / 2, mTextPaint);
            mStrokePaint.setColor(mLineUnderSensorRectColor);
            canvas.drawLine(left + (SensorScale / 2), topCmjUnder, left + (SensorScale / 2), bottomCmjUnder, mStrokePaint);
            mStrokePaint.setColor(mLineBottomRectColor);
            // The foot line starts 2dp below the under band, leaving a visible break between the
            // two coloured lines.
            canvas.drawLine(left + (SensorScale / 2), dp2px(mCxt, 2) + bottomCmjUnder, left + (SensorScale / 2), mHeight - getPaddingBottom(), mStrokePaint);
        }
    }

    /**
     * 绘制机器
     *
     * @param canvas
     */
    private void drawMachine(Canvas canvas) {
        //机器宽度的一半
        float offset = widthMachine / 2.0f;
        // The machine is pinned to the window edge when it can't centre on curPos. Example:
        // startPos 1 and curPos 3 gives 2 < 5, so it is pinned left with its centre 5.5 slots in.
        // With curPos 25 and start 16 it centres at 9.5 slots.
        if ((curPos - startPos) < ((widthMachine - 1) / 2)) {
            this.isShowPop = true;
            this.xCenterMachine = getPaddingLeft() + (int) (SensorScale * offset);
        } else if ((curPos + (widthMachine - 1) / 2) > mSensorNun) {
            this.xCenterMachine = getPaddingLeft() + SensorScale * mVisibleSensorNum - (int) (SensorScale * offset);
            this.isShowPop = true;
        } else {
            //确切位置
            this.xCenterMachine = getPaddingLeft() + (int) ((curPos - startPos + 0.5) * SensorScale);
            this.isShowPop = false;
        }
        // Spans widthMachine slots, from 130dp to 60dp above the bottom padding, overlapping the
        // holder image area.
        int left = xCenterMachine - (int) ((widthMachine / 2.0f) * SensorScale);
        int right = xCenterMachine + (int) ((widthMachine / 2.0f) * SensorScale);
        int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 60);
        int top = mHeight - getPaddingBottom() - dp2px(mCxt, 130);
        mMachineRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bmpMachine, mMachineRectSrc, mMachineRect, mSensorPaint);
        // The numeric label is drawn only when the machine is pinned, since its drawn centre then
        // doesn't line up with slot curPos.
        if (isShowPop) {
            String text = "" + curPos;
            mTextPaint.getTextBounds(text, 0, text.length(), textBound);
            canvas.drawText(text, xCenterMachine - textBound.width() / 2,
                    bottom - dp2px(mCxt, 40), mTextPaint);
        }
    }

    /**
     * dp 转 px
     *
     * @param context
     * @param dpValue
     * @return px
     */
    public static int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 2.75 is 8.25,
        // becoming 8.75 and then 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * A new visible count changes both SensorScale, through resize, and the window half-width used
     * by getStartPos.
     */
    public void setMaxVisibleSensorNum(int visibleNum) {
        mVisibleSensorNum = visibleNum;
        resize();
    }

    /**
     * 每个传感器的宽度
     */
    private int getItemWith() {
        return SensorScale;
    }

    /**
     * Removes the tick callback first so the loop no longer requests redraws, then frees each
     * bitmap's pixel memory.
     */
    public void onDestory() {
        this.mHanlder.removeCallbacks(timeCounter);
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

    /**
     * Source rects are fixed to bitmap bounds in initBmpRes; destination rects are rebuilt on each
     * draw.
     */
    private Rect mCMJRectSrc;
    private Rect mCMJRect;
    private Rect mArrawUpRectSrc;
    private Rect mArrawUpRect;
    private Rect mArrawDownRectSrc;
    private Rect mArrawDownRect;
    private Rect mMachineRectSrc;
    private Rect mMachineRect;
    private Rect mSensorRect;
    private Rect mSensorUnderRect;
    private Rect mBottomRect;

    /**
     * Returns false so touch events passed here are not consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
