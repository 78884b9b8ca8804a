/*
 * Full-area overlay for the loading, failed and empty states. init wraps the switch view in a
 * VaryViewHelper and inflates a single layout that holds a loading animation, a tip image and a
 * tip text. Each show method reconfigures that same layout and puts it in place of the content,
 * and restore puts the content back. The loading state starts the frame animation and hides the
 * tip image. The failed and empty states stop the animation and show an image that reruns the
 * refresh listener when tapped, while tipFail only shows a toast and leaves the current view as it
 * is.
 */
package com.talrerix.zmjlib.utils.mvchelper.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.blankj.utilcode.util.ToastUtils;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;

/**
 * 初始的层
 */
public class LoadView implements ILoadViewFactory.ILoadView {

    /**
     * Puts viewRoot in place of the switch view and back again.
     */
    private VaryViewHelper helper;
    private Context mCxt;
    private View.OnClickListener mListener;
    private View viewRoot;
    private ImageView imgvLoading;
    private ImageView imgvTip;
    private TextView txtvTip;

    /**
     * String and drawable resource ids shown for empty data; the no-argument constructor uses
     * mvc_empty for both.
     */
    private int mEmptyStr;
    private int mEmptyImg;

    public LoadView() {
        this(R.string.mvc_empty, R.drawable.mvc_empty);
    }

    public LoadView(int emptyStr, int emptyImgdrawable) {
        this.mEmptyStr = emptyStr;
        this.mEmptyImg = emptyImgdrawable;
    }


    @Override
    public void init(View switchView, View.OnClickListener onClickRefreshListener) {
        // The application context is used both to inflate the overlay and to read strings.
        mCxt = switchView.getContext().getApplicationContext();
        mListener = onClickRefreshListener;
        helper = new VaryViewHelper(switchView);
        // Inflated without a parent; it is shown only when passed to helper.showLayout.
        viewRoot = LayoutInflater.from(mCxt).inflate(R.layout.view_mvc_helper, null);
        imgvLoading = (ImageView) viewRoot.findViewById(R.id.imgv_mvc_helper_loading);
        imgvTip = (ImageView) viewRoot.findViewById(R.id.imgv_mvc_helper_tip);
        txtvTip = (TextView) viewRoot.findViewById(R.id.txtv_mvc_helper);
    }

    @Override
    public void restore() {
        helper.restoreView();
    }

    @Override
    public void showLoading() {

        imgvLoading.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException. The isRunning check keeps repeated calls from restarting an
        // animation that is already playing.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgvLoading.getBackground();
        if(!animationDrawable.isRunning()){
            animationDrawable.start();
        }
        imgvTip.setVisibility(View.GONE);
        txtvTip.setText(mCxt.getString(R.string.loading));
        helper.showLayout(viewRoot);
    }

    @Override
    public void tipFail(Exception e) {
        ToastUtils.showShort(R.string.failed_and_reload);
    }

    @Override
    public void showFail(Exception e) {

        imgvLoading.setVisibility(View.GONE);
        // The animation is stopped because the loading image is hidden in this state.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgvLoading.getBackground();
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }

        imgvTip.setVisibility(View.VISIBLE);
        // The failed state uses a fixed network-error image whatever the exception type.
        imgvTip.setImageResource(R.drawable.mvc_error_network);
        imgvTip.setOnClickListener(mListener);

        txtvTip.setText(mCxt.getString(R.string.failed_and_reload));
        helper.showLayout(viewRoot);
    }

    @Override
    public void showEmpty() {

        imgvLoading.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) imgvLoading.getBackground();
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }

        imgvTip.setVisibility(View.VISIBLE);
        imgvTip.setImageResource(mEmptyImg);
        // Tapping the empty image also reruns refresh, through the same listener as the failed
        // state.
        imgvTip.setOnClickListener(mListener);

        txtvTip.setText(mCxt.getString(mEmptyStr));
        helper.showLayout(viewRoot);
    }

}
