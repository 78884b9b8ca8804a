package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x's BarData, part of a plain renderer: the bar sets of a chart.
 * Sets at the same x are drawn over each other, each from zero.
 */
public class BarData extends ChartData<BarDataSet> {
}
