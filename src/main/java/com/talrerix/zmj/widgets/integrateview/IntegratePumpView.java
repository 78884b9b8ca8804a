/*
 * Shows the run state of two pumps, each as a name label, a body image, an indicator light image
 * and a state text. The constructor reads optional names from layout attributes, inflates the
 * layout and injects the view fields. It then writes each name with a trailing colon. After that,
 * each side is switched on its own between a running look and a stopped look by its work-state
 * setter.
 */
package com.talrerix.zmj.widgets.integrateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerix.zmj.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一体机泵运行状态控件
 */
public class IntegratePumpView extends FrameLayout {
    /**
     * Injected from the inflated layout in the constructor; null before that.
     */
    @ViewInject(R.id.tv_pump_name_left)
    private TextView mTvNameLeftPump;
    @ViewInject(R.id.tv_pump_name_right)
    private TextView mTvNameRightPump;
    @ViewInject(R.id.pump_state_left)
    private TextView mTvStateLeftPump;
    @ViewInject(R.id.pump_state_right)
    private TextView mTvStateRightPump;
    @ViewInject(R.id.iv_pump_state_light_left)
    private ImageView mIvLeftLightState;
    @ViewInject(R.id.iv_pump_state_light_right)
    private ImageView mIvRightLightState;
    @ViewInject(R.id.iv_pump_state_body_left)
    private ImageView mIvLeftBodyState;
    @ViewInject(R.id.iv_pump_state_body_right)
    private ImageView mIvRightBodyState;

    /**
     * Default names, used when the attributes are absent; init adds the colon afterward.
     */
    private String mLeftPumpName = "#泵";
    private String mRightPumpName = "#泵";

    /**
     * Used to load the light drawables and the state strings.
     */
    private Context mCxt;

    public IntegratePumpView(@NonNull Context context) {
        this(context, null);
    }

    public IntegratePumpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.IntegratePumpView, 0, 0);
        // keep the default names when the attributes are not set
        String leftPumpName = typedArray.getString(R.styleable.IntegratePumpView_pump_left_name);
        if (leftPumpName != null) {
            mLeftPumpName = leftPumpName;
        }
        String rightPumpName = typedArray.getString(R.styleable.IntegratePumpView_pump_right_name);
        if (rightPumpName != null) {
            mRightPumpName = rightPumpName;
        }
        typedArray.recycle();
        mCxt = context;
        // Injection needs the inflated children, and init needs the injected fields, so these
        // three steps must keep this order.
        LayoutInflater.from(context).inflate(R.layout.view_integrate_pump,
                this, true);
        x.view().inject(this, this);
        init();
    }

    private void init() {
        // A colon is appended only when missing: a name "1" becomes "1:", while "1:" stays the
        // same.
        if (!mLeftPumpName.endsWith(":")) {
            mLeftPumpName = mLeftPumpName + ":";
        }
        if (!mRightPumpName.endsWith(":")) {
            mRightPumpName = mRightPumpName + ":";
        }
        mTvNameLeftPump.setText(mLeftPumpName);
        mTvNameRightPump.setText(mRightPumpName);
    }

    /**
     * 设置左边泵运行状态
     */
    public synchronized void setLeftPumpWorkState(boolean isRunning) {
        // Running sets the green body and light images and the running text; otherwise the red
        // images and the stop text are set. Both work-state setters synchronize on this view, so
        // concurrent calls to either side run one at a time.
        if (isRunning) {
            mIvLeftBodyState.setImageResource(R.drawable.beng_greenlight);
            mIvLeftLightState.setImageDrawable(ContextCompat.getDrawable(mCxt,
                    R.drawable.ic_left_greenlight));
            mTvStateLeftPump.setText(mCxt.getString(R.string.integrate_pump_running));
        } else {
            mIvLeftBodyState.setImageResource(R.drawable.beng_redlight);
            mIvLeftLightState.setImageDrawable(ContextCompat.getDrawable(mCxt,
                    R.drawable.ic_left_redlight));
            mTvStateLeftPump.setText(mCxt.getString(R.string.integrate_pump_stop));
        }
    }

    /**
     * 设置右边泵运行状态
     */
    public synchronized void setRightPumpWorkState(boolean isRunning) {
        // Mirrors the left setter, using the right side's views.
        if (isRunning) {
            mIvRightBodyState.setImageResource(R.drawable.beng_greenlight);
            mIvRightLightState.setImageDrawable(ContextCompat.getDrawable(mCxt,
                    R.drawable.ic_left_greenlight));
            mTvStateRightPump.setText(mCxt.getString(R.string.integrate_pump_running));
        } else {
            mIvRightBodyState.setImageResource(R.drawable.beng_redlight);
            mIvRightLightState.setImageDrawable(ContextCompat.getDrawable(mCxt,
                    R.drawable.ic_left_redlight));
            mTvStateRightPump.setText(mCxt.getString(R.string.integrate_pump_stop));
        }
    }
}
