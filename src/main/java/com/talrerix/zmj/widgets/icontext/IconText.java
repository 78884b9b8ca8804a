/*
 * TextView that replaces its typeface with the icon font loaded from the app assets at
 * iconfonts/iconfont.ttf, so the characters in its text render as icon glyphs.
 */
package com.talrerix.zmj.widgets.icontext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * iconfont 字体
 *
 */
public class IconText extends TextView {
  public IconText(Context context) {
    super(context);
    // Skipped when the view is shown in an editing tool, so the font asset is not loaded there and
    // the default font is used.
    if (!isInEditMode()) {
      setIconTypeFace();
    }
  }

  public IconText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      setIconTypeFace();
    }
  }

  public IconText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      setIconTypeFace();
    }
  }

  /**
   * 设置字体
   */
  private void setIconTypeFace() {
    Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(),
        "iconfonts/iconfont.ttf");
    setTypeface(iconfont);
  }
}
