/*
 * Custom view that draws a row of numbered sensor columns and a machine image spanning several of
 * them, with an animated arrow on highlighted columns and a rotating gear at each end of the
 * machine. setPosition moves the machine, recomputes the highlighted columns and decides how many
 * padding columns (deltItem) the row needs. onMeasure turns the available width into a per-column
 * width and makes the view as wide as all columns, so it is meant to sit in a scroll container.
 * onDraw repeats the padding check, then draws the sensors and the machine; a Handler loop
 * advances the arrow, and onDestory stops that loop and frees the bitmaps.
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

import java.util.ArrayList;
import java.util.List;

/**
 * util,display all sensors
 */
public class MachineViewBottom extends View {
	public final static int LEFT_WORK = 1;
	public final static int RIGHT_WORK = 2;
	private final static int MIN_VISIABLE_COUNT = 16;
	private final static int MAX_VISIABLE_COUNT = 25;
	private final static int MAX_OFFSET_ARROW = 40;
	private final static int MIN_OFFSET_ARROW = -40;


	/**
	 * RIGHT_WORK highlights the two columns to the right of the machine position and LEFT_WORK the
	 * two to its left; see setPosition.
	 */
	private int workState = RIGHT_WORK;
	private boolean isWorking = true;
	private Paint mSensorPaint;
	private Rect mSensorRect;
	private Rect mSensorUnderRect;
	private Rect mBottomRect;
	private Paint mTextPaint;
	private Rect textBound;
	private Paint mStrokePaint;
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	/**
	 * Count the available width is divided by to get the column width, independent of the total
	 * sensor count.
	 */
	private int mVisibleSensorNum = MIN_VISIABLE_COUNT;
	private int mSensorNun = 40;
	/**
	 * 1-based column numbers drawn with the selected image and arrow; the initial 6 and 7 match
	 * curPos 3 under RIGHT_WORK (3+3, 3+4).
	 */
	private List<Integer> hightLightHolderList;
	private int curPos = 3;
	/**
	 * Empty columns added to the width when the machine would reach past either end; lastDeltItem
	 * holds the value used by the last measure, so a change triggers a re-measure.
	 */
	private int deltItem = 0;
	private int lastDeltItem = 0;
	/**
	 * True when the padding is on the left, so every column and the machine shift right by
	 * deltItem columns; when false the padding lies past the last column.
	 */
	private boolean isStart = false;
	/**
	 * Extra columns the machine image reaches past its core on each side (value minus one), used
	 * both for padding and for the machine rectangle.
	 */
	private int leftShadowItem = 3;
	private int rightShadowItem = 3;

	/**
	 * Pixel width of one column, set in onMeasure; zero until the first measure.
	 */
	private int SensorScale;
	private Bitmap bmpNor;
	private Bitmap bmpSel;
	private Bitmap bmpMachine;
	private Rect mCMJRect;
	private Rect mCMJRectSrc;
	private Rect mArrawRect;
	private Rect mArrawRectSrc;
	private Rect mMachineRect;
	private Rect mMachineRectSrc;
	private Rect mGearRect;
	private Rect mGearRectSrc;
	private Bitmap bmpLeftGear;
	private Bitmap bmpRightGear;
	private int gearOffsetX;
	private int gearOffsetY;
	/**
	 * Gains another 4-degree rotation about the gear centre on every onDraw, so the gear turns 4
	 * more degrees each frame.
	 */
	private Matrix matrix;
	private Bitmap bmpGear;


	private int mTextSize;
	private int strokeWith;
	private int mTextColor;
	private int mBgColor;
	private int mSensorColor;
	private int mUnderSensorRectColor;
	private int mBottomRectColor;
	private int mLineUnderSensorRectColor;
	private int mLineBottomRectColor;
	private int minWidth;
	private int minHeight;
	private int mWidth;
	private int mHeight;
	final Handler mHanlder = new Handler();




	/**
	 * Moves the arrow up 2 px every 80 ms; after reaching -40 it jumps back to 40, a cycle of 41
	 * ticks. It keeps reposting while not working but only redraws while working, so the
	 * timer-driven animation freezes then.
	 */
	Runnable timeCounter = new Runnable() {

		@Override
		public void run() {
			offsetArrow -= 2;
			if (offsetArrow < MIN_OFFSET_ARROW) {
				offsetArrow = MAX_OFFSET_ARROW;
			}
			if (isWorking) {
				invalidate();
			}
			mHanlder.postDelayed(this, 80);
			
		}
	};

	private Context mCxt;

	private int offsetArrow = 20;

	public MachineViewBottom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCxt = context;
		// Starts the animation loop one second after construction; only onDestory removes it.
		mHanlder.postDelayed(timeCounter, 1000);
		minWidth = dp2px(context, 360);
		minHeight = dp2px(context, 180);
		strokeWith = dp2px(mCxt,4);
		// Theme attributes override the defaults passed as second arguments below; the TypedArray
		// must be recycled once read.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MachineViewBottom, defStyle, 0);

		mBgColor = a.getColor(R.styleable.MachineViewBottom_bottom_bg_color, Color.BLACK);
		mTextColor = a.getColor(R.styleable.MachineViewBottom_bottom_value_text_color, Color.BLACK);
		mTextSize = a.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_value_text_size, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		strokeWith = a.getDimensionPixelSize(R.styleable.MachineViewBottom_bottom_border_width, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		mSensorColor = a.getColor(R.styleable.MachineViewBottom_bottom_sensor_color, Color.parseColor("#898989"));
		mUnderSensorRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_cylinder_rect_color, Color.parseColor("#1a1a1a"));
		mBottomRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_foot_rect_color, Color.parseColor("#4d4d4d"));
		mLineUnderSensorRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_cylinder_line_color, Color.parseColor("#05cc0e"));
		mLineBottomRectColor = a.getColor(R.styleable.MachineViewBottom_bottom_foot_line_color, Color.parseColor("#c13127"));

		a.recycle();
		
		initBmpRes();
		init();
	}
	
	private void initBmpRes() {
		matrix = new Matrix();
		matrix.postScale(1, 1);
		bmpNor = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_nor);
		bmpSel = BitmapFactory.decodeResource(getResources(), R.drawable.caimeiji_sel);
		bmpUpArrow = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow);
		bmpMachine = BitmapFactory.decodeResource(getResources(), R.drawable.wabody);
		bmpLeftGear = BitmapFactory.decodeResource(getResources(), R.drawable.gear);
		bmpRightGear = BitmapFactory.decodeResource(getResources(), R.drawable.gear);
		// Half the source gear size, used as the rotation pivot and to crop the rotated bitmap
		// back to the original size.
		gearOffsetX = bmpLeftGear.getWidth()/2;
		gearOffsetY = bmpLeftGear.getHeight()/2;
		Log.e("guc_srcWH", "W:"+bmpLeftGear.getWidth()+"H:"+bmpLeftGear.getHeight());
		mCMJRectSrc = new Rect();
		mArrawRectSrc = new Rect();
		mMachineRectSrc = new Rect();
		mGearRectSrc = new Rect();
		mCMJRectSrc.set(0, 0, bmpNor.getWidth(), bmpNor.getHeight());
		mArrawRectSrc.set(0, 0, bmpUpArrow.getWidth(), bmpUpArrow.getHeight());
		mMachineRectSrc.set(0, 0, bmpMachine.getWidth(), bmpMachine.getHeight());
		mGearRectSrc.set(0, 0, bmpLeftGear.getWidth(), bmpLeftGear.getHeight());
		hightLightHolderList = new ArrayList<>();
		hightLightHolderList.add(6);
		hightLightHolderList.add(7);
	}
	

	public MachineViewBottom(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MachineViewBottom(Context context) {
		this(context, null);
	}

	public void setWorking(boolean isWorking) {
		this.isWorking = isWorking;
	}
	
	/**
	 * With 40 sensors and 3 shadow columns per side: curPos 2 gives deltItem 4 on the left (2 <
	 * 6), curPos 37 gives 2 on the right (37+5 > 40), and curPos 20 gives 0. A changed padding
	 * re-measures the width.
	 */
	public void setPosition(int pos) {
		curPos = pos;
		if (curPos < leftShadowItem+3) {
			deltItem = (leftShadowItem+3-curPos);
			isStart = true;
		} else if ((curPos + rightShadowItem+2) > mSensorNun) {
			deltItem = curPos + rightShadowItem +2-mSensorNun;
			isStart = false;
		} else {
			deltItem = 0;
			isStart = false;
		}
		if(deltItem!=lastDeltItem){
			resize();
		}
		hightLightHolderList.clear();
		// With curPos 10, RIGHT_WORK highlights 13 and 14, LEFT_WORK 7 and 6.
		if (workState == RIGHT_WORK) {
			hightLightHolderList.add(curPos + 3);
			hightLightHolderList.add(curPos + 4);
		}else{
			hightLightHolderList.add(curPos - 3);
			hightLightHolderList.add(curPos - 4);
		}
		invalidate();
	}
	
	/**
	 * Reruns measurement with the last specs onMeasure received, so width and column size follow
	 * at once.
	 */
	public void setSensorNum(int num) {
		mSensorNun = num;
		resize();
	}

	public void setWorkState(int workstate) {
		this.workState = workstate;
		invalidate();
	}
	public void setMaxVisibleSensorNum(int visibleNum) {
		mVisibleSensorNum = visibleNum;
		resize();
	}
	
	/**
	 * Kept by reference and no redraw is requested; the next setPosition clears and refills this
	 * same list.
	 */
	public void setHightLightHolder(List<Integer> list) {
		hightLightHolderList = list;
	}
	public int getItemWith() {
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
		mTextPaint.setStyle(Paint.Style.STROKE);//这个是字体空心
		textBound = new Rect();
		
		mStrokePaint = new Paint();
		mStrokePaint.setAntiAlias(true);
		mStrokePaint.setColor(mLineUnderSensorRectColor);
		mStrokePaint.setStyle(Paint.Style.FILL);
		mStrokePaint.setStrokeWidth(strokeWith);
	}
	
	private void resize() {
		// requestLayout schedules a full pass, while the direct measure call updates the width and
		// SensorScale right away. Before the first onMeasure both specs are 0, meaning UNSPECIFIED
		// with size 0, which yields the minimum sizes.
		requestLayout();
		measure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * computer the width with delt item
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only an EXACTLY spec is used, and never below the 360 by 180 dp minimum; AT_MOST and
		// UNSPECIFIED fall back to the minimum.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			mWidth = widthSpecSize > minWidth ? widthSpecSize : minWidth;
		} else {
			mWidth = minWidth;
		}
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			mHeight = heightSpecSize > minHeight ? heightSpecSize : minHeight;
		} else {
			mHeight = minHeight;
		}
		// Example: exact width 1080 px, no padding, density 3: (1080 - 60) / 16 = 63 px per
		// column, then 63 * (40 + 2 + 0) = 2646 px. The measured width covers every column plus
		// two and the padding columns, not the parent width.
		SensorScale = (mWidth - getPaddingRight()-dp2px(mCxt, 10)*2-getPaddingLeft())/mVisibleSensorNum ;
		mWidth = SensorScale*(mSensorNun+2+deltItem);
		lastDeltItem = deltItem;
		

		setMeasuredDimension(mWidth, mHeight);
	}

	private Bitmap bmpUpArrow;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//draw background
		canvas.drawColor(mBgColor);
		// createBitmap returns a larger bitmap for a rotated gear, so the source rect below crops
		// its centre back to the original gear size.
		matrix.postTranslate(-gearOffsetX, -gearOffsetY);
		matrix.postRotate(4);
		matrix.postTranslate(gearOffsetX, gearOffsetY);
		
		bmpGear = Bitmap.createBitmap(bmpLeftGear, 0,0, bmpLeftGear.getWidth(), bmpLeftGear.getHeight(), matrix, true);
		Log.e("guc_bmpGear", "W:"+bmpGear.getWidth()+"H:"+bmpGear.getHeight());
		mGearRectSrc.set(bmpGear.getWidth()/2-gearOffsetX, bmpGear.getHeight()/2-gearOffsetY, bmpGear.getWidth()/2+gearOffsetX, bmpGear.getHeight()/2+gearOffsetY);
		// Same padding test as setPosition, so changes made without setPosition still resize the
		// view.
		if (curPos < leftShadowItem+3) {
			deltItem = (leftShadowItem+3-curPos);
			isStart = true;
		} else if ((curPos + rightShadowItem+2) > mSensorNun) {
			deltItem = curPos + rightShadowItem +2-mSensorNun;
			isStart = false;
		} else {
			deltItem = 0;
			isStart = false;
		}
		// Re-measuring only when the padding changed keeps a measure pass off most frames.
		if(deltItem!=lastDeltItem){
			resize();
		}
		drawSensors(canvas);
		drawMachine(canvas);
	}

	private float getDistance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		return Math.abs(x);
	}

	private void drawSensors(Canvas canvas) {

		int left;
		int right;
		mSensorRect = new Rect();
		mCMJRect = new Rect();
		mSensorUnderRect = new Rect();
		mBottomRect = new Rect();
		mArrawRect = new Rect();
		// Columns run left to right from the left padding; with isStart each one moves right by
		// deltItem columns, leaving the padding columns empty on the left.
		for (int i = 0; i < mSensorNun; i++) {
			if (isStart) {
				left = getPaddingLeft() + (deltItem + i) * SensorScale;
				right = getPaddingLeft() + (i + 1+ deltItem) * SensorScale;
			} else {
				left = getPaddingLeft() + i * SensorScale ;
				right = getPaddingLeft() + (i+1)* SensorScale ;
			}
			// Vertical bands counted up from the bottom padding: image above 80 dp, sensor block
			// 60 to 40 dp, under strip 40 to 24 dp, foot strip from 22 dp down to the bottom.
			int topCmj = getPaddingTop() ;
			int bottomCmj = mHeight - getPaddingBottom() - dp2px(mCxt, 80);
			int top= mHeight - getPaddingBottom() - dp2px(mCxt, 60);
			int bottom= mHeight - getPaddingBottom() - dp2px(mCxt, 40) ;
			int topCmjUnder = mHeight - getPaddingBottom() - dp2px(mCxt, 40) ;
			int bottomCmjUnder = mHeight - getPaddingBottom() - dp2px(mCxt, 24) ;
			
			
			// Sensor, under and foot rectangles are inset 2 dp on each side so neighbouring
			// columns show a gap.
			mSensorRect.set(left+dp2px(mCxt, 2), top+dp2px(mCxt, 2), right-dp2px(mCxt, 2), bottom-dp2px(mCxt, 2));
			
			mCMJRect.set(left, topCmj, right, bottomCmj);

			mSensorUnderRect.set(left+dp2px(mCxt, 2), topCmjUnder, right-dp2px(mCxt, 2),bottomCmjUnder);

			mBottomRect.set(left+dp2px(mCxt, 2), bottomCmjUnder+dp2px(mCxt, 2), right-dp2px(mCxt, 2), mHeight-getPaddingBottom());
			
			mSensorPaint.setColor(mSensorColor);
			canvas.drawRect(mSensorRect, mSensorPaint);
			mSensorPaint.setColor(mUnderSensorRectColor);
			canvas.drawRect(mSensorUnderRect, mSensorPaint);
			mSensorPaint.setColor(mBottomRectColor);
			canvas.drawRect(mBottomRect, mSensorPaint);

			if (null != hightLightHolderList && hightLightHolderList.size() != 0) {
				// Labels are 1-based, hence i + 1; a null or empty list draws every column with
				// the normal image.
				if (hightLightHolderList.contains(i + 1)) {
					canvas.drawBitmap(bmpSel, mCMJRectSrc, mCMJRect, mSensorPaint);
					// Arrow is 6 dp wide and 10 dp tall, centred on the column image and shifted
					// by offsetArrow in raw pixels.
					mArrawRect.set((left + right) / 2 - dp2px(mCxt, 3), (topCmj + bottomCmj) / 2 - dp2px(mCxt, 5) + offsetArrow, (left + right) / 2 + dp2px(mCxt, 3), (topCmj + bottomCmj) / 2 + dp2px(mCxt, 5) + offsetArrow);
					canvas.drawBitmap(bmpUpArrow, mArrawRectSrc, mArrawRect, mSensorPaint);
				} else {
					canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
				}
			} else {
				canvas.drawBitmap(bmpNor, mCMJRectSrc, mCMJRect, mSensorPaint);
			}
			
			
			
			String text = (i + 1) + "";
			mTextPaint.getTextBounds(text, 0, text.length(), textBound);
			// Text is centred horizontally in the column, and the baseline sits (20 dp minus text
			// height) / 2 above the block bottom.
			canvas.drawText(text, (SensorScale - textBound.width()) / 2 + left, bottom-( dp2px(mCxt, 20)-textBound.height())/2, mTextPaint);

			mStrokePaint.setColor(mLineUnderSensorRectColor);
			// Two lines run down the column centre, one through the under strip and one through
			// the foot strip, each in its own attribute colour.
			canvas.drawLine(SensorScale/2+left, topCmjUnder, SensorScale/2+left, bottomCmjUnder, mStrokePaint);
			mStrokePaint.setColor(mLineBottomRectColor);
			canvas.drawLine(SensorScale/2+left, bottomCmjUnder+dp2px(mCxt, 2), SensorScale/2+left,mHeight-getPaddingBottom(), mStrokePaint);
		}
	}

	/**
	 * Core spans columns curPos-3 to curPos+2 and is widened by leftShadowItem-1 and
	 * rightShadowItem-1 columns. Example: curPos 10, 63 px columns, no padding: core 441 to 756
	 * px, image 315 to 882 px.
	 */
	private void drawMachine(Canvas canvas) {
		int left;
		int right;
		mGearRect = new Rect();
		if (isStart) {
			left = getPaddingLeft() + (curPos - 3 + deltItem) * SensorScale ;
			right = getPaddingLeft() + (curPos + 2 + deltItem) * SensorScale ;
		} else {
			left = getPaddingLeft() + (curPos - 3) * SensorScale ;
			right = getPaddingLeft() + (curPos + 2) * SensorScale ;
		}
		int top = mHeight - getPaddingBottom() - dp2px(mCxt, 90);
		int bottom = mHeight - getPaddingBottom() - dp2px(mCxt, 60) ;
		
		// Left gear spans 7 dp left of to 13 dp right of the image's left edge; the right gear
		// mirrors this at the right edge.
		mGearRect.set(left - (leftShadowItem-1)*SensorScale-dp2px(mCxt, 7), top +dp2px(mCxt, 2), left - (leftShadowItem-1)*SensorScale+dp2px(mCxt, 13), bottom-dp2px(mCxt, 8) );
		canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
		
		mGearRect.set((rightShadowItem-1)*SensorScale+right-dp2px(mCxt, 13), top+dp2px(mCxt, 2), (rightShadowItem-1)*SensorScale+right+dp2px(mCxt, 7), bottom-dp2px(mCxt, 8) );
		canvas.drawBitmap(bmpGear, mGearRectSrc, mGearRect, mSensorPaint);
		
		mMachineRect = new Rect(left - (leftShadowItem-1)*SensorScale, top, (rightShadowItem-1)*SensorScale+right, bottom);
		canvas.drawBitmap(bmpMachine, mMachineRectSrc, mMachineRect, mSensorPaint);
		// Fires once per position change, with the x one column left of the image and the image
		// top; temPos starts at 0, so the first draw reports the initial position.
		if (null != mPosChangeListenner && temPos != curPos) {
			mPosChangeListenner.onPositionChange(this,curPos,left - leftShadowItem*SensorScale,top);
			temPos = curPos;
		}
	}
	
	private int temPos;

	/**
	 * Rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Shifts each column right by an extra 10 dp and returns the 1-based column whose range (left,
	 * right] holds x, or 0 if none does. Example: 63 px columns, 30 px shift: x = 100 falls in
	 * (93, 156] and returns 2.
	 */
	public int getClickedPostion(int x){
		int left;
		int right;
		for (int i = 0; i < mSensorNun; i++) {
			if (isStart) {
				left = getPaddingLeft() +dp2px(mCxt, 10) + (deltItem + i) * SensorScale;
				right = getPaddingLeft() + dp2px(mCxt, 10)+(i + 1+ deltItem) * SensorScale;
			} else {
				left = getPaddingLeft()+dp2px(mCxt, 10)+ i * SensorScale ;
				right = getPaddingLeft() +dp2px(mCxt, 10)+ (i+1)* SensorScale ;
			}
			if (left<x&&x <= right) {
				return i+1;
			}
		}
		return 0;
	}
	
	/**
	 * Stops the timer and recycles the bitmaps; call it only once the view will not be drawn
	 * again, since the drawing code uses these bitmaps.
	 */
	public void onDestory() {
		mHanlder.removeCallbacks(timeCounter);
		if (!bmpNor.isRecycled()) {
			bmpNor.recycle();
			bmpNor = null;
		}
		if(!bmpSel.isRecycled()){
			bmpSel.recycle();
			bmpSel = null;
		}
		if(!bmpUpArrow.isRecycled()){
			bmpUpArrow.recycle();
			bmpUpArrow = null;
		}
		if(!bmpMachine.isRecycled()){
			bmpMachine.recycle();
			bmpMachine = null;
		}
		if(!bmpLeftGear.isRecycled()){
			bmpLeftGear.recycle();
			bmpLeftGear = null;
		}
		if(!bmpRightGear.isRecycled()){
			bmpRightGear.recycle();
			bmpRightGear = null;
		}
		// bmpGear only exists once the view has been drawn
		if(bmpGear != null && !bmpGear.isRecycled()){
			bmpGear.recycle();
			bmpGear = null;
		}
	}
	
	/**
	 * set the current position changed linterner
	 * @param listenner
	 */
	public void setOnPositionChangeListenner(OnPositionChangeListenner listenner){
		mPosChangeListenner  = listenner;
	}
	/**
	 * Called from drawMachine, so a change is reported on the next draw rather than inside
	 * setPosition.
	 */
	private OnPositionChangeListenner mPosChangeListenner;
	
}
