/*
 * Contract for building a PullHeader from a Context, plus a boolean flag named isPinContent.
 */
package com.talrerix.zmjlib.ui.view.coolrefreshview;

import android.content.Context;

public interface IPullHeaderFactory {
    PullHeader made(Context cxt);
    boolean isPinContent();
}
