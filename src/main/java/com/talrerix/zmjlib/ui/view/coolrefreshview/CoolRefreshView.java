package com.talrerix.zmjlib.ui.view.coolrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a screen's content that MVCCoolHelper loads. It must sit in a parent layout,
 * where the load view takes its place. Every screen turns pulling off (setEnabled(false)), so it
 * holds its content and nothing more.
 */
public class CoolRefreshView extends FrameLayout {

    public CoolRefreshView(Context context) {
        super(context);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
