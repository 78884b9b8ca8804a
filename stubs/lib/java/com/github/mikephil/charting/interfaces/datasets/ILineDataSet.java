package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for MPAndroidChart 3.0.x's ILineDataSet, part of a plain renderer: the type under which
 * LineData holds its LineDataSets.
 */
public interface ILineDataSet {
}
