package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 3.0.x's ChartData, part of a plain renderer: the data sets of one
 * chart. Its ranges are read from the sets whenever asked, so they follow every change.
 */
public class ChartData<T> {

    private List<T> mDataSets;

    public ChartData() {
        this(new ArrayList<T>());
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The set at the index, or null when there is none. */
    public T getDataSetByIndex(int index) {
        List<T> sets = getDataSets();
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public void addDataSet(T d) {
        if (d != null) {
            mDataSets.add(d);
        }
    }

    /** Nothing is cached: ranges are computed from the sets when read. */
    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
        for (T set : getDataSets()) {
            ((DataSet<?>) set).setValueTextColor(color);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) {
            count += ((DataSet<?>) set).getEntryCount();
        }
        return count;
    }

    /** The entry at the highlight's x in the highlight's data set, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set != null) {
            DataSet<?> ds = (DataSet<?>) set;
            for (int i = 0; i < ds.getEntryCount(); i++) {
                if (ds.getEntryForIndex(i).getX() == h.getX()) {
                    return ds.getEntryForIndex(i);
                }
            }
        }
        return null;
    }

    public float getXMin() {
        return range(null, true, true);
    }

    public float getXMax() {
        return range(null, true, false);
    }

    /** The y minimum of the sets on that axis, or of all sets when none is on it. */
    public float getYMin(YAxis.AxisDependency axis) {
        return range(axis, false, true);
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return range(axis, false, false);
    }

    private float range(YAxis.AxisDependency axis, boolean x, boolean min) {
        boolean onAxis = false;
        for (T set : getDataSets()) {
            onAxis |= ((DataSet<?>) set).getAxisDependency() == axis;
        }
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        boolean found = false;
        for (T set : getDataSets()) {
            DataSet<?> ds = (DataSet<?>) set;
            if (onAxis && ds.getAxisDependency() != axis) {
                continue;
            }
            for (int i = 0; i < ds.getEntryCount(); i++) {
                Entry e = ds.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
                found = true;
            }
        }
        return found ? result : 0f;
    }
}
