package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's CombinedData, part of a plain renderer: line data and bar
 * data shown on the same axes. Its data sets are the line sets followed by the bar sets.
 */
public class CombinedData extends ChartData<DataSet<?>> {

    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    @Override
    public List<DataSet<?>> getDataSets() {
        List<DataSet<?>> all = new ArrayList<>();
        if (mLineData != null) {
            for (Object set : mLineData.getDataSets()) {
                all.add((DataSet<?>) set);
            }
        }
        if (mBarData != null) {
            all.addAll(mBarData.getDataSets());
        }
        return all;
    }
}
