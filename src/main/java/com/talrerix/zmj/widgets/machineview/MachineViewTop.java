/*
 * Draws a row of numbered sensor cells with grid lines and a machine body marker over the current
 * position, and turns taps and two-finger pinches into callbacks and zoom changes. onMeasure
 * derives the pixel width of one cell from the available width and the visible cell count, then
 * sizes the view to hold every cell; onDraw paints background, grid, cells and machine in that
 * order using that width. setPosition works out where the body and its shadow sit near either end,
 * and drawMachine reports position changes to the position listener. onTouch records the press x
 * and the pinch state that the click handlers and zoom use.
 */
package com.talrerix.zmj.widgets.machineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talrerix.zmj.R;

/**
 * The view is its own touch, click and long-click listener, so the x recorded in onTouch is what
 * onClick and onLongClick map to a cell.
 */
public class MachineViewTop extends View implements View.OnTouchListener, View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Bounds that pinch zoom clamps the visible cell count to; fewer visible cells means wider
	 * cells.
	 */
	private static final int MIN_VISIABLE_COUNT = 16;
	private static final int MAX_VISIABLE_COUNT = 25;
	/**
	 * Shadow cells on each side of the body away from both ends; setPosition swaps them for left
	 * work, and every branch there keeps the two sides summing to 14.
	 */
	private static final int LEFT_SHADOW_ITEM = 9;
	private static final int RIGHT_SHADOW_ITEM = 5;

	/** 工位状态 1左工位 2右工位 */
	public static final int LEFT_WORK = 1;
	public static final int RIGHT_WORK = 2;

	private int mTextColor;
	private int mTextSize;
	private int mBgColor;
	private int mBgMachineColor;
	private int mMachineColor;
	private int mGridLineColor;
	private int mSensorColor;
	private int mGridLineWidth;

	/**
	 * Decides which end of the body gets the raised arm and wheel, and how setPosition splits the
	 * shadow.
	 */
	private int workState = MachineViewTop.RIGHT_WORK;

	/** 可见距离传感器数目 */
	private int mVisibleSensorNum = MAX_VISIABLE_COUNT;
	/** 距离传感器总数目 */
	private int mSensorNum = 40;
	/**
	 * Pixel width of one sensor cell, set in onMeasure; every x in drawing and hit testing is a
	 * multiple of it plus the left padding.
	 */
	private int SensorScale;

	private int mWidth;
	private int mHeight;
	private int minWidth;
	private int minHeight;

	/**
	 * 1-based sensor number the body is placed by; it is also the label drawn on the body.
	 */
	private int curPos = 1;

	private Rect mSensorRect;
	private Rect mMachineRect;
	private Rect mMachineBgRect;
	private Rect textBound;

	/** 小车绘制位置偏移的距离传感器个数 */
	private int deltItem = 0;
	/** 上次测量时的偏移个数 */
	private int lastDeltItem = 0;

	/** 小车是否靠近起始端 */
	private boolean isStart = false;
	/** 小车背景图左侧阴影向后延深距离传感器个数 */
	private int leftShadowItem = 0;
	/** 小车背景图右侧阴影向前延深距离传感器个数 */
	private int rightShadowItem = 0;

	private Context mCxt;
	private Paint mGridLinePaint;
	private Paint mSensorPaint;
	private Paint mTextPaint;
	private Paint mMachinePaint;
	private Paint mMachineBgPaint;
	private Paint mMachineConnectPaint;

	/**
	 * Sized from the initial mSensorNum of 40, because that field is declared above; setSensorNum
	 * reallocates it.
	 */
	private int[] mColors = new int[mSensorNum];

	/**
	 * Last position passed to the position listener; it stays 0 until a listener is set, so the
	 * first draw with a listener reports the current position.
	 */
	private int temPos;
	private OnPositionChangeListenner mPosChangeListenner;

	private boolean canTouch = true;

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	public int getCurrentPosition() {
		return curPos;
	}

	/**
	 * Picks one of five layouts from how close pos is to either end: near the start the body is
	 * pushed right by deltItem, then the left shadow grows one cell per step up to its usual size,
	 * mid-row uses the fixed split, and the end mirrors this. For right work with 40 sensors, pos
	 * 5 gives body cells 2..8 with 2 shadow cells left and 12 right, so the shadow starts at cell
	 * 0.
	 */
	public void setPosition(int pos) {
		this.curPos = pos;
		if (workState == RIGHT_WORK) {
			// pos 1 gives deltItem 2, so the body spans cells 0..6 just as it does for pos 3.
			if (curPos <= 3) {
				deltItem = 3 - curPos;
				isStart = true;
				leftShadowItem = 0;
				rightShadowItem = 14;
			} else if (3 < curPos && curPos < 12) {
				deltItem = 0;
				leftShadowItem = curPos - 3;
				rightShadowItem = 14 - leftShadowItem;
				isStart = true;
			} else if (curPos + 5 + 2 > mSensorNum && curPos + 2 < mSensorNum) {
				deltItem = 0;
				rightShadowItem = mSensorNum - curPos - 2;
				leftShadowItem = 14 - rightShadowItem;
				isStart = false;
			} else if (curPos + 2 >= mSensorNum) {
				// Near the end the body shifts left, e.g. 40 sensors and curPos 40 give deltItem
				// 3, so the body covers cells 34..40, as it covers 0..6 at the start.
				deltItem = curPos + 3 - mSensorNum;
				rightShadowItem = 0;
				leftShadowItem = 14;
				isStart = false;
			} else {
				deltItem = 0;
				leftShadowItem = LEFT_SHADOW_ITEM;
				rightShadowItem = RIGHT_SHADOW_ITEM;
				isStart = false;
			}
		} else {
			// Left work uses the same scheme with the 9-cell shadow on the right, so the start
			// ramp stops below 8 and the end ramp begins where pos + 11 exceeds the sensor count.
			if (curPos <= 3) {
				deltItem = 3 - curPos;
				isStart = true;
				leftShadowItem = 0;
				rightShadowItem = 14;
			} else if (3 < curPos && curPos < 8) {
				deltItem = 0;
				isStart = true;
				leftShadowItem = curPos - 3;
				rightShadowItem = 14 - leftShadowItem;
			} else if (curPos + 9 + 2 > mSensorNum && curPos + 2 < mSensorNum) {
				deltItem = 0;
				isStart = false;
				rightShadowItem = mSensorNum - curPos - 2;
				leftShadowItem = 14 - rightShadowItem;
			} else if (curPos + 2 >= mSensorNum) {
				deltItem = curPos + 3 - mSensorNum;
				isStart = false;
				rightShadowItem = 0;
				leftShadowItem = 14;
			} else {
				deltItem = 0;
				isStart = false;
				rightShadowItem = LEFT_SHADOW_ITEM;
				leftShadowItem = RIGHT_SHADOW_ITEM;
			}
		}
		// onMeasure copies deltItem into lastDeltItem, so repeated calls with an unchanged offset
		// only redraw.
		if (deltItem != lastDeltItem) {
			resize();
		}
		invalidate();
	}

	/**
	 * Replacing the array resets any colours from setSensorColors to the default sensor colour;
	 * the view is then remeasured for the new cell count.
	 */
	public void setSensorNum(int sensorNum) {
		this.mSensorNum = sensorNum;
		mColors = new int[sensorNum];
		initSensorColors();
		resize();
	}

	public int getSensorNumber() {
		return this.mSensorNum;
	}

	/**
	 * Only redraws; the shadow split chosen in setPosition depends on the work state, so it
	 * follows a change only after the next setPosition call.
	 */
	public void setWorkState(int workState) {
		this.workState = workState;
		invalidate();
	}

	/**
	 * The value must be positive, because onMeasure divides the usable width by it.
	 */
	public void setMaxVisibleSensorNum(int maxVisibleSensorNum) {
		this.mVisibleSensorNum = maxVisibleSensorNum;
		resize();
	}

	/**
	 * Repeats the given colours over all cells, e.g. two colours over 40 cells alternate; null
	 * leaves colours unchanged and an empty array makes the modulo throw ArithmeticException.
	 * Nothing is invalidated, so the colours show on the next draw.
	 */
	public void setSensorColors(int[] colors) {
		if (colors != null) {
			for (int i = 0; i < mColors.length; i++) {
				mColors[i] = colors[i % colors.length];
			}
		}
	}

	public MachineViewTop(Context context) {
		this(context, null);
	}

	public MachineViewTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Minimum size is 360 by 75 dp; attributes are read before init so the paints pick up the
	 * themed colours and sizes.
	 */
	public MachineViewTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCxt = context;
		minWidth = dp2px(context, 360);
		minHeight = dp2px(context, 75);
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
		// 获得我们所定义的自定义样式属性
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.MachineViewTop, defStyle, 0);
		// Every attribute is visited, so an unset one takes the default given below.
		int n = a.length();
		for (int i = 0; i < n; i++) {
			int attr = i;
			switch (attr) {
			case R.styleable.MachineViewTop_top_sensor_color:
				mSensorColor = a.getColor(attr, Color.parseColor("#008000"));
				break;
			case R.styleable.MachineViewTop_top_grid_line_color:
				mGridLineColor = a.getColor(attr, Color.parseColor("#d3e0e4"));
				break;
			case R.styleable.MachineViewTop_top_grid_line_width:
				mGridLineWidth = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
								getResources().getDisplayMetrics()));
				break;
			case R.styleable.MachineViewTop_top_text_color:
				mTextColor = a.getColor(attr, Color.BLACK);
				break;
			case R.styleable.MachineViewTop_top_text_size:
				mTextSize = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
								getResources().getDisplayMetrics()));
				break;
			case R.styleable.MachineViewTop_top_bg_color:
				mBgColor = a.getColor(attr, Color.WHITE);
				break;
			case R.styleable.MachineViewTop_top_machine_color:
				mMachineColor = a.getColor(attr, Color.parseColor("#f9c900"));
				break;
			case R.styleable.MachineViewTop_top_machine_shadow_color:
				mBgMachineColor = a.getColor(attr, Color.parseColor("#656565"));
				break;
			default:
				break;
			}
		}
		a.recycle();

		init();
		initSensorColors();
	}

	private void init() {
		mGridLinePaint = new Paint();
		mGridLinePaint.setAntiAlias(true);
		mGridLinePaint.setColor(mGridLineColor);
		mGridLinePaint.setStrokeWidth(mGridLineWidth);
		mGridLinePaint.setStyle(Paint.Style.FILL);

		mSensorPaint = new Paint();
		mSensorPaint.setAntiAlias(true);
		mSensorPaint.setColor(mSensorColor);
		mSensorPaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setStyle(Paint.Style.STROKE);
		textBound = new Rect();

		mMachinePaint = new Paint();
		mMachinePaint.setAntiAlias(true);
		mMachinePaint.setColor(mMachineColor);
		mMachinePaint.setStyle(Paint.Style.FILL);

		mMachineBgPaint = new Paint();
		mMachineBgPaint.setAntiAlias(true);
		mMachineBgPaint.setColor(mBgMachineColor);
		// Alpha is set after the colour because setColor replaces the alpha too; this leaves the
		// shadow partly see-through over what is drawn beneath it.
		mMachineBgPaint.setAlpha(200);
		mMachineBgPaint.setStyle(Paint.Style.FILL);

		mMachineConnectPaint = new Paint();
		mMachineConnectPaint.setAntiAlias(true);
		mMachineConnectPaint.setColor(mMachineColor);
		mMachineConnectPaint.setStyle(Paint.Style.FILL);
	}

	private void initSensorColors() {
		for (int i = 0; i < mColors.length; i++) {
			// 默认所有距离传感器状态：亮
			mColors[i] = mSensorColor;
		}
	}

	/**
	 * Calls measure directly with the specs stored by the last onMeasure, so SensorScale and
	 * mWidth change at once; before any layout both specs are 0, which reads as UNSPECIFIED and
	 * yields the minimum size.
	 */
	private void resize() {
		requestLayout();
		measure(widthMeasureSpec, heightMeasureSpec);
	}

	private int widthMeasureSpec;
	private int heightMeasureSpec;

	/**
	 * Only an EXACTLY spec is honoured, raised to the minimum if smaller; other modes use the
	 * minimum. The width is then widened to hold every cell, e.g. 720px usable over 25 visible
	 * cells gives 28px cells (integer division drops 0.8) and 40 sensors give 1120px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY) {
			widthSize = widthSize <= minWidth ? minWidth : widthSize;
			mWidth = widthSize;
		} else {
			mWidth = minWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			heightSize = heightSize <= minHeight ? minHeight : heightSize;
			mHeight = heightSize;
		} else {
			mHeight = minHeight;
		}

		// 距离传感器间隔距离
		SensorScale = (mWidth - getPaddingRight() - getPaddingLeft())
				/ mVisibleSensorNum;
		// 控件宽度
		mWidth = SensorScale * mSensorNum;
		lastDeltItem = deltItem;
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mBgColor);
		drawGridLines(canvas);
		drawSensors(canvas);
		drawMachine(canvas);
	}

	private void drawGridLines(Canvas canvas) {
		// 画分界线
		// 顶部分界线
		canvas.drawLine(getPaddingLeft(), getPaddingTop() + dp2px(mCxt, 2),
				mWidth - getPaddingRight(),
				getPaddingTop() + dp2px(mCxt, 2), mGridLinePaint);

		// 下部最上边的边界
		canvas.drawLine(getPaddingLeft(),
				mHeight - getPaddingBottom() - dp2px(mCxt, 35), mWidth
						- getPaddingRight(), mHeight - getPaddingBottom()
						- dp2px(mCxt, 35), mGridLinePaint);
		// 下部中间的边界
		canvas.drawLine(getPaddingLeft(),
				mHeight - getPaddingBottom() - dp2px(mCxt, 20), mWidth
						- getPaddingRight(), mHeight - getPaddingBottom()
						- dp2px(mCxt, 20), mGridLinePaint);

		// 左右边界线
		canvas.drawLine(getPaddingLeft(),
				mHeight - getPaddingBottom() - dp2px(mCxt, 20),
				getPaddingLeft(), getPaddingTop() + dp2px(mCxt, 2),
				mGridLinePaint);
		canvas.drawLine(mWidth - getPaddingRight(),
				mHeight - getPaddingBottom() - dp2px(mCxt, 20), mWidth
						- getPaddingRight(),
				getPaddingTop() + dp2px(mCxt, 2), mGridLinePaint);
	}

	/**
	 * Each cell is its band slot inset by 2dp on every side and filled with its own colour from
	 * mColors.
	 */
	private void drawSensors(Canvas canvas) {
		for (int i = 0; i < mSensorNum; i++) {
			mSensorRect = new Rect();
			int left = getPaddingLeft() + SensorScale * i;
			int right = getPaddingLeft() + SensorScale * (i + 1);
			// 上边
			int top = mHeight - getPaddingBottom() - dp2px(mCxt, 35);
			// 下边
			int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 20);

			// 画传感器
			mSensorRect.set(left + dp2px(mCxt, 2), top + dp2px(mCxt, 2), right
					- dp2px(mCxt, 2), bottom - dp2px(mCxt, 2));
			mSensorPaint.setColor(mColors[i]);
			canvas.drawRect(mSensorRect, mSensorPaint);

			// 画序号
			if (i % 5 == 0) { // 只画模5余0的数以做数据间隔显示
				// Labels go on cells 1, 6, 11 and so on; the one on the second-to-last cell is
				// skipped beside the right-aligned last label, e.g. 37 sensors skip 36 and show
				// 37.
				if (mSensorNum - 2 != i) {
					// 空2
					String mSensorText = (i + 1) + "";
					mTextPaint.getTextBounds(mSensorText, 0,
							mSensorText.length(), textBound);
					canvas.drawText(mSensorText, left
							+ (SensorScale - textBound.width()) / 2, bottom
							+ textBound.height() + dp2px(mCxt, 2), mTextPaint);
				}
			} else {
				if (i == mSensorNum - 1) { // 最后一个数据画在最右边
					String mSensorText = (i + 1) + "";
					mTextPaint.getTextBounds(mSensorText, 0,
							mSensorText.length(), textBound);
					canvas.drawText(mSensorText, left + SensorScale
							- textBound.width() - dp2px(mCxt, 2), bottom
							+ textBound.height() + dp2px(mCxt, 2), mTextPaint);
				}
			}
			// 纵分界线3条分一段
			if ((i + 1) % 3 == 0) {
				// Dividers rise from the band top to the top line at the right edges of cells 3,
				// 6, 9 and so on.
				canvas.drawLine(right, top, right, getPaddingTop()
						+ dp2px(mCxt, 2), mGridLinePaint);
			}
		}
	}

	/**
	 * 画小车：背景阴影、车身、序号、连杆和车轮
	 * 
	 * @param canvas
	 */
	private void drawMachine(Canvas canvas) {
		int left;
		int right;
		// isStart adds deltItem to push the body right near the start and otherwise subtracts it
		// to pull the body left near the end; the body is always six cells wide.
		if (isStart) {
			left = getPaddingLeft() + (curPos - 3 + deltItem) * SensorScale;
			right = getPaddingLeft() + (curPos + 3 + deltItem) * SensorScale;
		} else {
			left = getPaddingLeft() + (curPos - 3 - deltItem) * SensorScale;
			right = getPaddingLeft() + (curPos + 3 - deltItem) * SensorScale;
		}
		// 下边
		int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 35);
		// 上边
		int top = mHeight - getPaddingBottom() - dp2px(mCxt, 35) * 2;
		// The shadow is 35dp tall, sits directly on the sensor band and extends the body by the
		// shadow cells on each side, 20 cells in all.
		mMachineBgRect = new Rect(left - leftShadowItem * SensorScale, top,
				right + rightShadowItem * SensorScale, bottom);

		// 画小车背景
		canvas.drawRect(mMachineBgRect, mMachineBgPaint);

		// 画Text
		String mMachineText = curPos + "";
		mTextPaint.getTextBounds(mMachineText, 0, mMachineText.length(),
				textBound);
		// 矩形高度
		int rectHeight = textBound.height() + dp2px(mCxt, 4);
		// The body block spans the middle three of the six cells and is 4dp taller than the label
		// text.
		mMachineRect = new Rect((int) (left + 1.5 * SensorScale), bottom
				- rectHeight, (int) (right - 1.5 * SensorScale), bottom);

		// 画矩形 高为序号文字高度+4dp
		canvas.drawRect(mMachineRect, mMachinePaint);

		// 画数字
		canvas.drawText(mMachineText, left + (SensorScale * 6 - textBound.width()) / 2, bottom - dp2px(mCxt, 2), mTextPaint);

		// 画连杆 宽度为4dp
		mMachineConnectPaint.setStrokeWidth(dp2px(mCxt, 4));
		// Arms run from each wheel to 1.6 cells in from the body edge; 0.5 and 0.866 are the
		// cosine and sine of 60 degrees applied to that length less the wheel radius, so left work
		// lifts the left wheel on a slanted arm while the right wheel stays level, and the other
		// state mirrors this.
		if (workState == LEFT_WORK) {
			int cxl = (int) (1.6f * SensorScale - rectHeight / 2) / 2;
			int cyl = (int) ((1.6f * SensorScale - rectHeight / 2) * 0.866f);
			canvas.drawLine(left + rectHeight / 2 + cxl,
					bottom - rectHeight / 2 - cyl, left + 1.6f * SensorScale,
					bottom - rectHeight / 2, mMachineConnectPaint);
			canvas.drawLine(right - rectHeight / 2, bottom - rectHeight / 2,
					right - 1.6f * SensorScale, bottom - rectHeight / 2,
					mMachineConnectPaint);

			canvas.drawCircle(left + rectHeight / 2 + cxl,
					bottom - rectHeight / 2 - cyl, rectHeight / 2,
					mMachinePaint);
			canvas.drawCircle(right - rectHeight / 2, bottom - rectHeight / 2,
					rectHeight / 2, mMachinePaint);

		} else {
			// 画连杆
			int cxr = (int) (1.6f * SensorScale - rectHeight / 2) / 2;
			int cyr = (int) ((1.6f * SensorScale - rectHeight / 2) * 0.866f);
			canvas.drawLine(left + rectHeight / 2, bottom - rectHeight / 2,
					left + 1.6f * SensorScale, bottom - rectHeight / 2,
					mMachineConnectPaint);
			canvas.drawLine(right - rectHeight / 2 - cxr, bottom - rectHeight
					/ 2 - cyr, right - 1.6f * SensorScale, bottom - rectHeight
					/ 2, mMachineConnectPaint);

			canvas.drawCircle(left + rectHeight / 2, bottom - rectHeight / 2,
					rectHeight / 2, mMachinePaint);
			canvas.drawCircle(right - rectHeight / 2 - cxr, bottom - rectHeight
					/ 2 - cyr, rectHeight / 2, mMachinePaint);
		}
		// Reported from drawing, so the listener hears of a new position on the first draw after
		// it, with the shadow's top-left corner as offset; redraws at the same position report
		// nothing.
		if (mPosChangeListenner != null && temPos != curPos) {
			mPosChangeListenner.onPositionChange(this, curPos,
					left - leftShadowItem * SensorScale, top);
			temPos = curPos;
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 35dp at density 1.5 gives
	 * 52.5 + 0.5 = 53.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private int xClicked;
	private int yClicked;
	private int mode;// 按下的手指数，>=2时缩放
	private float distance; // 双指之间的距离
	/**
	 * Finger spread already applied to the visible count; each move compares the new spread
	 * against it.
	 */
	private float preDistance;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When disabled nothing is tracked, and the event is consumed, so no click fires with the
		// last recorded x.
		if(canTouch){
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xClicked = (int) event.getX();
			yClicked = (int) event.getY();
			mode = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Spreading the fingers lowers the visible count so cells widen, e.g. 250px further
			// apart takes 25 to 23; the lower clamp applies while spreading and the upper one
			// while pinching in. Every such move remeasures, even with a step of 0, and consumes
			// the event.
			if (mode >= 2) {
				distance = getDistance(event);
				// Truncating division: 250px wider gives 2 and -150px gives -1. preDistance moves
				// by the part applied, so the next move event applies only what the fingers add.
				int deltD = (int) Math.floor(distance - preDistance) / 100;
				preDistance += deltD * 100;
				if (distance >= preDistance) {
					mVisibleSensorNum -= deltD;
					mVisibleSensorNum = mVisibleSensorNum >= MIN_VISIABLE_COUNT ? mVisibleSensorNum
							: MIN_VISIABLE_COUNT;
				} else {
					mVisibleSensorNum -= deltD;
					mVisibleSensorNum = mVisibleSensorNum > MAX_VISIABLE_COUNT ? MAX_VISIABLE_COUNT
							: mVisibleSensorNum;
				}
				setMaxVisibleSensorNum(mVisibleSensorNum);
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:// 当多点中的一个点按下之后的事件
			// The starting spread is taken when the second finger lands, so zoom is measured from
			// there.
			preDistance = getDistance(event);
			mode++;
			break;
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode--;
			break;
		}
		}
		// Consumed only when disabled, so otherwise the View's own click and long-click handling
		// still runs.
		return !canTouch;
	}

	/**
	 * Uses only the horizontal gap between the first two pointers; it runs only once a second
	 * pointer is down.
	 */
	private float getDistance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		return Math.abs(x);
	}

	/**
	 * 
	 * @param v 控件本身
	 * @param idx 点击位置
	 */
	public interface OnChartClickListener {
		/**
		 * idx is the 1-based cell number under the press.
		 */
		void onChartClicked(View v, int idx);
	}

	private OnChartClickListener mChartClickedListenner;

	public interface OnChartLongClickListener {
		void onChartLongClicked(View v, int idx);
	}

	private OnChartLongClickListener mChartLongClickedListenner;

	@Override
	public void onClick(View v) {
		// Click callbacks carry no coordinates, so the x from the last ACTION_DOWN picks the cell;
		// position 0, outside every cell, is not reported.
		int postion = getClickedPostion(xClicked);
		if (mChartClickedListenner != null && postion != 0 && mode<2) {
			mChartClickedListenner.onChartClicked(v, postion);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int postion = getClickedPostion(xClicked);
		if (mChartLongClickedListenner != null && postion != 0 && mode<2) {
			mChartLongClickedListenner.onChartLongClicked(v, postion);
		}
		// Returning true consumes the long click, so no click follows it.
		return true;
	}

	/**
	 * Cells are open on the left and closed on the right, so with no padding and 28px cells, x 28
	 * is cell 1, x 30 is cell 2 and x 0 gives 0.
	 */
	public int getClickedPostion(int x) {
		for (int i = 0; i < mSensorNum; i++) {
			int left = getPaddingLeft() + SensorScale * i;
			int right = getPaddingLeft() + SensorScale * (i + 1);
			if (left < x && x <= right) {
				return i + 1;
			}
		}
		return 0;
	}

	public void setOnChartLongClickListener(
			OnChartLongClickListener chartLongClickListener) {
		mChartLongClickedListenner = chartLongClickListener;
	}

	public void setOnChartClickListener(OnChartClickListener chartClickListener) {
		mChartClickedListenner = chartClickListener;
	}

	public void setOnPositionChangeListenner(
			OnPositionChangeListenner posListenner) {
		mPosChangeListenner = posListenner;
	}
}
