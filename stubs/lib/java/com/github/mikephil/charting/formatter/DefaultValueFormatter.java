package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart 3.0.x's DefaultValueFormatter, part of a plain renderer: a value
 * with a fixed number of decimals and grouped thousands. Also the axes' default.
 */
public class DefaultValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private int mDigits;

    public DefaultValueFormatter(int digits) {
        mDigits = digits;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return Utils.formatNumber(value, mDigits, true);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return Utils.formatNumber(value, mDigits, true);
    }
}
