/*
 * Draws a scrolling list by hand. onDraw paints up to seven items around the one nearest the
 * middle, and onTouchEvent adds each vertical move to mDragOffset. On release or cancel, settle
 * turns the offset into a whole number of item heights, makes that item the selection, and clears
 * the offset. The listener is called only when the selection actually changes. setData and
 * setSelectedItemPosition also clear the offset, so drawing restarts from the selection.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrerix.zmjlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows the items around the selected one, which stands highlighted in the middle; a drag
 * scrolls the items and, on release, the wheel settles on the item nearest the middle.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * Raw list: items are drawn through String.valueOf and handed to the listener as Object.
     */
    private List mData = new ArrayList();
    private int mSelectedPosition;
    // How far the items are dragged from the selected one, in pixels; negative is upwards.
    private float mDragOffset;
    /**
     * The y of the previous touch event, so each move adds only its own change to the offset.
     */
    private float mLastY;
    private int mItemHeight;
    private int mTextColor;
    private int mSelectedTextColor;
    private Paint mPaint;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        mItemHeight = res.getDimensionPixelSize(R.dimen.wheel_picker_item_height);
        mTextColor = res.getColor(R.color.colorPickerText);
        mSelectedTextColor = res.getColor(R.color.colorPickerSelectedText);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(res.getDimension(R.dimen.wheel_picker_text_size));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the list from its first item.
     */
    public void setData(List data) {
        mData = data;
        setSelectedItemPosition(0);
    }

    public void setSelectedItemPosition(int position) {
        // No bounds check and no listener call; the listener only hears about selections made by a
        // drag.
        mSelectedPosition = position;
        mDragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * The item that the drag has brought to the middle.
     */
    private int middlePosition() {
        // Dragging down (positive offset) brings earlier items to the middle, hence the
        // subtraction. With item height 40 px, selection 5 and offset +90, round(2.25) = 2 gives
        // item 3. The clamp stops an overdrag at the first or last item.
        int position = mSelectedPosition - Math.round(mDragOffset / mItemHeight);
        return Math.max(0, Math.min(mData.size() - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five item rows of height; resolveSize gives less when the parent limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEM_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        int middle = middlePosition();
        // Ascent is negative, so half of ascent plus descent is negative; subtracting it moves the
        // baseline down, centring the text on y.
        float textOffset = (mPaint.ascent() + mPaint.descent()) / 2;
        // VISIBLE_ITEM_COUNT / 2 + 1 is 3, so indices middle − 3 to middle + 3 are drawn: the five
        // rows plus one more at each edge for items sliding in during a drag.
        for (int i = middle - VISIBLE_ITEM_COUNT / 2 - 1; i <= middle + VISIBLE_ITEM_COUNT / 2 + 1; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            // Rows are placed relative to mSelectedPosition plus the live offset, so they follow
            // the finger smoothly. With view height 200, item height 40, selection 5 and offset
            // −30, item 6 lands at 100 + 40 − 30 = 110.
            float y = getHeight() / 2 + (i - mSelectedPosition) * mItemHeight + mDragOffset;
            // The highlight goes to the item currently nearest the middle, so it moves during a
            // drag before any selection changes.
            mPaint.setColor(i == middle ? mSelectedTextColor : mTextColor);
            canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2, y - textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // Returning false with no data leaves the touch to the parent.
            return false;
        }
        int action = event.getActionMasked();
        // DOWN only records the start; adding a delta there would jump by the distance from the
        // last point of the previous gesture.
        if (action != MotionEvent.ACTION_DOWN) {
            mDragOffset += event.getY() - mLastY;
        }
        mLastY = event.getY();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // settle runs before invalidate, so the redraw already shows the snapped position.
            settle();
        }
        invalidate();
        return true;
    }

    private void settle() {
        int position = middlePosition();
        // The offset is cleared in every case, so a drag that ends on the same item snaps back to
        // it without a listener call.
        mDragOffset = 0;
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
