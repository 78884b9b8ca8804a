package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stand-in for MPAndroidChart 3.0.x's IMarker, part of a plain renderer: what a chart draws at its
 * selected entry.
 */
public interface IMarker {

    /** Where the marker's top left stands from the entry's point, in pixels. */
    MPPointF getOffset();

    /** Called with the selected entry before each drawing. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
