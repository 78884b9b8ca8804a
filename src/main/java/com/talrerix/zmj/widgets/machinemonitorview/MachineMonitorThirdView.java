/*
 * Shows a live top and side drawing of a machine moving along numbered positions, together with
 * connection state, angles, gas reading, gear heights, speed and a chain animation. MQTT events
 * enter through update(), which dispatches on topic to the position, direction, holder arrow,
 * speed, auto or manual, and conveyor handlers. Position and work state are pushed to both
 * machineViewTop and machine, so the two drawings stay in step. The top drawing reports its drawn
 * position back through onPositionChange, which scrolls the container. The constructor inflates
 * the layout, injects the fields and then runs init(), which needs the injected fields.
 */
package com.talrerix.zmj.widgets.machinemonitorview;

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
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.Constant;
import com.talrerix.zmj.widgets.machineview.CustomScrollView;
import com.talrerix.zmj.widgets.machineview.MachineViewTop;
import com.talrerix.zmj.widgets.machineview.OnPositionChangeListenner;
import com.talrerix.zmjlib.utils.mqtt.MQTTTopics;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MachineMonitorThirdView extends FrameLayout implements OnPositionChangeListenner {

    @ViewInject(R.id.tv_realtime_machine_tip)
    private TextView tvTip;
    @ViewInject(R.id.hsv)
    private CustomScrollView mCsv;
    @ViewInject(R.id.machine_view)
    private MachineViewTop machineViewTop;
    @ViewInject(R.id.machine_monitor_machine)
    private MachineMonitorViewStatic2 machine;
    @ViewInject(R.id.tv_wabody)
    private TextView mTvCmjSpeed;
    @ViewInject(R.id.tv_speed_left_gear)
    private TextView mTvLeftGearHeight;

    @ViewInject(R.id.tv_speed_right_gear)
    private TextView mTvRightGearHeight;
    @ViewInject(R.id.iv_arrow_machine)
    private ImageView ivArrow;
    @ViewInject(R.id.iv_machinne_view_chain)
    private ImageView ivChain;
    /**
     * Holds the drawable last read from ivChain by setChainState, so that drawable can be started
     * or stopped.
     */
    private AnimationDrawable animationDrawable;

    @ViewInject(R.id.tv_cur_scu_no)
    private TextView mTvCurPostion;

    @ViewInject(R.id.tv_connect_state)
    private TextView tvConnectState;
    @ViewInject(R.id.iv_connect_state)
    private ImageView ivConnectLight;
    @ViewInject(R.id.tv_dip_angle)
    private TextView tvDipAngle;
    @ViewInject(R.id.tv_pitch_angle)
    private TextView tvPitchAngle;
    @ViewInject(R.id.tv_gas_concentration)
    private TextView tvGasConcentration;

    private Context mCxt;

    public MachineMonitorThirdView(@NonNull Context context) {
        this(context, null);
    }

    public MachineMonitorThirdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        // The layout must be attached before injection looks up the ids of the fields above.
        LayoutInflater.from(context).inflate(R.layout.view_matchine_monitor_third, this, true);
        x.view().inject(this, this);
        init();
    }

    private void init() {
        // Both drawings get the same count from Constant.getMaxScuNo(), so positions passed later
        // use one shared numbering.
        machine.setSensorNum(Constant.getMaxScuNo());
        machine.setWorking(true);
        machineViewTop.setSensorNum(Constant.getMaxScuNo());
        // Registers this view so that position changes on the top drawing scroll mCsv through
        // onPositionChange.
        machineViewTop.setOnPositionChangeListenner(this);
        // Starts at RIGHT_WORK and position 1 on the top view only. The machine view and the arrow
        // are not touched here.
        machineViewTop.setWorkState(MachineViewTop.RIGHT_WORK);
        machineViewTop.setPosition(1);
        // Stops the drawable the layout gave ivChain; the cast inside needs it to be an
        // AnimationDrawable, or the constructor throws ClassCastException.
        setChainState(0);
    }

    public void setConnectState(boolean isConnect) {
        if (isConnect) {
            ivConnectLight.setBackgroundResource(R.drawable.green_light);
            tvConnectState.setText(mCxt.getString(R.string.normal));
            tvConnectState.setTextColor(ContextCompat.getColor(mCxt, R.color.colorDarkGreen));
        } else {
            ivConnectLight.setBackgroundResource(R.drawable.red_light);
            tvConnectState.setText(mCxt.getString(R.string.failure));
            tvConnectState.setTextColor(ContextCompat.getColor(mCxt, R.color.colorChartHigh));
        }
    }

    public void setGasConcentration(String nd) {
        // The text is shown as given, with a percent sign appended and no parsing, so a null
        // argument prints as null%.
        tvGasConcentration.setText(nd + "%");
    }

    public void setDipAngle(String qj) {
        tvDipAngle.setText(qj + "°");
    }

    public void setLeftGearWork(boolean isWork) {
        machine.setLeftGearWork(isWork);
    }

    public void setRightGearWork(boolean isWork) {
        machine.setRightGearWork(isWork);
    }


    public void setPitchAngle(String fyj) {
        tvPitchAngle.setText(fyj + "°");
    }

    /**
     * Forwards every state to both drawings, but only LEFT_WORK and RIGHT_WORK change the arrow
     * image; any other value leaves the previous arrow in place.
     */
    public void setWorkState(int state) {
        machineViewTop.setWorkState(state);
        machine.setWorkState(state);
        switch (state) {
            case MachineViewTop.LEFT_WORK:
                ivArrow.setImageResource(R.drawable.leftarrow);
                break;
            case MachineViewTop.RIGHT_WORK:
                ivArrow.setImageResource(R.drawable.rightarrow);
                break;

        }
    }

    /**
     * 设置链条运行状态
     *
     * @param state 0 停止, 1 左移, 2 右移
     */
    public void setChainState(int state) {
        // States 1 and 2 swap in a different animation and start it; every other value, including
        // 0, stops whichever drawable is currently set. Within this class only 0 and 1 are passed.
        switch (state) {
            case 1:
                ivChain.setImageResource(R.drawable.anim_chain_left);
                // getDrawable returns the drawable just set from the animation resource, and the
                // cast relies on that resource producing an AnimationDrawable.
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
        // Positions are 1-based; 0 and negative values are dropped, so neither drawing nor the
        // label changes.
        if (curPos < 1) {
            return;
        }
        machine.setPosition(curPos);
        machineViewTop.setPosition(curPos);
        // For example, curPos 12 moves both drawings to 12 and sets the label to "12".
        mTvCurPostion.setText(curPos + "");
    }

    /**
     * Sets both labels exactly as given, without the m suffix and without the arm angle update
     * that the single-side setters add.
     */
    public void setGearHeight(String leftHigh, String rightHigh) {
        mTvLeftGearHeight.setText(leftHigh);
        mTvRightGearHeight.setText(rightHigh);
    }

    public void setLeftGearHeight(String height) {
        // The label is written before parsing, so a non-numeric height still appears, but
        // Float.valueOf then throws NumberFormatException and the arm angle stays unchanged.
        mTvLeftGearHeight.setText(height + "m");
        float f = Float.valueOf(height);
        // Maps height linearly to an angle in float arithmetic: 3 gives 3 * 70 / 6 = 35, and 6
        // gives 70.
        float angle = (f * 70 / 6);
        machine.setLeftArmAngle(angle);
    }

    public void setRightGearHeight(String height) {
        mTvRightGearHeight.setText(height + "m");
        float f = Float.valueOf(height);
        // Same mapping as the left side; 1.2 gives 14.
        float angle = (f * 70 / 6);
        machine.setRightArmAngle(angle);
    }

    public void removeAllHighLightHolder() {
        machine.removeAllHighLightHolder();
    }

    public void update(MqttMessageEvent event) {
        // Each call compares the topic with equals against the manager's current topic names, in
        // this order, and ignores an event that matches none of them. getTopic() must return a
        // non-null value.
        if (event.getTopic().equals(MqttManager.getInstance().getMachineAutoRunningTopic())) {
            if (event.isAuto) {
                tvTip.setText(mCxt.getString(R.string.realtime_machine_tip));
                tvTip.setTextColor(ContextCompat.getColor(mCxt, R.color.colorRed));
            } else {
                // Manual mode uses a literal label instead of a string resource, and the normal
                // chart color instead of red.
                tvTip.setText("手动跟机");
                tvTip.setTextColor(ContextCompat.getColor(mCxt, R.color.colorChartNormal));
            }
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineValueTopic())) {
            // Positions below 1 are filtered out inside setMachinePosition.
            setMachinePosition(event.cmjPos);
        } else if (event.getTopic().equals(MqttManager.getInstance().getMatchineDircTopic())) {
            setMachineWorkState(event.cmjDirc);
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderStateTopic())) {
            // 支架状态消息在此不处理
        } else if (event.getTopic().equals(MqttManager.getInstance().getHolderValueTopic())) {
            loadArrowDirc(event);
        } else if (event.getTopic().equals(MQTTTopics.getMatchineSpeedTopic())) {
            mTvCmjSpeed.setText("采煤机速度：" + event.cmjSpeed + "m/min");
        } else if (event.getTopic().equals(MQTTTopics.getMachineConveyorRunningTopic())) {
            // A running conveyor always maps to the left-moving animation (1); a stopped one stops
            // the animation.
            if (event.isConveyorRunning) {
                setChainState(1);
            } else {
                setChainState(0);
            }
        }
    }

    private void setMachineWorkState(int cmjDirc) {
        // 1 maps to RIGHT_WORK and -1 to LEFT_WORK, and each also shows the arrow; any other
        // direction, such as 0, changes nothing.
        switch (cmjDirc) {
            case 1:
                ivArrow.setVisibility(View.VISIBLE);
                setWorkState(MachineViewTop.RIGHT_WORK);
                break;
            case -1:
                ivArrow.setVisibility(View.VISIBLE);
                setWorkState(MachineViewTop.LEFT_WORK);
                break;
        }
    }

    private void loadHighLightHolder(MqttMessageEvent event) {
        switch (event.getScuState()) {
            case 0:
            case 1:
                machine.removeHightLightHolder(event.getIndex() + 1);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                machine.setHightLightHolder(event.getIndex() + 1);
                break;
        }
    }

    /**
     * Every entry in the holder value array is applied to the same holder, event.getIndex(), in
     * array order. "01" and "03" give UP, "02" and "04" give DOWN, "00" clears the highlight and
     * the arrow, and any other string only highlights. Arrow calls take the index as is, while
     * highlight calls take index + 1. A null entry throws NullPointerException.
     */
    private void loadArrowDirc(MqttMessageEvent event) {
        String[] states = event.getHolderValue();
        for (int i = 0; i < states.length; i++) {
            String state = states[i];
            if (state.equals("01") || state.equals("03")) {
                machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.UP);
                machine.setHightLightHolder(event.getIndex() + 1);
            } else if (state.equals("02") || state.equals("04")) {
                machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.DOWN);
                machine.setHightLightHolder(event.getIndex() + 1);
            } else if (state.equals("00")) {
                machine.removeHightLightHolder(event.getIndex() + 1);
                machine.setArrowDirection(event.getIndex(), MachineMonitorViewStatic2.ArrowDirc.NONE);
            } else {
                machine.setHightLightHolder(event.getIndex() + 1);
            }
        }
    }

    @Override
    public void onPositionChange(View view, int posion, int x, int y) {
        // Only callbacks from the top drawing scroll the container; callbacks from any other view
        // are ignored.
        switch (view.getId()) {
            case R.id.machine_view:
                // Keeps a 100 px margin to the left of the reported point, so x 500 scrolls to
                // 400.
                mCsv.scrollTo(x - 100, y);
                break;
        }
    }
}
