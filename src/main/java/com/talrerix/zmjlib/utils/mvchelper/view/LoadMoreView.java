/*
 * Footer for loading more items: init adds the default footer layout and finds its tip text, and
 * each state method then sets that text and decides whether tapping the footer triggers the
 * framework's load-more listener. Taps are wired in the normal and failed states and removed while
 * loading and once everything is loaded. This keeps a second load from starting while one is
 * running or after the end.
 */
package com.talrerix.zmjlib.utils.mvchelper.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.shizhefei.mvc.ILoadViewFactory;

public class LoadMoreView implements ILoadViewFactory.ILoadMoreView {
    protected TextView txtvTip;
    protected View.OnClickListener mListener;
    private Context mCxt;

    @Override
    public void init(ILoadViewFactory.FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener) {
        // The context comes from the content view and is used to resolve the strings in the show
        // methods, so init must run before any of them.
        mCxt = footViewHolder.getContentView().getContext();
        footViewHolder.addFootView(R.layout.view_default_footer);
        txtvTip = (TextView) footViewHolder.getContentView().findViewById(R.id.txtv_default_footer_tip);
        mListener = onClickLoadMoreListener;
        // The footer starts in the normal state, where a tap loads more.
        showNormal();
    }

    @Override
    public void showNormal() {
        txtvTip.setText(mCxt.getString(R.string.click_to_load));
        txtvTip.setOnClickListener(mListener);
    }

    @Override
    public void showNomore() {
        txtvTip.setText(mCxt.getString(R.string.load_completely));
        txtvTip.setOnClickListener(null);
    }

    @Override
    public void showLoading() {
        txtvTip.setText(mCxt.getString(R.string.loading));
        txtvTip.setOnClickListener(null);
    }

    @Override
    public void showFail(Exception exception) {
        txtvTip.setText(mCxt.getString(R.string.failed_and_reload));
        txtvTip.setOnClickListener(mListener);
    }
}
