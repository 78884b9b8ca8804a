/*
 * Holds one spinner entry: an id, display text and a drawable, each with its own getter and setter
 * and no checks, so any of them may be null.
 */
package com.talrerix.zmjlib.ui.view.commontoolbar;

import android.graphics.drawable.Drawable;

/**
 * Toolbar下拉列表的一项：文字、图片和调用者自己的id
 */
public class ToolbarSpinnerBean {

    private String id;
    private String text;
    private Drawable drawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
