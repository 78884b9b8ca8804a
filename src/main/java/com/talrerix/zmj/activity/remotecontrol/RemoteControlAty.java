/*
 * Switches sixteen numbered control buttons on and off, each paired with the light image of the
 * same number. One click handler bound to all sixteen buttons flips that button's entry in
 * statusMap, keyed by view id. It then hands the new state, with the paired light and button, to
 * loadStatus. Turning on shows the light, starts its frame animation and highlights the button;
 * turning off restores the button, hides the light and stops its animation if it is running. A
 * button never clicked reads as off, so its first click turns it on.
 */
package com.talrerix.zmj.activity.remotecontrol;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 远程控制页面
 */
@ContentView(R.layout.aty_remote_control)
public class RemoteControlAty extends BaseActivity {

    /**
     * Static, so all instances share them; onCreate resolves both from color resources each time,
     * before any click can reach loadStatus.
     */
    private static int DARK;   //字体颜色：未选中
    private static int LIGHT;  //字体颜色：已选中

    /**
     * Maps a button's view id to on or off. It is created on the first click by addControlStatus,
     * and while it is null getControlStatus reads every button as off.
     */
    private Map<Integer, Boolean> statusMap;
    /**
     * The animation of the light last switched on or off.
     */
    private AnimationDrawable animationDrawable;
    @ViewInject(R.id.toolbar)
    private Toolbar mToolBar;

    @ViewInject(R.id.btn_control_1)
    private Button control_1;
    @ViewInject(R.id.btn_control_2)
    private Button control_2;
    @ViewInject(R.id.btn_control_3)
    private Button control_3;
    @ViewInject(R.id.btn_control_4)
    private Button control_4;
    @ViewInject(R.id.btn_control_5)
    private Button control_5;
    @ViewInject(R.id.btn_control_6)
    private Button control_6;
    @ViewInject(R.id.btn_control_7)
    private Button control_7;
    @ViewInject(R.id.btn_control_8)
    private Button control_8;
    @ViewInject(R.id.btn_control_9)
    private Button control_9;
    @ViewInject(R.id.btn_control_10)
    private Button control_10;
    @ViewInject(R.id.btn_control_11)
    private Button control_11;
    @ViewInject(R.id.btn_control_12)
    private Button control_12;
    @ViewInject(R.id.btn_control_13)
    private Button control_13;
    @ViewInject(R.id.btn_control_14)
    private Button control_14;
    @ViewInject(R.id.btn_control_15)
    private Button control_15;
    @ViewInject(R.id.btn_control_16)
    private Button control_16;

    @ViewInject(R.id.light_1)
    private ImageView light1;
    @ViewInject(R.id.light_2)
    private ImageView light2;
    @ViewInject(R.id.light_3)
    private ImageView light3;
    @ViewInject(R.id.light_4)
    private ImageView light4;
    @ViewInject(R.id.light_5)
    private ImageView light5;
    @ViewInject(R.id.light_6)
    private ImageView light6;
    @ViewInject(R.id.light_7)
    private ImageView light7;
    @ViewInject(R.id.light_8)
    private ImageView light8;
    @ViewInject(R.id.light_9)
    private ImageView light9;
    @ViewInject(R.id.light_10)
    private ImageView light10;
    @ViewInject(R.id.light_11)
    private ImageView light11;
    @ViewInject(R.id.light_12)
    private ImageView light12;
    @ViewInject(R.id.light_13)
    private ImageView light13;
    @ViewInject(R.id.light_14)
    private ImageView light14;
    @ViewInject(R.id.light_15)
    private ImageView light15;
    @ViewInject(R.id.light_16)
    private ImageView light16;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved before injection and stored in the static fields; until the first onCreate
        // runs, both hold 0.
        DARK = ContextCompat.getColor(this, R.color.colorDrakGray);
        LIGHT = ContextCompat.getColor(this, R.color.colorWhite);
        // Binds the injected fields and the click handler; it must precede initToolbar, which uses
        // mToolBar.
        x.view().inject(this);
        initToolbar();
    }


    private void initToolbar() {
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, which is
        // why it is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.title_btn_back));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.btn_control_1, R.id.btn_control_2, R.id.btn_control_3, R.id.btn_control_4, R.id.btn_control_5,
            R.id.btn_control_6, R.id.btn_control_7, R.id.btn_control_8, R.id.btn_control_9, R.id.btn_control_10, R.id.btn_control_11, R.id.btn_control_12,
            R.id.btn_control_13, R.id.btn_control_14, R.id.btn_control_15, R.id.btn_control_16})
    private void getEvent(View view) {
        // Toggle first, then read back. Example: the first click on button 3 finds no entry and
        // reads false, so true is stored and loadStatus receives true, which starts light 3; a
        // second click stores false and the light is hidden.
        int id = view.getId();
        if (getControlStatus(id)) {
            addControlStatus(id, false);
        } else {
            addControlStatus(id, true);
        }
        // Each case pairs the clicked id with the light and button fields of the same number; the
        // state is read again after the toggle, so loadStatus gets the new value.
        switch (view.getId()) {
            case R.id.btn_control_1:
                loadStatus(getControlStatus(id), light1, control_1);
                break;
            case R.id.btn_control_2:
                loadStatus(getControlStatus(id), light2, control_2);
                break;
            case R.id.btn_control_3:
                loadStatus(getControlStatus(id), light3, control_3);
                break;
            case R.id.btn_control_4:
                loadStatus(getControlStatus(id), light4, control_4);
                break;
            case R.id.btn_control_5:
                loadStatus(getControlStatus(id), light5, control_5);
                break;
            case R.id.btn_control_6:
                loadStatus(getControlStatus(id), light6, control_6);
                break;
            case R.id.btn_control_7:
                loadStatus(getControlStatus(id), light7, control_7);
                break;
            case R.id.btn_control_8:
                loadStatus(getControlStatus(id), light8, control_8);
                break;
            case R.id.btn_control_9:
                loadStatus(getControlStatus(id), light9, control_9);
                break;
            case R.id.btn_control_10:
                loadStatus(getControlStatus(id), light10, control_10);
                break;
            case R.id.btn_control_11:
                loadStatus(getControlStatus(id), light11, control_11);
                break;
            case R.id.btn_control_12:
                loadStatus(getControlStatus(id), light12, control_12);
                break;
            case R.id.btn_control_13:
                loadStatus(getControlStatus(id), light13, control_13);
                break;
            case R.id.btn_control_14:
                loadStatus(getControlStatus(id), light14, control_14);
                break;
            case R.id.btn_control_15:
                loadStatus(getControlStatus(id), light15, control_15);
                break;
            case R.id.btn_control_16:
                loadStatus(getControlStatus(id), light16, control_16);
                break;

        }
    }

    /**
     * put replaces any earlier value for the id, so each button keeps a single entry.
     */
    private void addControlStatus(int id, boolean status) {
        if (null == statusMap) {
            statusMap = new HashMap<>();
        }
        statusMap.put(id, status);
    }

    private boolean getControlStatus(int id) {
        if (null == statusMap) {
            return false;

        } else {
            boolean isOpen = false;
            try {
                // get returns null for an id never stored, and unboxing that null into boolean
                // throws NullPointerException; the catch turns it into false, so unknown buttons
                // read as off.
                isOpen = statusMap.get(id);

            } catch (Exception e) {
                isOpen = false;
            }

            return isOpen;
        }
    }

    /**
     * Applies one button's state to its light and button; the caller passes the pair that matches
     * the clicked id.
     */
    private void loadStatus(boolean isOpen, ImageView light, Button control) {
        if (isOpen) {
            light.setVisibility(View.VISIBLE);
            // The drawable is set on every switch-on and then cast, so R.drawable.light must be an
            // animation drawable or the cast throws ClassCastException.
            light.setImageResource(R.drawable.light);
            animationDrawable = (AnimationDrawable) light.getDrawable();
            animationDrawable.start();
            control.setBackgroundResource(R.drawable.my_btn_control_sel);
            control.setTextColor(LIGHT);
        } else {
            control.setBackgroundResource(R.drawable.my_btn_control_nor);
            control.setTextColor(DARK);
            // INVISIBLE rather than GONE keeps the light's space, so the layout does not shift
            // when the light goes off.
            light.setVisibility(View.INVISIBLE);
            // the light only goes off after it was switched on, so its drawable is the animation list
            animationDrawable = (AnimationDrawable) light.getDrawable();
            if (null != animationDrawable) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

}
