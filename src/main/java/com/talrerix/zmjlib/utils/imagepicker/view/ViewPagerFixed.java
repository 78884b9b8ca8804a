/*
 * Subclasses ViewPager only to pass both constructors through to it unchanged, so it can be built
 * from code or from an XML layout.
 */
package com.talrerix.zmjlib.utils.imagepicker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The preview's pager of images.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
