/*
 * A compound monitor view that inflates its layout, injects its child views through xUtils, and
 * shows the shearer's position, travel direction, speed, arm heights, conveyor chain animation and
 * the highlighted supports. Incoming MQTT events go to update(), which matches the topic and calls
 * the setters. Most setters copy the same state onto both MachineViewTop and
 * MachineMonitorViewStatic2 so the two drawings agree. The isHiddenModule and isSortting flags
 * together decide whether the tip text or the hidden-module button is shown and whether touch is
 * enabled. Calling init() after construction resets the display to its starting values.
 */
package com.talrerix.zmj.activity.realtimemonitor;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.listener.OnHiddenOrShowButtonClickListener;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorViewStatic2;
import com.talrerix.zmj.widgets.machineview.CustomScrollView;
import com.talrerix.zmj.widgets.machineview.MachineViewTop;
import com.talrerix.zmj.widgets.machineview.OnPositionChangeListenner;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;
import com.blankj.utilcode.util.ToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MatchineView extends FrameLayout implements MachineViewTop.OnChartClickListener, MachineViewTop.OnChartLongClickListener, OnPositionChangeListenner {
    @ViewInject(R.id.tv_total_scuno)
    private TextView mTvTotalScuNo;
    @ViewInject(R.id.tv_cur_scu_no)
    private TextView mTvCurScuNo;
    @ViewInject(R.id.tv_realtime_machine_hide)
    private TextView mTvShowModule;
    @ViewInject(R.id.tv_wabody)
    private TextView mTvCmjSpeed;
    @ViewInject(R.id.hsv)
    private CustomScrollView mCsv;
    @ViewInject(R.id.machine_view)
    private MachineViewTop machineViewTop;
    @ViewInject(R.id.iv_machinne_view_chain)
    private ImageView ivChain;
    @ViewInject(R.id.iv_arrow_machine)
    private ImageView ivArrow;
    @ViewInject(R.id.machine_monitor_machine)
    private MachineMonitorViewStatic2 machine_monitor_machine;
    @ViewInject(R.id.rl_realtime_machine_hide)
    private RelativeLayout rlHidden;
    @ViewInject(R.id.tv_realtime_machine_tip)
    private TextView tvTip;
    @ViewInject(R.id.tv_speed_left_gear)
    private TextView mTvLeftGearHigh;
    @ViewInject(R.id.tv_speed_right_gear)
    private TextView mTvRightGearHigh;

    private AnimationDrawable animationDrawable;
    private OnHiddenOrShowButtonClickListener mHideBtnClickListener;

    private boolean isRightWork = true;
    private boolean isWorkStateChanged = false;

    /**
     * Read once from machineViewTop in the constructor; setMachinePosition does not write it back.
     */
    private int curMachinePos;
    /**
     * Kept equal to the count last given to setSensorNum, which also passes it to both child
     * views.
     */
    private int sensorNum;
    /**
     * Sent negated to the hide-button listener, so a click asks for the opposite of the current
     * mode; only setHiddenModuleStyle changes it.
     */
    private boolean isHiddenModule = false;
    /**
     * Checked when hidden mode is switched off, so an active sort still keeps the overlay shown
     * and touch disabled.
     */
    private boolean isSortting = false;
    private Context mCxt;

    public MatchineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        LayoutInflater
                .from(mCxt)
                .inflate(R.layout.view_realtime_matchine, this, true);
        // Must run after inflate, because the @ViewInject fields are looked up in the inflated
        // tree; until then they are all null, so every listener setup has to follow it.
        x.view().inject(this, this);
        machineViewTop.setOnPositionChangeListenner(this);
        machineViewTop.setOnChartLongClickListener(this);

        // The click does not change the style itself; it only reports the requested state, and the
        // display changes only when setHiddenModuleStyle is called.
        rlHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHideBtnClickListener != null) {
                    mHideBtnClickListener.onHiddenOrShowButtonClicked(MatchineView.this, !isHiddenModule);
                }
            }
        });
        curMachinePos = machineViewTop.getCurrentPosition();
        sensorNum = machineViewTop.getSensorNumber();

    }

    /**
     * Resets the display to speed 0, position 1, no highlighted supports, the sensor and support
     * count from Constant.getMaxScuNo(), the working state, and a stopped chain.
     */
    public void init() {
        mTvCmjSpeed.setText("采煤机速度：0m/min");
        setMachinePosition(1);
        removeAllHighLightHolder();
        setSensorNum(Constant.getMaxScuNo());
        setWorking(true);
        mTvTotalScuNo.setText("共" + Constant.getMaxScuNo() + "架");
        setChainState(0);
    }

    private void setWorking(boolean isWorking) {
        machine_monitor_machine.setWorking(isWorking);
    }

    public void setLeftGearWork(boolean isWork) {
        machine_monitor_machine.setLeftGearWork(isWork);
    }

    public void setRightGearWork(boolean isWork) {
        machine_monitor_machine.setRightGearWork(isWork);
    }

    /**
     * 设置摇臂角度，传过来的是米
     */
    public void setLeftGearHeight(String height) {
        // Float.valueOf throws NumberFormatException when the text is not a number, after the
        // label has already been set. The height maps linearly to an angle: 3 m gives 3 * 70 / 6 =
        // 35, and 6 m gives 70.
        mTvLeftGearHigh.setText(height + "m");
        float angle = Float.valueOf(height) * 70 / 6;
        machine_monitor_machine.setLeftArmAngle(angle);
    }

    /**
     * 设置摇臂角度，传过来的是米
     */
    public void setRightGearHeight(String height) {
        // Same mapping as the left arm: 1.2 m gives 1.2 * 70 / 6 = 14.
        mTvRightGearHigh.setText(height + "m");
        float angle = Float.valueOf(height) * 70 / 6;
        machine_monitor_machine.setRightArmAngle(angle);
    }

    /**
     * Tests the topics in order, and the first match wins. A topic that matches none of them is
     * ignored. The holder-state topic is matched only so that it stops the chain of checks.
     */
    public void update(MqttMessageEvent event) {
        if (event.getTopic().equals(MqttManager.getInstance().getMachineAutoRunningTopic())) {
            if (event.isAuto) {
                tvTip.setText(mCxt.getString(R.string.realtime_machine_tip));
                tvTip.setTextColor(ContextCompat.getColor(mCxt, R.color.colorRed));
            } else {
                tvTip.setText("手动跟机");
                tvTip.setTextColor(ContextCompat.getColor(mCxt, R.color.colorChartNormal));
            }
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineValueTopic())) {
            setMachinePosition(event.cmjPos);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineDircTopic())) {
            setMachineWorkState(event.cmjDirc);
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderStateTopic())) {
            // 支架状态消息在这里不处理
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderValueTopic())) {
            loadArrowDirc(event);
        } else if (event.getTopic().equals(MQTTTopics.getMatchineSpeedTopic())) {
            mTvCmjSpeed.setText("采煤机速度：" + event.cmjSpeed + "m/min");
        } else if (event.getTopic().equals(MQTTTopics.getMachineConveyorRunningTopic())) {
            // A running conveyor always maps to state 1, the left chain animation; state 2 is
            // never chosen here.
            if (event.isConveyorRunning) {
                setChainState(1);
            } else {
                setChainState(0);
            }
        }
    }


    /**
     * Only -1 (left) and 1 (right) are handled; any other value, such as 0, leaves the arrow and
     * the work state as they were.
     */
    private void setMachineWorkState(int cmjDirc) {
        switch (cmjDirc) {
            case -1:
                ivArrow.setVisibility(VISIBLE);
                setWorkState(MachineMonitorViewStatic2.LEFT_WORK);
                break;
            case 1:
                ivArrow.setVisibility(VISIBLE);
                setWorkState(MachineMonitorViewStatic2.RIGHT_WORK);
                break;
        }
    }

    /**
     * 状态0、1取消支架高亮，状态2到6高亮支架
     */
    private void loadHighLightHolder(MqttMessageEvent event) {
        // The event index is 0-based while supports are numbered from 1, hence the +1; states
        // above 6 or below 0 change nothing.
        switch (event.getScuState()) {
            case 0:
            case 1:
                machine_monitor_machine.removeHightLightHolder(event.getIndex() + 1);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                machine_monitor_machine.setHightLightHolder(event.getIndex() + 1);
                break;
        }
    }

    private void loadArrowDirc(MqttMessageEvent event) {
        // Each element is a two-character code, and every pass targets the same support. Later
        // elements therefore override earlier ones: "01" or "03" gives an up arrow, "02" or "04" a
        // down arrow, and "00" clears both. Any other code highlights the support without touching
        // the arrow. The arrow uses the 0-based index; the highlight uses index + 1.
        String[] states = event.getHolderValue();

        for (int i = 0; i < states.length; i++) {
            String state = states[i];
            if (state.equals("01") || state.equals("03")) {
                machine_monitor_machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.UP);
                machine_monitor_machine.setHightLightHolder(event.getIndex() + 1);
            } else if (state.equals("02") || state.equals("04")) {
                machine_monitor_machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.DOWN);
                machine_monitor_machine.setHightLightHolder(event.getIndex() + 1);
            } else if (state.equals("00")) {
                machine_monitor_machine.removeHightLightHolder(event.getIndex() + 1);
                machine_monitor_machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.NONE);
            } else {
                machine_monitor_machine.setHightLightHolder(event.getIndex() + 1);
            }
        }
    }

    /**
     * While sorting, the tip is hidden, the hidden-module overlay is shown, and both the chart and
     * the scroll view stop taking touches. Unlike setHiddenModuleStyle, it leaves the overlay
     * background unchanged.
     */
    public void setSortting(boolean isSortting) {
        this.isSortting = isSortting;
        if (isSortting) {
            tvTip.setVisibility(GONE);
            rlHidden.setVisibility(VISIBLE);
            setCanTouch(false);
        } else {
            tvTip.setVisibility(VISIBLE);
            rlHidden.setVisibility(GONE);
            setCanTouch(true);
        }
    }

    private void setCanTouch(boolean canTouch) {
        machineViewTop.setCanTouch(canTouch);
        mCsv.setCanTouch(canTouch);
    }

    /**
     * Has the same effect as setHiddenModuleStyle(true).
     */
    public void setHiddenModuleStyle() {
        isHiddenModule = true;
        tvTip.setVisibility(GONE);
        rlHidden.setVisibility(VISIBLE);
        rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
        setCanTouch(false);
    }

    public void setHiddenModuleStyle(boolean isHiddenModule) {
        this.isHiddenModule = isHiddenModule;
        if (isHiddenModule) {
            tvTip.setVisibility(GONE);
            rlHidden.setVisibility(VISIBLE);
            rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_xianshi);
            setCanTouch(false);
        } else {
            // Leaving hidden mode during a sort keeps the overlay and the touch lock, and only
            // swaps the background.
            if (isSortting) {
                tvTip.setVisibility(GONE);
                rlHidden.setVisibility(VISIBLE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
                setCanTouch(false);
            } else {
                tvTip.setVisibility(VISIBLE);
                rlHidden.setVisibility(GONE);
                rlHidden.setBackgroundResource(R.drawable.ben_tiaozheng_yinchang);
                setCanTouch(true);
            }
        }
    }

    /**
     * The state goes to both drawings. The arrow image changes only for LEFT_WORK and RIGHT_WORK;
     * any other state keeps the previous image.
     */
    public void setWorkState(int state) {
        machineViewTop.setWorkState(state);
        machine_monitor_machine.setWorkState(state);
        switch (state) {
            case MachineMonitorViewStatic2.LEFT_WORK:
                ivArrow.setImageResource(R.drawable.leftarrow);
                break;
            case MachineMonitorViewStatic2.RIGHT_WORK:
                ivArrow.setImageResource(R.drawable.rightarrow);
                break;
        }
    }

    public void setChainState(int state) {
        // State 1 starts the left chain animation and 2 the right one; any other value stops
        // whatever drawable ivChain currently holds. The resource is swapped before getDrawable so
        // the cast gets the new animation.
        switch (state) {
            case 1://这里有个动画，要在刷新数据的时候开启
                ivChain.setImageResource(R.drawable.anim_chain_left);
                animationDrawable = (AnimationDrawable) ivChain.getDrawable();
                animationDrawable.start();
                break;
            case 2:
                ivChain.setImageResource(R.drawable.anim_chain_right);
                animationDrawable = (AnimationDrawable) ivChain.getDrawable();
                animationDrawable.start();
                break;
            default:
                animationDrawable = (AnimationDrawable) ivChain.getDrawable();
                animationDrawable.stop();
                break;

        }
    }


    public void setMachinePosition(int curPos) {
        // Values below 1, including 0 and negatives, are ignored, so the last valid position stays
        // shown.
        if (curPos >= 1) {
            machineViewTop.setPosition(curPos);
            machine_monitor_machine.setPosition(curPos);
            mTvCurScuNo.setText(curPos + "");

        }
    }

    /**
     * 设置截割机摇臂高度
     *
     * @param leftHigh  左摇臂高度
     * @param rightHigh 右摇臂高度
     */
    public void setGearHigh(String leftHigh, String rightHigh) {
        // Sets the labels as given, with no "m" suffix, and does not move the arms, unlike
        // setLeftGearHeight and setRightGearHeight.
        mTvLeftGearHigh.setText(leftHigh);
        mTvRightGearHigh.setText(rightHigh);
    }


    public void setSensorNum(int sensorNum) {
        this.sensorNum = sensorNum;
        machineViewTop.setSensorNum(sensorNum);
        machine_monitor_machine.setSensorNum(sensorNum);
    }

    /**
     * 清除所有支架高亮
     */
    public void removeAllHighLightHolder() {
        machine_monitor_machine.removeAllHighLightHolder();
    }

    public void setSensorColors(int[] colors) {
        machineViewTop.setSensorColors(colors);
    }

    /**
     * Shows the clicked position in a toast; the constructor registers only the long-click and
     * position listeners.
     */
    @Override
    public void onChartClicked(View v, int posClk) {
        ToastUtils.showShort("你点击了：" + posClk);
    }

    @Override
    public void onChartLongClicked(View v, int posClk) {
        ToastUtils.showShort("你长按了：" + posClk);
    }

    /**
     * MachineViewTop位置变化后，将上面的滚动区域滚动到对应位置
     */
    @Override
    public void onPositionChange(View view, int posion, int x, int y) {
        switch (view.getId()) {
            case R.id.machine_view:
                // Scrolls so the reported x sits 100 px in from the left edge; for example, x =
                // 460 scrolls to 360. Events from other views are ignored.
                mCsv.scrollTo(x - 100, y);
                break;
        }
    }

    /**
     * Receives the state that the hidden-module button asks for.
     */
    public void setOnHiddenOrShowButtonClickListener(OnHiddenOrShowButtonClickListener listener) {
        mHideBtnClickListener = listener;
    }
}
