/*
 * Displays two pumps side by side, each with an oil temperature, oil pressure and oil level text,
 * plus a name read from layout attributes. Each value setter stores its text with the unit
 * appended when missing, then renders it. Temperature and pressure go through a load method that
 * adds a normal or alarm label, chosen by a per-side flag. Either the value setter or the alarm
 * setter can therefore be called first, and the other redraws with the stored state. Oil level has
 * no label and is written straight to its view.
 */
package com.talrerix.zmj.widgets.integrateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一体机泵参数显示控件
 */
public class IntegratePumpParamView extends FrameLayout {
    /**
     * Filled by xUtils injection in the constructor from the inflated layout; each field is null
     * until then.
     */
    @ViewInject(R.id.tv_pump_name_up)
    private TextView mTvNameLeftPump;
    @ViewInject(R.id.tv_pump_name_down)
    private TextView mTvNameRightPump;
    @ViewInject(R.id.tv_pump_oil_temp_left)
    private TextView mTvLeftOilTemp;
    @ViewInject(R.id.tv_pump_oil_temp_right)
    private TextView mTvRightOilTemp;
    @ViewInject(R.id.tv_pump_oil_pressure_left)
    private TextView mTvLeftOilPressure;
    @ViewInject(R.id.tv_pump_oil_pressure_right)
    private TextView mTvRightOilPressure;
    @ViewInject(R.id.tv_pump_oil_level_left)
    private TextView mTvLeftOilLevel;
    @ViewInject(R.id.tv_pump_oil_level_right)
    private TextView mTvRightOilLevel;

    /**
     * The temperature and pressure flags choose the label prefix; they start false, so values
     * render with the normal label until an alarm setter is called.
     */
    private boolean isLeftOilTempAlarm;
    private boolean isRightOilTempAlarm;
    private boolean isLeftOilPressureAlarm;
    private boolean isRightOilPressureAlarm;
    private boolean isLeftOilLevelAlarm;
    private boolean isRightOilLevelAlarm;

    /**
     * Units appended by the setters when a value lacks them.
     */
    private static final String DW_TEMP = "℃";
    private static final String DW_PRESSURE = "MPa";
    private static final String DW_LEVEL = "cm";

    /**
     * Last value per field, always ending in its unit; it starts as the bare unit, so an alarm
     * toggle before any value renders just the label and the unit.
     */
    private String leftOilTemp = DW_TEMP;
    private String rightOilTemp = DW_TEMP;
    private String leftOilPressure = DW_PRESSURE;
    private String rightOilPressure = DW_PRESSURE;
    private String leftOilLevel = DW_LEVEL;
    private String rightOilLevel = DW_LEVEL;

    /**
     * Defaults kept when the layout gives no name attribute.
     */
    private String mLeftPumpName = "#泵";
    private String mRightPumpName = "#泵";

    /**
     * Kept to look up the label string resources at render time.
     */
    private Context mCxt;

    public IntegratePumpParamView(@NonNull Context context) {
        this(context, null);
    }

    public IntegratePumpParamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A name not given keeps its default. The array is recycled once both names are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.IntegratePumpParamView, 0, 0);
        if (typedArray.hasValue(R.styleable.IntegratePumpParamView_pump_left_name)) {
            mLeftPumpName = typedArray.getString(R.styleable.IntegratePumpParamView_pump_left_name);
        }
        if (typedArray.hasValue(R.styleable.IntegratePumpParamView_pump_right_name)) {
            mRightPumpName = typedArray.getString(R.styleable.IntegratePumpParamView_pump_right_name);
        }
        typedArray.recycle();
        mCxt = context;
        // Inflating with attach true makes the layout's children children of this view; injection
        // must follow it or the fields stay null, and init must follow injection.
        LayoutInflater.from(context).inflate(R.layout.view_integrate_pump_params,
                this, true);
        x.view().inject(this, this);
        init();
    }

    /**
     * Names are written as given, with no suffix added.
     */
    private void init() {
        mTvNameLeftPump.setText(mLeftPumpName);
        mTvNameRightPump.setText(mRightPumpName);
    }

    /**
     * Null is ignored and the last value stays shown. Otherwise the unit is added only when
     * absent: "45" becomes "45℃", while "45℃" is kept as is, so callers may pass either form.
     */
    public void setLeftOilTemp(String leftOilTemp) {
        if (leftOilTemp != null) {
            this.leftOilTemp = leftOilTemp;
            if (!this.leftOilTemp.endsWith(DW_TEMP)) {
                this.leftOilTemp = this.leftOilTemp + DW_TEMP;
            }
            loadLeftOilTemp();
        }
    }

    /**
     * Picks the label resource by the current alarm flag, then appends the stored value, e.g. the
     * normal label followed by "45℃".
     */
    private void loadLeftOilTemp() {
        if (isLeftOilTempAlarm) {
            mTvLeftOilTemp.setText(mCxt.getString(R.string.pump_station_oil_temp_alarm) + leftOilTemp);
        } else {
            mTvLeftOilTemp.setText(mCxt.getString(R.string.pump_station_oil_temp_normal) + leftOilTemp);
        }
    }

    /**
     * Same rules as the left setter, applied to the right fields.
     */
    public void setRightOilTemp(String rightOilTemp) {
        if (rightOilTemp != null) {
            this.rightOilTemp = rightOilTemp;
            if (!this.rightOilTemp.endsWith(DW_TEMP)) {
                this.rightOilTemp = this.rightOilTemp + DW_TEMP;
            }
            loadRightOilTemp();
        }
    }

    private void loadRightOilTemp() {
        if (isRightOilTempAlarm) {
            mTvRightOilTemp.setText(mCxt.getString(R.string.pump_station_oil_temp_alarm) + rightOilTemp);
        } else {
            mTvRightOilTemp.setText(mCxt.getString(R.string.pump_station_oil_temp_normal) + rightOilTemp);
        }
    }

    /**
     * Redraws at once with the stored value, so the flag and the value may be set in either order.
     */
    public void setLeftOilTempAlarm(boolean isAlarm) {
        this.isLeftOilTempAlarm = isAlarm;
        loadLeftOilTemp();
    }

    public void setRightOilTempAlarm(boolean isAlarm) {
        this.isRightOilTempAlarm = isAlarm;
        loadRightOilTemp();
    }

    /**
     * Pressure follows the temperature rules with the MPa unit: "12.5" shows as "12.5MPa", and
     * null keeps the old text.
     */
    public void setLeftOilPressure(String leftOilPressure) {
        if (leftOilPressure != null) {
            this.leftOilPressure = leftOilPressure;
            if (!this.leftOilPressure.endsWith(DW_PRESSURE)) {
                this.leftOilPressure = this.leftOilPressure + DW_PRESSURE;
            }
            loadLeftOilPressure();
        }
    }

    private void loadLeftOilPressure() {
        if (isLeftOilPressureAlarm) {
            mTvLeftOilPressure.setText(mCxt.getString(R.string.pump_station_oil_pressure_alarm)
                    + leftOilPressure);
        } else {
            mTvLeftOilPressure.setText(mCxt.getString(R.string.pump_station_oil_pressure_normal)
                    + leftOilPressure);
        }
    }

    public void setRightOilPressure(String rightOilPressure) {
        if (rightOilPressure != null) {
            this.rightOilPressure = rightOilPressure;
            if (!this.rightOilPressure.endsWith(DW_PRESSURE)) {
                this.rightOilPressure = this.rightOilPressure + DW_PRESSURE;
            }
            loadRightOilPressure();
        }
    }

    private void loadRightOilPressure() {
        if (isRightOilPressureAlarm) {
            mTvRightOilPressure.setText(mCxt.getString(R.string.pump_station_oil_pressure_alarm)
                    + rightOilPressure);
        } else {
            mTvRightOilPressure.setText(mCxt.getString(R.string.pump_station_oil_pressure_normal)
                    + rightOilPressure);
        }
    }

    /**
     * Redraws the left pressure from the stored value with the new label.
     */
    public void setLeftOilPressureAlarm(boolean isAlarm) {
        this.isLeftOilPressureAlarm = isAlarm;
        loadLeftOilPressure();
    }

    public void setRightOilPressureAlarm(boolean isAlarm) {
        this.isRightOilPressureAlarm = isAlarm;
        loadRightOilPressure();
    }

    /**
     * Level is shown without any alarm label: "30" becomes "30cm", and null keeps the old text.
     */
    public void setLeftOilLevel(String leftOilLevel) {
        if (leftOilLevel != null) {
            this.leftOilLevel = leftOilLevel;
            if (!this.leftOilLevel.endsWith(DW_LEVEL)) {
                this.leftOilLevel = this.leftOilLevel + DW_LEVEL;
            }
            mTvLeftOilLevel.setText(this.leftOilLevel);
        }
    }

    public void setRightOilLevel(String rightOilLevel) {
        if (rightOilLevel != null) {
            this.rightOilLevel = rightOilLevel;
            if (!this.rightOilLevel.endsWith(DW_LEVEL)) {
                this.rightOilLevel = this.rightOilLevel + DW_LEVEL;
            }
            mTvRightOilLevel.setText(this.rightOilLevel);
        }
    }
}
