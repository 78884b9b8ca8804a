/*
 * An overlay that offers five consecutive support numbers around the current one. setData fills
 * the window of positions, and tapping a label hides the overlay and reports that label's 0-based
 * position to the listener. Tapping anywhere else on the overlay only hides it. The panel width is
 * fixed in the constructor at three quarters of the screen's shorter side.
 */
package com.talrerix.zmj.activity.realtimemonitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.blankj.utilcode.util.ScreenUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShadeView extends FrameLayout {
    @ViewInject(R.id.ll_relatime_shade)
    private LinearLayout llParent;
    @ViewInject(R.id.tv_relatime_shade_1st)
    private TextView tv1st;
    @ViewInject(R.id.tv_relatime_shade_2nd)
    private TextView tv2nd;
    @ViewInject(R.id.tv_relatime_shade_3rd)
    private TextView tv3rd;
    @ViewInject(R.id.tv_relatime_shade_4th)
    private TextView tv4th;
    @ViewInject(R.id.tv_relatime_shade_5th)
    private TextView tv5th;

    /**
     * Holds 0-based support indices; the labels show each one plus 1.
     */
    private int[] postions;
    private OnShadeItemClickListener mListener;

    public ShadeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater
                .from(context)
                .inflate(R.layout.view_relatime_shade, this, true);
        // Besides the fields, this also binds the @Event handler getEvent to the five labels.
        x.view().inject(this, this);

        postions = new int[5];

        // Using the shorter side keeps the panel the same size in either orientation; on a 1080 x
        // 1920 screen it is 1080 * 3 / 4 = 810 px wide.
        int width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());

        // llParent sits directly inside this FrameLayout, so its params are
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (LayoutParams) llParent.getLayoutParams();
        lp.width = width * 3 / 4;
        llParent.setLayoutParams(lp);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE hides the overlay but keeps its place in the layout.
                setVisibility(INVISIBLE);
            }
        });
    }

    public void setData(int currentIndex, int totalLenth) {
        int stratPos;
        // Builds a window of five 0-based positions, centred on currentIndex where possible and
        // clamped at the ends. With a total of 100, index 10 gives 8–12, index 1 gives 0–4, and
        // index 98, 99 or 100 gives 95–99. It expects totalLenth to be at least 5.
        if (currentIndex == 0 || currentIndex == 1) {
            stratPos = 0;
        } else if (currentIndex >= totalLenth - 2) {
            stratPos = totalLenth - 5;
        } else {
            stratPos = currentIndex - 2;
        }

        for (int i = 0; i < 5; i++) {
            postions[i] = stratPos + i;
        }

        // Labels are 1-based, so the window 8–12 is shown as supports 9 to 13.
        tv1st.setText("支架\n" + (postions[0] + 1));
        tv2nd.setText("支架\n" + (postions[1] + 1));
        tv3rd.setText("支架\n" + (postions[2] + 1));
        tv4th.setText("支架\n" + (postions[3] + 1));
        tv5th.setText("支架\n" + (postions[4] + 1));
    }

    @Event(type = OnClickListener.class,
            value = {R.id.tv_relatime_shade_1st, R.id.tv_relatime_shade_2nd, R.id.tv_relatime_shade_3rd, R.id.tv_relatime_shade_4th, R.id.tv_relatime_shade_5th})
    private void getEvent(View v) {
        // With no listener set, tapping a label does nothing and the overlay stays visible; with
        // one set, the overlay hides before the position is reported.
        if (mListener != null) {
            setVisibility(INVISIBLE);
            switch (v.getId()) {
                case R.id.tv_relatime_shade_1st:
                    mListener.onClick(postions[0]);
                    break;

                case R.id.tv_relatime_shade_2nd:
                    mListener.onClick(postions[1]);
                    break;

                case R.id.tv_relatime_shade_3rd:
                    mListener.onClick(postions[2]);
                    break;

                case R.id.tv_relatime_shade_4th:
                    mListener.onClick(postions[3]);
                    break;

                case R.id.tv_relatime_shade_5th:
                    mListener.onClick(postions[4]);
                    break;
            }
        }
    }

    public void setOnShadeItemClickListener(OnShadeItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the 0-based index taken from postions, not the number shown on the label.
     */
    public interface OnShadeItemClickListener {
        void onClick(int position);
    }
}
