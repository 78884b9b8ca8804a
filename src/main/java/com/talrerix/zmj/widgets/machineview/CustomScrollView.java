/*
 * Horizontal scroll container whose scrolling can be switched off, and which stops intercepting
 * touches while two or more fingers are down. It counts pointers in onInterceptTouchEvent and uses
 * the normal intercept logic only for single-finger input, so multi-finger gestures reach the
 * child view.
 */
package com.talrerix.zmj.widgets.machineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView implements View.OnTouchListener {

    /**
     * When false, onInterceptTouchEvent claims every event and onTouchEvent declines it, so this
     * view does not scroll and its children get no touches.
     */
    private boolean canTouch = true;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canTouch) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    //多点指触屏手势动作处理
    private static final int NONE = 0;
    /**
     * Pointers currently down: 1 on the first finger, raised and lowered as extra fingers go down
     * and up, and reset to NONE when the last finger lifts.
     */
    private int mode = NONE;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canTouch) {
            return true;
        }
        boolean intercept = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode += 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode -= 1;
                break;
        }
        //双点触屏时阻止父类拦截，子View可进行缩小、移动操作
        if (mode < 2) {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
