/*
 * Shows twelve live readings, six for a left unit and six for a right one, each as a ScaleView
 * gauge paired with a TextView label. Every value setter pushes the same float to the gauge and to
 * its label. Range setters touch only the gauges, so a label always shows the raw value even when
 * it lies outside the gauge range. The constructor inflates the layout, injects the fields with
 * xUtils and then applies starting ranges to the four current gauges, so every field is filled
 * before any setter can run.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MachineMonitorSecondView extends FrameLayout {

    @ViewInject(R.id.sv_machine_monitor_left_cut_temperature)
    private ScaleView mSvLeftCutT;
    @ViewInject(R.id.sv_machine_monitor_left_cut_current)
    private ScaleView mSvLeftCutA;
    @ViewInject(R.id.sv_machine_monitor_left_motor_current)
    private ScaleView mSvLeftMotorA;
    @ViewInject(R.id.sv_machine_monitor_left_oil_tank_temperature)
    private ScaleView mSvLeftOilTankT;
    @ViewInject(R.id.sv_machine_monitor_left_motor_temperature)
    private ScaleView mSvLeftMotorT;
    @ViewInject(R.id.sv_machine_monitor_left_rocker_oil_temperature)
    private ScaleView mSvLeftRockerArmOilT;

    /**
     * Labels paired one-to-one with the left gauges above; each value setter writes the same
     * number to both members of a pair.
     */
    @ViewInject(R.id.tv_machine_monitor_left_cut_temperature)
    private TextView mTvLeftCutT;
    @ViewInject(R.id.tv_machine_monitor_left_cut_current)
    private TextView mTvLeftCutA;
    @ViewInject(R.id.tv_machine_monitor_left_motor_current)
    private TextView mTvLeftMotorA;
    @ViewInject(R.id.tv_machine_monitor_left_oil_tank_temperature)
    private TextView mTvLeftOilTankT;
    @ViewInject(R.id.tv_machine_monitor_left_motor_temperature)
    private TextView mTvLeftMotorT;
    @ViewInject(R.id.tv_machine_monitor_left_rocker_oil_temperature)
    private TextView mTvLeftRockerArmOilT;

    /**
     * Right-side gauges, injected the same way as the left ones.
     */
    @ViewInject(R.id.sv_machine_monitor_right_cut_temperature)
    private ScaleView mSvRightCutT;
    @ViewInject(R.id.sv_machine_monitor_right_cut_current)
    private ScaleView mSvRightCutA;
    @ViewInject(R.id.sv_machine_monitor_right_motor_current)
    private ScaleView mSvRightMotorA;
    @ViewInject(R.id.sv_machine_monitor_right_oil_tank_temperature)
    private ScaleView mSvRightOilTankT;
    @ViewInject(R.id.sv_machine_monitor_right_motor_temperature)
    private ScaleView mSvRightMotorT;
    @ViewInject(R.id.sv_machine_monitor_right_rocker_oil_temperature)
    private ScaleView mSvRightRockerArmOilT;

    /**
     * Right-side labels, declared in a different order from the gauges; the setters below define
     * which label goes with which gauge.
     */
    @ViewInject(R.id.tv_machine_monitor_right_cut_temperature)
    private TextView mTvRightCutT;
    @ViewInject(R.id.tv_machine_monitor_right_cut_current)
    private TextView mTvRightCutA;
    @ViewInject(R.id.tv_machine_monitor_right_oil_tank_temperature)
    private TextView mTvRightOilTankT;
    @ViewInject(R.id.tv_machine_monitor_right_motor_temperature)
    private TextView mTvRightMotorT;
    @ViewInject(R.id.tv_machine_monitor_right_rocker_oil_temperature)
    private TextView mTvRihgtRockerArmOilT;
    @ViewInject(R.id.tv_machine_monitor_right_motor_current)
    private TextView mTvRightMotorA;

    private Context mCxt;
    /**
     * Shared by every value setter: two fixed decimals with grouping, so 1234.5 shows as 1,234.50
     * and 0 as 0.00, using the default locale's symbols. DecimalFormat is not thread-safe, so it
     * should be used only from the UI thread, like the views it feeds.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    public MachineMonitorSecondView(@NonNull Context context) {
        // Passes null attrs so both constructors share the inflate, inject and init sequence.
        this(context, null);
    }

    public MachineMonitorSecondView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        // Attaches the layout as children of this view; this must happen before injection, which
        // looks the ids up among these children.
        LayoutInflater.from(context).inflate(R.layout.view_machine_monitor_second, this, true);
        // Fills every @ViewInject field from the inflated children; init() and every setter would
        // throw NullPointerException if this step were skipped or moved after init().
        x.view().inject(this, this);
        init();
    }

    /**
     * Sets a starting range only for the four current gauges; the temperature gauges keep
     * ScaleView's own range until one of their max setters is called.
     */
    private void init() {
        // 默认0-200
        setLeftCutAMax(200);
        setLeftCutAMin(0);
        setLeftMotorAMax(200);
        setLeftMotorAMin(0);
        setRightCutAMax(200);
        setRightCutAMin(0);
        setRightMotorAMax(200);
        setRightMotorAMin(0);
    }

    /**
     * Updates gauge and label together, but only the label is rounded: 85.456f goes to the gauge
     * as is and reads 85.46 in the label.
     */
    public void setLeftCutT(float curValue) {
        mSvLeftCutT.setValue(curValue);
        mTvLeftCutT.setText(df.format(curValue));
    }

    public void setLeftCutA(float curValue) {
        mSvLeftCutA.setValue(curValue);
        mTvLeftCutA.setText(df.format(curValue));
    }

    public void setLeftMotorA(float curValue) {
        mSvLeftMotorA.setValue(curValue);
        mTvLeftMotorA.setText(df.format(curValue));
    }

    public void setLeftOilTankT(float curValue) {
        mSvLeftOilTankT.setValue(curValue);
        mTvLeftOilTankT.setText(df.format(curValue));
    }

    public void setLeftMotorT(float curValue) {
        mSvLeftMotorT.setValue(curValue);
        mTvLeftMotorT.setText(df.format(curValue));
    }

    public void setLeftRockerArmOilT(float curValue) {
        mSvLeftRockerArmOilT.setValue(curValue);
        mTvLeftRockerArmOilT.setText(df.format(curValue));
    }

    /**
     * Changes only the gauge; the label is unaffected, and a value above the new max still prints
     * in full.
     */
    public void setLeftCutTMax(int max) {
        mSvLeftCutT.setmMaxValue(max);
    }

    public void setLeftCutAMax(int max) {
        mSvLeftCutA.setmMaxValue(max);
    }

    /**
     * Min setters exist only for the current gauges; the temperature gauges expose only a max.
     */
    public void setLeftCutAMin(int min) {
        mSvLeftCutA.setmMinValue(min);
    }

    public void setLeftMotorTMax(int max) {
        mSvLeftMotorT.setmMaxValue(max);
    }

    public void setLeftMotorAMax(int max) {
        mSvLeftMotorA.setmMaxValue(max);
    }

    public void setLeftMotorAMin(int min) {
        mSvLeftMotorA.setmMinValue(min);
    }

    public void setLeftOilTankTMax(int max) {
        mSvLeftOilTankT.setmMaxValue(max);
    }

    public void setLeftRockerArmOilTMax(int max) {
        mSvLeftRockerArmOilT.setmMaxValue(max);
    }

    /**
     * Right-side mirror of the left value setters, each bound to its own gauge and label pair.
     */
    public void setRightCutT(float curValue) {
        mSvRightCutT.setValue(curValue);
        mTvRightCutT.setText(df.format(curValue));
    }

    public void setRightCutA(float curValue) {
        mSvRightCutA.setValue(curValue);
        mTvRightCutA.setText(df.format(curValue));
    }

    public void setRightMotorT(float curValue) {
        mSvRightMotorT.setValue(curValue);
        mTvRightMotorT.setText(df.format(curValue));
    }

    public void setRightMotorA(float curValue) {
        mSvRightMotorA.setValue(curValue);
        mTvRightMotorA.setText(df.format(curValue));
    }

    public void setRightOilTankT(float curValue) {
        mSvRightOilTankT.setValue(curValue);
        mTvRightOilTankT.setText(df.format(curValue));
    }

    public void setRightRockerArmOilT(float curValue) {
        mSvRightRockerArmOilT.setValue(curValue);
        // mTvRihgtRockerArmOilT is the label injected from the right rocker oil temperature id.
        mTvRihgtRockerArmOilT.setText(df.format(curValue));
    }

    /**
     * Right-side range setters mirror the left ones and, as there, change only the gauge.
     */
    public void setRightCutTMax(int max) {
        mSvRightCutT.setmMaxValue(max);
    }

    public void setRightCutAMax(int max) {
        mSvRightCutA.setmMaxValue(max);
    }

    public void setRightCutAMin(int min) {
        mSvRightCutA.setmMinValue(min);
    }

    public void setRightMotorTMax(int max) {
        mSvRightMotorT.setmMaxValue(max);
    }

    public void setRightMotorAMax(int max) {
        mSvRightMotorA.setmMaxValue(max);
    }

    public void setRightMotorAMin(int min) {
        mSvRightMotorA.setmMinValue(min);
    }

    public void setRightOilTankTMax(int max) {
        mSvRightOilTankT.setmMaxValue(max);
    }

    public void setRightRockerArmOilTMax(int max) {
        mSvRightRockerArmOilT.setmMaxValue(max);
    }
}
