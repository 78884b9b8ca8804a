// Stand-in for VaryViewHelper of the com.shizhefei library (no registry serves it): shows another
// view in the place of a view (same parent, index and layout params) and puts the view back.
package com.shizhefei.view.vary;

import android.view.View;
import android.view.ViewGroup;

public class VaryViewHelper {
    private final View view;
    private View current;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;

    public VaryViewHelper(View view) {
        this.view = view;
        this.current = view;
    }

    public void showLayout(View layout) {
        if (parent == null) {
            parent = (ViewGroup) view.getParent();
            index = parent.indexOfChild(view);
            params = view.getLayoutParams();
        }
        if (layout == current) {
            return;
        }
        parent.removeView(current);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parent.addView(layout, index, params);
        current = layout;
    }

    public void restoreView() {
        if (parent != null) {
            showLayout(view);
        }
    }
}
