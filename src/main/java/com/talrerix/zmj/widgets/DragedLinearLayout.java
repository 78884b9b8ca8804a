/*
 * Drag-to-reorder vertical list driven entirely from dispatchTouchEvent. A down on a registered
 * handle marks mTouchedView; a long press, or a mostly vertical move past the touch slop, then
 * starts the drag. Starting cancels the children's gesture, stops the parent from intercepting,
 * and begins a per-frame scroll loop. Each move shifts the dragged child under the finger, and
 * once it passes half of a visible neighbour the two trade places and the swap is reported.
 * onLayout keeps the child under the finger after each swap, and stopDrag clears its shift and
 * every pending callback.
 */
package com.talrerix.zmj.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 可拖动排序的竖直LinearLayout：允许拖动时，长按或上下拖动子View的拖动把手即可拖动该子View，
 * 每越过一个相邻的子View两者就交换位置，交换后回调OnViewSwapListener；拖到外层ScrollView边缘时自动滚动
 */
public class DragedLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        /**
         * 子View已交换位置后调用
         *
         * @param firstView      被拖动的子View
         * @param firstPosition  它交换前的位置
         * @param secondView     被越过的子View
         * @param secondPosition 它交换前的位置
         */
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private ScrollView mContainerScrollView;
    private boolean mCanDrag;
    private OnViewSwapListener mSwapListener;
    /**
     * 子View -> 它的拖动把手
     */
    private Map<View, View> mDragHandles = new HashMap<>();

    private int mTouchSlop;
    private int mScrollStep;
    /**
     * 按下时所在的可拖动子View，还没开始拖动
     */
    private View mTouchedView;
    /**
     * 正在拖动的子View
     */
    private View mDraggedView;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Latest raw screen Y of the finger, updated on each move; fingerY and the edge-scroll loop
     * both read it.
     */
    private float mLastRawY;
    /**
     * 手指到被拖动子View顶部的距离
     */
    private float mGrabOffset;

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the long press can fire after dragging was turned off or the
            // touch was released.
            if (mCanDrag && mTouchedView != null) {
                startDrag();
            }
        }
    };

    /**
     * 拖动中每帧检查一次：手指在ScrollView边缘时滚动，被拖动的子View跟着手指
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDraggedView == null) {
                return;
            }
            if (mContainerScrollView != null) {
                int[] location = new int[2];
                mContainerScrollView.getLocationOnScreen(location);
                // Finger Y relative to the ScrollView's top, with the edges being its outer
                // sixths. For example, in a 600 px ScrollView, a y below 100 scrolls up and a y
                // above 500 scrolls down.
                float y = mLastRawY - location[1];
                int edge = mContainerScrollView.getHeight() / 6;
                int dy = 0;
                if (y < edge) {
                    dy = -mScrollStep;
                } else if (y > mContainerScrollView.getHeight() - edge) {
                    dy = mScrollStep;
                }
                // canScrollVertically keeps the loop from pushing past either end. followFinger is
                // needed because the finger is still while the content moves under it.
                if (dy != 0 && mContainerScrollView.canScrollVertically(dy)) {
                    mContainerScrollView.scrollBy(0, dy);
                    followFinger();
                }
            }
            // Reposts itself about every 16 ms, roughly once per frame at 60 Hz, until stopDrag
            // removes it.
            postDelayed(this, 16);
        }
    };

    public DragedLinearLayout(Context context) {
        this(context, null);
    }

    public DragedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 8 dp in pixels, for example 24 px at density 3.0.
        mScrollStep = (int) (8 * context.getResources().getDisplayMetrics().density);
        // 被拖动的子View最后画，显示在其他子View上面
        setChildrenDrawingOrderEnabled(true);
    }

    public void setContainerScrollView(ScrollView scrollView) {
        this.mContainerScrollView = scrollView;
    }

    public void setCanDrag(boolean canDrag) {
        this.mCanDrag = canDrag;
        // Turning dragging off in the middle of a gesture ends any drag in progress at once.
        if (!canDrag) {
            stopDrag();
        }
    }

    public void setViewDraggable(View child, View dragHandle) {
        // Keyed by the child view, so the handle is only consulted while that view is a direct
        // child; registering a child again replaces its handle.
        mDragHandles.put(child, dragHandle);
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        this.mSwapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDraggedView != null) {
            // 拖动中的事件自己处理，不再分发给子View
            mLastRawY = ev.getRawY();
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                followFinger();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Up or cancel ends the drag. The child stays at the position its last swap gave
                // it, with its shift cleared.
                stopDrag();
            }
            return true;
        }
        if (!mCanDrag) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that comparisons do not depend on this layout
                // moving as the ScrollView scrolls.
                mDownRawX = ev.getRawX();
                mDownRawY = mLastRawY = ev.getRawY();
                mTouchedView = findDraggableChild(mDownRawX, mDownRawY);
                if (mTouchedView != null) {
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mLastRawY = ev.getRawY();
                if (mTouchedView != null) {
                    float dx = Math.abs(ev.getRawX() - mDownRawX);
                    float dy = Math.abs(ev.getRawY() - mDownRawY);
                    // A drag needs dy above the slop and above dx. With a slop of 24, a move of 30
                    // down and 10 across starts a drag, while 10 down and 30 across drops the
                    // touch.
                    if (dy > mTouchSlop && dy > dx) {
                        // 上下拖动：外层ScrollView能滚动时它先拦截，不能滚动时开始拖动
                        startDrag();
                        return true;
                    } else if (dx > mTouchSlop) {
                        // A sideways swipe cancels the pending long press, so the children keep
                        // handling it normally.
                        removeCallbacks(mLongPressRunnable);
                        mTouchedView = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                mTouchedView = null;
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // 按在可拖动的子View上时接收后续事件，即使子View不处理
        return handled || mTouchedView != null;
    }

    private View findDraggableChild(float rawX, float rawY) {
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View handle = mDragHandles.get(child);
            // Children with no handle, or not visible, are skipped, and the first handle that
            // contains the point wins.
            if (handle == null || child.getVisibility() != VISIBLE) {
                continue;
            }
            handle.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX < location[0] + handle.getWidth()
                    && rawY >= location[1] && rawY < location[1] + handle.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private void startDrag() {
        removeCallbacks(mLongPressRunnable);
        mDraggedView = mTouchedView;
        mTouchedView = null;
        // The gap between the finger and the child's top is kept for the whole drag, so the child
        // does not jump to put its top under the finger.
        mGrabOffset = fingerY() - mDraggedView.getTop();
        // 子View的手势取消，外层ScrollView不再拦截
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // Sent through super so it reaches the children directly, since this class's own dispatch
        // now takes the drag branch and would swallow it.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        getParent().requestDisallowInterceptTouchEvent(true);
        // Redraws so that getChildDrawingOrder puts the dragged child on top.
        invalidate();
        post(mScrollRunnable);
    }

    private void stopDrag() {
        removeCallbacks(mLongPressRunnable);
        removeCallbacks(mScrollRunnable);
        mTouchedView = null;
        if (mDraggedView != null) {
            // Only the shift is undone; the position the child reached through swaps is kept.
            mDraggedView.setTranslationY(0);
            mDraggedView = null;
            invalidate();
        }
    }

    /**
     * 手指在本布局中的纵坐标（自动滚动时手指不动，位置也会变）
     */
    private float fingerY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return mLastRawY - location[1];
    }

    /**
     * 被拖动的子View移到手指处，越过相邻子View的一半时两者交换
     */
    private void followFinger() {
        // top is where the child's top should be in this layout's coordinates, and the shift is
        // its distance from the laid-out top.
        float top = fingerY() - mGrabOffset;
        mDraggedView.setTranslationY(top - mDraggedView.getTop());
        if (isLayoutRequested()) {
            // 上次交换后还未重新布局，位置还是旧的
            return;
        }
        int index = indexOfChild(mDraggedView);
        int below = nextVisibleChild(index, 1);
        // Swaps down when the dragged child's bottom passes the middle of the next visible child.
        // For example, a 100 px neighbour at top 300 swaps once the dragged bottom goes past 350.
        if (below >= 0 && top + mDraggedView.getHeight() > getChildAt(below).getTop() + getChildAt(below).getHeight() / 2) {
            swap(index, below);
            return;
        }
        int above = nextVisibleChild(index, -1);
        // Reached only when no downward swap happened, so a single move causes at most one swap.
        if (above >= 0 && top < getChildAt(above).getTop() + getChildAt(above).getHeight() / 2) {
            swap(index, above);
        }
    }

    private int nextVisibleChild(int index, int step) {
        // Skips GONE children, which take no space, while INVISIBLE children still count as
        // neighbours because they keep their slot.
        for (int i = index + step; i >= 0 && i < getChildCount(); i += step) {
            if (getChildAt(i).getVisibility() != GONE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把被越过的子View移到被拖动子View原来的位置，被拖动的子View随之到另一边
     */
    private void swap(int draggedIndex, int otherIndex) {
        View other = getChildAt(otherIndex);
        // Removing the neighbour and inserting it at draggedIndex moves the dragged child one step
        // toward otherIndex. For example, dragging index 2 past 3 puts child 3 at 2 and the
        // dragged child at 3.
        removeViewAt(otherIndex);
        addView(other, draggedIndex);
        if (mSwapListener != null) {
            // The listener gets the positions from before the swap; afterwards the two are
            // exchanged.
            mSwapListener.onSwap(mDraggedView, draggedIndex, other, otherIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mDraggedView != null) {
            // 交换后子View有了新位置，重新算平移让它仍在手指处
            mDraggedView.setTranslationY(fingerY() - mGrabOffset - mDraggedView.getTop());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Draws the dragged child last and shifts the later children down by one. With 4 children
        // and index 1 dragged, the drawing order becomes 0, 2, 3, 1.
        int draggedIndex = mDraggedView == null ? -1 : indexOfChild(mDraggedView);
        if (draggedIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return draggedIndex;
        }
        return i < draggedIndex ? i : i + 1;
    }
}
