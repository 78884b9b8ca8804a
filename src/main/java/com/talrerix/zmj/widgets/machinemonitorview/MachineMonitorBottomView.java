/*
 * Shows the machine's bottom monitoring panel. It covers cooling water pressure, then frequency,
 * power, voltage and current for two transducers. It also covers main voltage, main current,
 * supply pressure, oil temperature and oil level for a pump motor. Each public setter passes its
 * string unchanged to one injected TextView, adding no unit or formatting, so callers supply ready
 * display text. The constructor must finish inflating and injecting before any setter runs.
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
import com.blankj.utilcode.util.CrashUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 整机数据监控页底部控件
 */
public class MachineMonitorBottomView extends FrameLayout {
    /**
     * All fields are bound by xUtils injection after inflation; they are null before that.
     */
    @ViewInject(R.id.tv_machine_monitor_cooling_water_pressure)
    private TextView mCoolingWaterPressure;
    @ViewInject(R.id.tv_machine_monitor_transducer1_frequency)
    private TextView mTrans1Frequency;
    @ViewInject(R.id.tv_machine_monitor_transducer1_power)
    private TextView mTrans1Power;
    @ViewInject(R.id.tv_machine_monitor_transducer1_voltage)
    private TextView mTrans1Voltage;
    @ViewInject(R.id.tv_machine_monitor_transducer1_current)
    private TextView mTrans1Current;
    @ViewInject(R.id.tv_machine_monitor_transducer2_frequency)
    private TextView mTrans2Frequency;
    @ViewInject(R.id.tv_machine_monitor_transducer2_power)
    private TextView mTrans2Power;
    @ViewInject(R.id.tv_machine_monitor_transducer2_voltage)
    private TextView mTrans2Voltage;
    @ViewInject(R.id.tv_machine_monitor_transducer2_current)
    private TextView mTrans2Current;
    @ViewInject(R.id.tv_machine_monitor_hight_pump_motor_main_voltage)
    private TextView mPumpMotorMainVol;
    @ViewInject(R.id.tv_machine_monitor_hight_pump_motor_main_current)
    private TextView mPumpMotorMainCurrent;
    @ViewInject(R.id.tv_machine_monitor_hight_pump_motor_supply_pressure)
    private TextView mPumpMotorSupplyPressure;
    @ViewInject(R.id.tv_machine_monitor_hight_pump_motor_oil_temp)
    private TextView mPumpMotorOilTemp;
    @ViewInject(R.id.tv_machine_monitor_hight_pump_motor_oil_level)
    private TextView mPumpMotorOilLevel;

    private Context mCxt;

    public MachineMonitorBottomView(@NonNull Context context) {
        this(context,null);
    }

    public MachineMonitorBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCxt = context;
        // Attaching to this view lets the injected ids resolve among its own children.
        LayoutInflater.from(context).inflate(R.layout.view_machine_monitor_bottom,
                this,true);
        x.view().inject(this, this);
        CrashUtils.init();
    }

    /**
     * Text goes to the view as given; e.g. "50.00" shows exactly that.
     */
    public void setTrans1Frequency(String frequency) {
        mTrans1Frequency.setText(frequency);
    }

    public void setTrans1Power(String power) {
        mTrans1Power.setText(power);
    }

    public void setTrans1Voltage(String vol) {
        mTrans1Voltage.setText(vol);
    }

    public void setTrans1Current(String current) {
        mTrans1Current.setText(current);
    }

    public void setTrans2Frequency(String frequency) {
        mTrans2Frequency.setText(frequency);
    }

    public void setTrans2Power(String power) {
        mTrans2Power.setText(power);
    }

    public void setTrans2Voltage(String vol) {
        mTrans2Voltage.setText(vol);
    }

    public void setTrans2Current(String current) {
        mTrans2Current.setText(current);
    }

    /**
     * The adjust-pump setters fill the pump-motor fields, and the oil pressure setter writes to
     * the supply-pressure view.
     */
    public void setAdjustPumpMainVol(String mainVol) {
        mPumpMotorMainVol.setText(mainVol);
    }

    public void setAdjustPumpMainCurrent(String mainCurrent) {
        mPumpMotorMainCurrent.setText(mainCurrent);
    }

    public void setAdjustPumpOilPressure(String oilPressure) {
        mPumpMotorSupplyPressure.setText(oilPressure);
    }

    public void setAdjustPumpOilTemp(String oilTemp) {
        mPumpMotorOilTemp.setText(oilTemp);
    }

    public void setAdjustPumpOilLevel(String oilLevel) {
        mPumpMotorOilLevel.setText(oilLevel);
    }

    /**
     * Cooling water pressure, written unchanged like the other values.
     */
    public void setCoolingWaterPressure(String waterPressure) {
        mCoolingWaterPressure.setText(waterPressure);
    }
}
