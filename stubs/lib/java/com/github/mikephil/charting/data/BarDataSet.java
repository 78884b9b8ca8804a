package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarDataSet, part of a plain renderer: a series of bars. A
 * stacked bar at entry i with n values takes colours getColor(i * n) to getColor(i * n + n - 1).
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
