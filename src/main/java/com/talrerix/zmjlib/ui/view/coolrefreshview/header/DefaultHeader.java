/*
 * Pull-to-refresh header for CoolRefreshView with an arrow, a progress bar, a tip line and a
 * last-refresh-time line, switched as the view reports pull start, movement, refreshing and
 * completion. The arrow flips with two linear 150 ms rotations, and isDownArrow tracks its current
 * direction so a flip runs once per threshold crossing. Last refresh times are saved through
 * DefaultHeaderSP under the view's tag, which must be a String or null; with a null or empty tag
 * nothing is read or written. createHeaderView must run before any callback, because it fills
 * every view field the callbacks use.
 */
package com.talrerix.zmjlib.ui.view.coolrefreshview.header;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.coolrefreshview.CoolRefreshView;
import com.talrerix.zmjlib.ui.view.coolrefreshview.PullHeader;
import com.blankj.utilcode.util.TimeUtils;

/**
 * 下拉组件的默认的头部
 */
public class DefaultHeader implements PullHeader {
    private View headerView;
    private Context mCxt;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    /**
     * Duration in milliseconds of each arrow rotation. It is read only when the animations are
     * built.
     */
    private int mRotateAniTime = 150;

    private ImageView imgvArrow;
    private ProgressBar probarHeader;
    private TextView txtvTip;
    private TextView txtvTime;

    /**
     * True while the arrow is in its resting, unrotated direction. onPullBegin sets it back to
     * true on every new pull.
     */
    private boolean isDownArrow = true;

    private Config config;

    /**
     * Distances come from the header's measured height, using integer division before the float
     * multiply. For a 100 px header: refresh threshold (100/3)*1.2f = 33*1.2 = 39.6, truncated to
     * 39 px; kept height while loading 33 px; total distance 100 px.
     */
    public DefaultHeader() {
        config = new DefaultConfig() {
            @Override
            public int offsetToRefresh(CoolRefreshView pull, View header) {
                return (int) (header.getMeasuredHeight()/ 3 * 1.2f);
            }

            @Override
            public int offsetToKeepHeaderWhileLoading(CoolRefreshView pull, View header) {
                return header.getMeasuredHeight() / 3;
            }

            @Override
            public int totalDistance(CoolRefreshView pull, View header) {
                return header.getMeasuredHeight();
            }
        };
    }

    @Override
    public View createHeaderView(CoolRefreshView pull) {
        mCxt = pull.getContext();
        headerView = LayoutInflater.from(mCxt).inflate(R.layout.view_default_header, pull, false);
        imgvArrow = (ImageView) headerView.findViewById(R.id.imgv_default_header_rotate);
        probarHeader = (ProgressBar) headerView.findViewById(R.id.probar_default_header_progressbar);
        txtvTip = (TextView) headerView.findViewById(R.id.txtv_default_header_tip);
        txtvTime = (TextView) headerView.findViewById(R.id.txtv_default_header_time);

        // Rotates from 0 to -180 degrees with 0.5f pivot values. fillAfter keeps the arrow turned
        // once the animation ends, so the reverse rotation that starts at -180 continues from
        // where this one stopped.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RESTART , 0.5f, RotateAnimation.RESTART , 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RESTART , 0.5f, RotateAnimation.RESTART , 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);

        imgvArrow.setAnimation(mFlipAnimation);

        // Stamping the current time at creation means the first pull shows the time elapsed since
        // the header was built, instead of hiding the time line.
        String refreshTag = (String) pull.getTag();
        if (!TextUtils.isEmpty(refreshTag)) {
            DefaultHeaderSP.setUpdateTime(mCxt, refreshTag, TimeUtils.getNowMills());
        }

        return headerView;
    }

    @Override
    public void onPullBegin(CoolRefreshView pull) {
        // Each pull starts in the down-arrow state, with the spinner hidden.
        txtvTip.setText(getResources().getString(R.string.keep_pulling_down));
        imgvArrow.setVisibility(View.VISIBLE);
        probarHeader.setVisibility(View.GONE);
        isDownArrow = true;

        String refreshTag = (String) pull.getTag();
        if (TextUtils.isEmpty(refreshTag)) {
            txtvTime.setVisibility(View.GONE);
        } else {
            long refreshTime = DefaultHeaderSP.getUpdateTime(mCxt, refreshTag);
            // DefaultHeaderSP returns -1 when nothing has been stored for this tag, so the time
            // line stays hidden.
            if (refreshTime < 0) {
                txtvTime.setVisibility(View.GONE);
            } else {
                String timeStr = TimeUtils.getFriendlyTimeSpanByNow(refreshTime);
                txtvTime.setVisibility(View.VISIBLE);
                txtvTime.setText(String.format(getResources().getString(R.string.refresh_time_tip), timeStr));
            }
        }
    }

    @Override
    public void onPositionChange(CoolRefreshView pull, int status, int dy, int currentDistance) {
        // The threshold is recomputed on every move from the current measured height.
        int OffsetToRefresh = getConfig().offsetToRefresh(pull, headerView);
        // status 2: pulling, not yet refreshing
        if (status == 2) {
            // Below the threshold the arrow turns back down, but only if it is up. The isDownArrow
            // guards stop the animation from restarting on every move event. With a 39 px
            // threshold, moving from 38 to 40 px flips the arrow up once, and going back to 38
            // flips it down once.
            if (currentDistance < OffsetToRefresh) {
                if (!isDownArrow) {
                    txtvTip.setText(getResources().getString(R.string.keep_pulling_down));
                    imgvArrow.clearAnimation();
                    imgvArrow.startAnimation(mReverseFlipAnimation);
                    isDownArrow = true;
                }
            } else {
                if (isDownArrow) {
                    txtvTip.setText(getResources().getString(R.string.release_to_refresh));
                    imgvArrow.clearAnimation();
                    imgvArrow.startAnimation(mFlipAnimation);
                    isDownArrow = false;
                }
            }
        }
    }

    @Override
    public void onRefreshing(CoolRefreshView pull) {
        // clearAnimation drops the filled-after rotation, so the arrow is unrotated when it is
        // shown again on the next pull.
        txtvTip.setText(getResources().getString(R.string.refreshing));
        txtvTime.setVisibility(View.GONE);
        imgvArrow.clearAnimation();
        imgvArrow.setVisibility(View.GONE);
        probarHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset(CoolRefreshView pull, boolean pullRelease) {
    }

    @Override
    public void onPullRefreshComplete(CoolRefreshView pull) {
        // Saving the time here lets the next onPullBegin show the span since this refresh
        // finished.
        txtvTip.setText(getResources().getString(R.string.refresh_completely));
        imgvArrow.setVisibility(View.GONE);
        imgvArrow.clearAnimation();
        probarHeader.setVisibility(View.GONE);

        String refreshTag = (String) pull.getTag();

        if (!TextUtils.isEmpty(refreshTag)) {
            DefaultHeaderSP.setUpdateTime(mCxt, refreshTag, TimeUtils.getNowMills());
        }

    }

    /**
     * headerView is set only in createHeaderView, so calling this earlier throws a
     * NullPointerException.
     */
    private Resources getResources() {
        return headerView.getResources();
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
