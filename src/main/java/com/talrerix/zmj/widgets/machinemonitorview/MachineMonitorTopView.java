/*
 * Combines a PanelView dial, a speed label and two direction arrows that are tinted by work state.
 * Speed values go to both the dial and the label, while setWorkState re-tints the arrows so that
 * one shows the working color and the other the idle color. Views are looked up by id after
 * inflation, so init() must run after the layout is attached.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerix.zmj.R;

/**
 * 采煤机整机监控界面TopView
 */

public class MachineMonitorTopView extends FrameLayout {

    private PanelView mPanelView;
    private TextView mTvSpeed;
    private ImageView mIvLeftArrow, mIvRightArrow;
    private Drawable mDrawableLeftArrow, mDrawableRightArrow;
    /**
     * Starts as true, so the left arrow is tinted as working until setWorkState changes it.
     */
    private boolean isLeftWork = true;
    private Context mCxt;
    /**
     * Only stored and forwarded to the panel; nothing else in this class reads it.
     */
    private int mPercent = 1;

    public MachineMonitorTopView(@NonNull Context context) {
        this(context, null);
    }

    public MachineMonitorTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        LayoutInflater.from(context).inflate(R.layout.view_machine_monitor_top, this, true);
        init();
    }

    private void init() {
        mPanelView = (PanelView) findViewById(R.id.panel_view);
        mTvSpeed = (TextView) findViewById(R.id.tv_cur_speed_machine);
        mIvLeftArrow = (ImageView) findViewById(R.id.iv_left_arrow_machine);
        mIvRightArrow = (ImageView) findViewById(R.id.iv_right_arrow_machine);
        initArrow();
    }

    private void initArrow() {
        // Mutates on the first call only, so later tints reuse the same private copies and the
        // tint does not spread to other users of the same drawable resource.
        if (mDrawableRightArrow == null) {
            mDrawableLeftArrow = mIvLeftArrow.getDrawable().mutate();
            mDrawableRightArrow = mIvRightArrow.getDrawable().mutate();
        }
        if (isLeftWork) {
            DrawableCompat.setTint(mDrawableLeftArrow, ContextCompat.getColor(mCxt, R.color.machine_monitor_arrow_work));
            DrawableCompat.setTint(mDrawableRightArrow, ContextCompat.getColor(mCxt, R.color.machine_monitor_arrow_unwork));
        } else {
            DrawableCompat.setTint(mDrawableLeftArrow, ContextCompat.getColor(mCxt, R.color.machine_monitor_arrow_unwork));
            DrawableCompat.setTint(mDrawableRightArrow, ContextCompat.getColor(mCxt, R.color.machine_monitor_arrow_work));
        }
        // Puts the mutated copies back into the ImageViews so both show the tinted drawables.
        mIvLeftArrow.setImageDrawable(mDrawableLeftArrow);
        mIvRightArrow.setImageDrawable(mDrawableRightArrow);
    }

    public void setPercent(int percent) {
        this.mPercent = percent;
        mPanelView.setPercent(mPercent);
    }

    public void setValue(float value) {
        mPanelView.setValue(value);
        // Float concatenation prints 12.5f as 12.5 and 3f as 3.0, with no rounding.
        mTvSpeed.setText(value + "");
    }

    public void setMaxValue(int maxValue) {
        mPanelView.setmMaxValue(maxValue);
    }

    public void setWorkState(boolean isLeftWork) {
        this.isLeftWork = isLeftWork;
        initArrow();
    }
}
