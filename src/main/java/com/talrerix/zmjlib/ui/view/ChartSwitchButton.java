/*
 * A two-position toggle that slides a frame image between a left and a right side. Clicking the
 * left frame moves it right, clicking the right frame moves it left, and clicking the bottom bar
 * moves toward whichever side is not current. Each switch runs one animation, guarded by
 * isAnimRunning. When the animation starts, its listener updates currentPosition, restyles the
 * labels and icons through setState, and notifies OnChartSwitchListener. When it ends, the
 * listener hides the moved frame, shows the other frame and releases the guard.
 */
package com.talrerix.zmjlib.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrerix.zmjlib.R;

/**
 * 图表切换按钮
 */
public class ChartSwitchButton extends FrameLayout {
    /**
     * These are the position values held in currentPosition and passed to onSwitch.
     */
    public static final int CSB_LEFT = 0;
    public static final int CSB_RIGHT = 1;
    private Context mCxt;
    private ImageView imgvFrameLeft, imgvFrameRight;
    private LinearLayout llayBottom;
    private TextView txtvLeft, txtvRight;
    private ImageView imgvLeft, imgvRight;
    private int currentPosition = CSB_LEFT;
    private Animation leftToRight, rightToLeft;
    /**
     * Set when a slide starts and cleared in onAnimationEnd, so clicks during a slide are dropped
     * instead of starting a second animation.
     */
    private boolean isAnimRunning = false;
    private OnChartSwitchListener mListener;

    public ChartSwitchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCxt = context;
        LayoutInflater.from(mCxt).inflate(R.layout.view_chart_switch_button, this, true);
        init();
    }

    private void init() {
        imgvFrameLeft = (ImageView) findViewById(R.id.imgv_csb_button_left);
        imgvFrameRight = (ImageView) findViewById(R.id.imgv_csb_button_right);
        llayBottom = (LinearLayout) findViewById(R.id.ll_csb_button);
        txtvLeft = (TextView) findViewById(R.id.txtv_csb_tip_left);
        txtvRight = (TextView) findViewById(R.id.txtv_csb_tip_right);
        imgvLeft = (ImageView) findViewById(R.id.imgv_csb_tip_left);
        imgvRight = (ImageView) findViewById(R.id.imgv_csb_tip_right);

        imgvFrameLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toRight();
            }
        });
        imgvFrameRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toLeft();
            }
        });
        llayBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition changes when an animation starts, so each bar click after a
                // finished slide goes the opposite way from the last one.
                if (currentPosition == CSB_LEFT) {
                    toRight();
                } else {
                    toLeft();
                }
            }
        });
    }

    private void toRight() {
        if (isAnimRunning) {
            return;
        }
        isAnimRunning = true;
        // Loaded on first use and then reused, so its listener is attached only once.
        if (leftToRight == null) {
            leftToRight = AnimationUtils.loadAnimation(mCxt, R.anim.csb_left_to_right);
            // Fill-after holds the frame at its end position until onAnimationEnd clears the
            // animation and swaps visibility, so it does not jump back to the start.
            leftToRight.setFillAfter(true);
            leftToRight.setFillBefore(false);
            leftToRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The position, the colours and the listener call all change at animation
                    // start, so callers learn of the switch before the slide finishes.
                    currentPosition = CSB_RIGHT;
                    setState();
                    if (mListener != null) {
                        mListener.onSwitch(currentPosition);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the swap only the frame on the new side is visible, and an INVISIBLE
                    // view receives no clicks, so only that frame can start the reverse slide.
                    imgvFrameLeft.setVisibility(INVISIBLE);
                    imgvFrameLeft.clearAnimation();
                    imgvFrameRight.setVisibility(VISIBLE);
                    isAnimRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        imgvFrameLeft.setAnimation(leftToRight);
        imgvFrameLeft.startAnimation(leftToRight);
    }

    /**
     * Mirrors toRight for the right frame, ending at CSB_LEFT.
     */
    private void toLeft() {
        if (isAnimRunning) {
            return;
        }
        isAnimRunning = true;
        if (rightToLeft == null) {
            rightToLeft = AnimationUtils.loadAnimation(mCxt, R.anim.csb_right_to_left);
            rightToLeft.setFillAfter(true);
            rightToLeft.setFillBefore(false);
            rightToLeft.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    currentPosition = CSB_LEFT;
                    setState();
                    if (mListener != null) {
                        mListener.onSwitch(currentPosition);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgvFrameRight.setVisibility(INVISIBLE);
                    imgvFrameRight.clearAnimation();
                    imgvFrameLeft.setVisibility(VISIBLE);
                    isAnimRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        imgvFrameRight.setAnimation(rightToLeft);
        imgvFrameRight.startAnimation(rightToLeft);
    }

    /**
     * Highlights the selected side with white text and the selected icon, and gives the other side
     * black text and the normal icon. Nothing calls this until the first switch, so the initial
     * look comes from the layout.
     */
    private void setState() {
        if (currentPosition == CSB_LEFT) {
            txtvLeft.setTextColor(mCxt.getResources().getColor(R.color.colorWhite));
            txtvRight.setTextColor(mCxt.getResources().getColor(R.color.colorBlack));
            imgvLeft.setImageResource(R.drawable.csb_histogram_selected);
            imgvRight.setImageResource(R.drawable.csb_linechart_normal);
        } else {
            txtvLeft.setTextColor(mCxt.getResources().getColor(R.color.colorBlack));
            txtvRight.setTextColor(mCxt.getResources().getColor(R.color.colorWhite));
            imgvLeft.setImageResource(R.drawable.csb_histogram_normal);
            imgvRight.setImageResource(R.drawable.csb_linechart_selected);
        }
    }

    /**
     * A null listener is allowed; switches then only update the view.
     */
    public void setOnChartSwitchListener(OnChartSwitchListener listener) {
        this.mListener = listener;
    }

    public interface OnChartSwitchListener {
        void onSwitch(int position);
    }
}
