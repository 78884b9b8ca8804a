package com.talrerix.zmj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.LoginAty;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.remotecontrol.HolderDetailsAty;
import com.talrerix.zmj.activity.selectchildcompany.SelectSecondCompanyAty;
import com.talrerix.zmj.activity.statisticalanalysis.SingleFramePressureAty;
import com.talrerix.zmj.widgets.machinemonitorview.MachineMonitorViewStatic2;
import com.talrerix.zmj.widgets.machineview.MachineViewTop;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The real-time tab as the app shows it after a login: MainAty's first tab, against the stand-in
 * server and broker, fed with values published here. Colours are those of stubs/server/data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeMonitorFGTest extends StandInTestBase {

    /**
     * Bar colours of a pressure value measured against the workface limits. With limits of 20 and
     * 45, the tests below expect LOW for 10 and 18, NORMAL for 30 and HIGH for 50.5.
     */
    private static final int LOW = Color.parseColor("#FBC02D");
    private static final int NORMAL = Color.parseColor("#43A047");
    private static final int HIGH = Color.parseColor("#E53935");
    /**
     * Colours of the sensor strip, which is a chart's second data set: a normal sensor, no link,
     * and a sensor fault.
     */
    private static final int SENSOR_NORMAL = Color.parseColor("#90A4AE");
    private static final int SENSOR_NOT_CONNECTED = Color.parseColor("#424242");
    private static final int SENSOR_FAULT = Color.parseColor("#8E24AA");

    /**
     * Kept so that closeMain can take the activity through its teardown; it is null when a test
     * never starts MainAty.
     */
    private ActivityController<MainAty> main;
    private LoginAty login;
    /**
     * The real-time fragment's root view. It has to be read again whenever the fragment rebuilds
     * its view, as the first test does after detach and attach.
     */
    private View tab;

    @After
    public void closeMain() {
        if (main != null) {
            // setup() leaves the activity resumed, so this runs its pause, stop and destroy code
            // before the next test.
            main.pause().stop().destroy();
        }
    }

    /** Logs in through LoginAty, pointed at the stand-in, and returns the screen that it starts. */
    private Intent login(String user) throws Exception {
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        app.put("urlislocal", true);
        app.put("urlip", "127.0.0.1");
        app.put("urlport", String.valueOf(server.httpPort()));
        // Removing the saved order makes each login begin from the first module order, the one
        // that reset restores in the menu test.
        app.remove("order");
        login = Robolectric.buildActivity(LoginAty.class).setup().get();
        ((EditText) login.findViewById(R.id.tv_login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.tv_login_password)).setText("123456");
        // 350 ms clears xUtils' 300 ms click window since the previous click.
        Thread.sleep(350);
        login.findViewById(R.id.btn_login).performClick();
        // The started screen depends on the user: MainAty for a workface user, and the company
        // picker for a company user.
        return started(login);
    }

    private static Intent started(final Activity activity) throws InterruptedException {
        // A one-element array lets the anonymous Check pass the intent back out, because locals it
        // captures have to be final.
        final Intent[] next = new Intent[1];
        idleUntil(new Check() {
            public boolean done() {
                // getNextStartedActivity removes the intent from the queue, so it is kept the
                // moment it is seen. If the wait gives up, null is returned.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private MainAty start(Intent intent) {
        // The login intent goes to MainAty as it would in the app, so the tab works from whatever
        // the login saved.
        main = Robolectric.buildActivity(MainAty.class, intent).setup();
        // The fragment's view exists only once setup() has run the creation callbacks.
        tab = main.get().getRealTimeMonitorFG().getView();
        return main.get();
    }

    private <T extends View> T chart(int module, int chart) {
        // Both pressure modules hold a chart with the same id, so the search starts from the
        // module to choose front or rear.
        return tab.findViewById(module).findViewById(chart);
    }

    /**
     * The cast to DataSet gives access to per-entry colours. Set 0 holds the values and set 1
     * holds the sensor strip.
     */
    private static DataSet<?> set(BarLineChartBase<?> chart, int set) {
        return (DataSet<?>) chart.getData().getDataSetByIndex(set);
    }

    private static float value(BarLineChartBase<?> chart, int index) {
        // Set 0 has one entry per support, so index 2 is the support with ScuNo 3.
        return set(chart, 0).getEntryForIndex(index).getY();
    }

    private static Check shows(final BarLineChartBase<?> chart, final int index, final float value) {
        return new Check() {
            public boolean done() {
                // The chart has no data until the workface config arrives, hence the null guard.
                // The float is compared exactly because the published text parses to that same
                // float.
                return chart.getData() != null && value(chart, index) == value;
            }
        };
    }

    /** Draws a view as the screen does and returns the texts drawn. */
    private static String draw(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Robolectric's legacy canvas shadow records each drawText call, and the texts are joined
        // one per line in the order they were drawn.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.append(drawn.getDrawnTextEvent(i).text).append('\n');
        }
        return texts.toString();
    }

    /** Touches a chart, as drawn, at the bar of the index; a long press holds it past the long-press time. */
    private static void touch(BarLineChartBase<?> chart, int index, boolean longPress) {
        // Drawing first lets the chart compute its content rect and axis range as it would on
        // screen, so the touch lands on the intended bar.
        draw(chart);
        RectF content = chart.getViewPortHandler().getContentRect();
        XAxis axis = chart.getXAxis();
        // Maps the index linearly from the axis range onto the content width. With an axis from 0
        // to 10 and a content rect starting at 50 and 200 wide, index 5 lands at 50 + 5 / 10 × 200
        // = 150.
        float x = content.left + (index - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * content.width();
        long down = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, content.centerY(), 0));
        // A plain tap holds for 50 ms, which is under the long-press timeout, while a long press
        // holds for 100 ms past it.
        shadowOf(Looper.getMainLooper()).idleFor(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50, TimeUnit.MILLISECONDS);
        chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, content.centerY(), 0));
        // Idling after the release gives the chart's gesture handling time to report the tap.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    /** Picks an item of a toolbar spinner: the left menu or the workfaces in the centre. */
    private void pick(int region, int index) {
        // Clicking the toolbar region opens its spinner, which lists its items in a popup window.
        tab.findViewById(region).performClick();
        // The latest popup window is the one that the click just opened.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lsv_common_actionbar_spinner);
        // The row view is built from the adapter, so the click carries a real item view along with
        // its position.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /**
     * The same row click as in pick, done on a plain ListView.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Check colours(final BarLineChartBase<?> chart, final int set, final int index, final int colour) {
        return new Check() {
            public boolean done() {
                // getColor(index) reads the data set's colour list, which holds one colour per
                // entry or bar segment, in order.
                return chart.getData() != null && set(chart, set).getColor(index) == colour;
            }
        };
    }

    /** Taps the bar-or-line switch of a module and lets its slide run. */
    private void switchChart(int module) {
        tab.findViewById(module).findViewById(R.id.imgv_csb_button_left).performClick();
        // One second of looper time lets the slide between the bar and line charts finish before
        // the chart is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static String order() {
        // The module order is saved as a string of module digits, which the menu test reads after
        // each change.
        return SPUtils.getInstance("com.talrerix.zmj_app").getString("order");
    }

    @Test
    public void startShowsTheWorkfaceConfigThenCachedThenLiveValues() throws Exception {
        // Published before the app connects, so the tab can only receive this value as a cached
        // one, not a live update.
        publish("/Support/Pressure1", "{\"ScuNo\":1,\"Value\":\"10\"}");
        start(login("gzm"));
        final CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        // 10 is under the lower limit of 20, hence the LOW colour checked below.
        idleUntil(shows(front, 0, 10f));
        // the range and limits of workface 101, then the cached value in the low colour
        assertEquals(60f, front.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(45f, front.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        assertEquals(20f, front.getAxisLeft().getLimitLines().get(1).getLimit(), 0f);
        // 120 entries, one for each support of workface 101.
        assertEquals(120, set(front, 0).getEntryCount());
        assertEquals(LOW, set(front, 0).getColor(0));
        // its view made again, as when the tab is detached and attached
        RealTimeMonitorFG fragment = main.get().getRealTimeMonitorFG();
        // Detaching and attaching rebuild the fragment's view, so tab and the chart are looked up
        // again below.
        main.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        tab = fragment.getView();
        final CombinedChart again = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        // Live updates must reach the rebuilt chart; 30 lies between the limits, so it takes the
        // NORMAL colour.
        publishUntil("/Support/Pressure1", "{\"ScuNo\":1,\"Value\":\"30\"}", shows(again, 0, 30f));
        assertEquals(NORMAL, set(again, 0).getColor(0));
    }

    @Test
    public void anActionEntryWithoutThreePartsIsSkippedAndTheRestLoads() throws Exception {
        // workface 101's fourth action named with a colon, so that its entry splits into four parts
        File data = new File("target/action-colon-data.json");
        String json = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), UTF_8);
        // Only the state name changes, and its colon adds a fourth part to that action's entry.
        Files.write(data.toPath(), json.replace("\"stateName\": \"移架\"", "\"stateName\": \"移架:快\"").getBytes(UTF_8));
        serve(data);
        publish("/Support/Pressure1", "{\"ScuNo\":1,\"Value\":\"10\"}");
        start(login("gzm"));
        CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        assertTrue(idleUntil(shows(front, 0, 10f)));
        assertEquals(60f, front.getAxisLeft().getAxisMaximum(), 0f);
        // Three action colours, where the unedited data gives four: only the malformed entry is
        // dropped and the rest of the config still loads.
        assertEquals(3, ((GridView) tab.findViewById(R.id.gv_config_color)).getAdapter().getCount());
    }

    @Test
    public void pressureBarsTakeTheLimitColoursAndTheStripTheSensorState() throws Exception {
        start(login("gzm"));
        final CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        // ScuNo 3 is index 2, and 50.5 is above the upper limit of 45.
        publishUntil("/Support/Pressure1", "{\"ScuNo\":3,\"Value\":\"50.5\"}", shows(front, 2, 50.5f));
        assertEquals(HIGH, set(front, 0).getColor(2));
        // A sensor state of 1 for ScuNo 2 gives strip index 1 the fault colour, while index 0
        // stays normal.
        publishUntil("/Support/Pressure1SensorState", "{\"ScuNo\":2,\"Value\":\"1\"}", colours(front, 1, 1, SENSOR_FAULT));
        assertEquals(SENSOR_NORMAL, set(front, 1).getColor(0));
        CombinedChart rear = chart(R.id.view_real_time_pressure_back, R.id.cc_realtime_pressure);
        // The rear chart follows its own topic, Pressure2. ScuNo 5 is index 4, and 18 is under the
        // lower limit.
        publishUntil("/Support/Pressure2", "{\"ScuNo\":5,\"Value\":\"18\"}", shows(rear, 4, 18f));
        assertEquals(LOW, set(rear, 0).getColor(4));
        switchChart(R.id.view_real_time_pressure);
        // After the switch the values sit in a LineDataSet whose circle colours follow the limits,
        // and the strip keeps its fault colour.
        LineDataSet line = (LineDataSet) set(front, 0);
        assertEquals(50.5f, line.getEntryForIndex(2).getY(), 0f);
        assertEquals(HIGH, line.getCircleColor(2));
        assertEquals(SENSOR_FAULT, set(front, 1).getColor(1));
    }

    @Test
    public void aLostLinkGreysTheHeartbeatAndTheStripsAndATapStartsItAgain() throws Exception {
        start(login("gzm"));
        final CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        publishUntil("/Support/Pressure1", "{\"ScuNo\":1,\"Value\":\"30\"}", shows(front, 0, 30f));
        // The animated heartbeat is shown while the broker link is up.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.gifv_common_toolbar_right).getVisibility());
        server.stopBroker();
        // Support 6 is sent nothing in this test, so its strip turns to the no-link colour only
        // because the link was lost.
        idleUntil(colours(front, 1, 5, SENSOR_NOT_CONNECTED));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imgv_common_toolbar_right).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.gifv_common_toolbar_right).getVisibility());
        assertEquals(SENSOR_NOT_CONNECTED, set(chart(R.id.view_real_time_distance, R.id.cc_realtime_distance), 1).getColor(5));
        server.restartBroker();
        // Tapping the heartbeat area starts the connection again once the broker is back.
        tab.findViewById(R.id.ll_common_toolbar_right).performClick();
        // the link's return alone lights the heartbeat and the strip of a support that sends nothing
        assertTrue(idleUntil(colours(front, 1, 5, SENSOR_NORMAL)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.gifv_common_toolbar_right).getVisibility());
    }

    @Test
    public void strokeShowsItsValuesStripAndMarker() throws Exception {
        publish("/Support/Stroke1", "{\"ScuNo\":1,\"Value\":\"800\"}");
        // Both values are published before login, as cached values.
        publish("/Support/Stroke1SensorState", "{\"ScuNo\":2,\"Value\":\"1\"}");
        start(login("gzm"));
        CombinedChart stroke = chart(R.id.view_real_time_distance, R.id.cc_realtime_distance);
        idleUntil(colours(stroke, 1, 1, SENSOR_FAULT));
        // The published 800 shows as 80, a tenth of the sent value.
        assertEquals(80f, value(stroke, 0), 0f);
        assertEquals(SENSOR_NORMAL, set(stroke, 1).getColor(0));
        switchChart(R.id.view_real_time_distance);
        touch(stroke, 0, false);
        // The marker draws the stroke with two decimals and the support number, one text per line.
        assertTrue(draw(stroke).contains("行程：80.00\n架号：1\n"));
    }

    @Test
    public void theShearerFollowsItsTopics() throws Exception {
        final MainAty aty = start(login("gzm"));
        final MachineMonitorViewStatic2 drawing = tab.findViewById(R.id.machine_monitor_machine);
        // This topic sends a Value with no ScuNo; 30 must reach the position text, the strip and
        // the drawing.
        publishUntil("/Support/InfraredShearerPos", "{\"Value\":\"30\"}", shows(tab, R.id.tv_cur_scu_no, "30"));
        MachineViewTop strip = tab.findViewById(R.id.machine_view);
        assertEquals(30, strip.getCurrentPosition());
        draw(strip);
        assertTrue(tab.findViewById(R.id.hsv).getScrollX() > 0);
        // The drawing's fields are private, so ReflectionHelpers reads them by name; renaming a
        // field makes these checks fail.
        assertEquals(30, (int) ReflectionHelpers.getField(drawing, "curPos"));
        final ImageView arrow = tab.findViewById(R.id.iv_arrow_machine);
        publishUntil("/Support/InfraredShearerDir", "{\"Value\":\"-1\"}", new Check() {
            public boolean done() {
                return arrow.getVisibility() == View.VISIBLE;
            }
        });
        // A direction of -1 shows the left arrow and puts the drawing in LEFT_WORK.
        assertEquals(R.drawable.leftarrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(MachineMonitorViewStatic2.LEFT_WORK, (int) ReflectionHelpers.getField(drawing, "workState"));
        publishUntil("/Support/IsAutoRunning", "{\"Value\":\"true\"}", shows(tab, R.id.tv_realtime_machine_tip, aty.getString(R.string.realtime_machine_tip)));
        // Auto running shows the tip string in red, and false replaces it with the manual text.
        assertEquals(aty.getResources().getColor(R.color.colorRed), ((TextView) tab.findViewById(R.id.tv_realtime_machine_tip)).getCurrentTextColor());
        publishUntil("/Support/IsAutoRunning", "{\"Value\":\"false\"}", shows(tab, R.id.tv_realtime_machine_tip, "手动跟机"));
        // The traction speed appears with its unit, as given in the expected text.
        publishUntil("/Shearer/TractionSpeed", "{\"Value\":\"3.5\"}", shows(tab, R.id.tv_wabody, "采煤机速度：3.5m/min"));
        final ImageView chain = tab.findViewById(R.id.iv_machinne_view_chain);
        publishUntil("/Conveyor/Running", "{\"Value\":\"true\"}", new Check() {
            public boolean done() {
                return ((AnimationDrawable) chain.getDrawable()).isRunning();
            }
        });
        publishUntil("/Shearer/LeftDrumHeight", "{\"Value\":\"3\"}", shows(tab, R.id.tv_speed_left_gear, "3m"));
        // A drum height of 3 sets the left arm angle to 35 degrees, checked to within 0.01.
        assertEquals(35f, (float) ReflectionHelpers.getField(drawing, "leftArmAngle"), 0.01f);
        publishUntil("/Shearer/RightCuttingMotorCurrent", "{\"Value\":\"15\"}", new Check() {
            public boolean done() {
                // A current of 15 on the right cutting motor makes the drawing mark the right drum
                // as working.
                return ReflectionHelpers.getField(drawing, "isRightGearWork");
            }
        });
        // Action 01 at ScuNo 10 highlights support 10 and turns its arrow, at array index 9, to
        // UP.
        publishUntil("/Support/BaseActID", "{\"ScuNo\":10,\"Value\":\"01\"}", new Check() {
            public boolean done() {
                return ((List<?>) ReflectionHelpers.getField(drawing, "hightLightHolderList")).contains(10);
            }
        });
        assertEquals(MachineMonitorViewStatic2.ArrowDirc.UP,
                ((MachineMonitorViewStatic2.ArrowDirc[]) ReflectionHelpers.getField(drawing, "mArrowDirctions"))[9]);
    }

    /** A touch event on the strip with one finger at x0, or two at x0 and x1. */
    private static void finger(View view, int action, float... x) {
        // Each finger gets one PointerProperties and one PointerCoords, with ids 0, 1 and so on in
        // the order given, and every finger sits at y 10.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[x.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[x.length];
        for (int i = 0; i < x.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x[i];
            at[i].y = 10;
        }
        long now = SystemClock.uptimeMillis();
        // The long obtain overload takes the pointer count and arrays. Meta state, buttons,
        // device, edge flags, source and flags are 0, and both precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void spreadingTwoFingersOnTheStripZoomsByTheirSpread() throws Exception {
        start(login("gzm"));
        MachineViewTop strip = tab.findViewById(R.id.machine_view);
        // 25 supports fit the strip; fingers 100px apart spread to 350px in three moves
        finger(strip, MotionEvent.ACTION_DOWN, 100);
        // POINTER_DOWN carries the new finger's index, 1, shifted into the action's pointer-index
        // bits.
        finger(strip, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        for (int i = 0; i < 3; i++) {
            finger(strip, MotionEvent.ACTION_MOVE, 100, 450);
        }
        // two fewer fit, 23, not 25 - 3 x 2
        assertEquals(MachineViewTop.dp2px(strip.getContext(), 360) / 23 * strip.getSensorNumber(), strip.getMeasuredWidth());
    }

    @Test
    public void theStateChartShowsActionsStatesAndTheEStopSource() throws Exception {
        start(login("gzm"));
        // four action segments and the state on top: five colours a bar
        BarChart states = tab.findViewById(R.id.bc_relatime_state);
        // Bar 9 is ScuNo 10. With five colours per bar, index 9 × 5 + 3 = 48 is its fourth
        // segment, which takes the action's colour.
        publishUntil("/Support/BaseActID", "{\"ScuNo\":10,\"Value\":\"01\"}", colours(states, 0, 9 * 5 + 3, Color.parseColor("#2E7D32")));
        GridView actions = tab.findViewById(R.id.gv_config_color);
        // Four configured actions, listed in the legend in their configured order.
        assertEquals(4, actions.getAdapter().getCount());
        assertEquals("升柱", text(actions.getAdapter().getView(0, null, actions), R.id.tv_item_desc_cfg));
        // The state legend has eight support states.
        assertEquals(8, ((GridView) tab.findViewById(R.id.gv_scu_state_color)).getAdapter().getCount());
        // State 3 for ScuNo 4 lands on the top segment of bar 3: 3 × 5 + 4 = 19.
        publishUntil("/Support/ScuState", "{\"ScuNo\":4,\"Value\":\"3\"}", colours(states, 0, 3 * 5 + 4, Color.parseColor("#FF9800")));
        // Both E-stop messages carry the current time in this format.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        publish("/Support/EStop", "{\"Value\":true,\"Time\":\"" + now + "\"}");
        // E-stop source 7 colours the top of bar 6, index 34. The first bar's top, index 4, is
        // checked for a colour of its own.
        publishUntil("/Support/EStopSrc", "{\"Value\":\"7\",\"Time\":\"" + now + "\"}", colours(states, 0, 6 * 5 + 4, Color.parseColor("#D50000")));
        assertEquals(Color.parseColor("#E91E63"), set(states, 0).getColor(4));
    }

    @Test
    public void aTapOnAPressureBarOpensTheSupportAndALongPressItsHistory() throws Exception {
        MainAty aty = start(login("gzm"));
        CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        publishUntil("/Support/Pressure1", "{\"ScuNo\":3,\"Value\":\"33.5\"}", shows(front, 2, 33.5f));
        // A tap shows a shade with five support slots; touching support 3 makes support 1 the
        // first slot.
        View shade = tab.findViewById(R.id.view_realtime_pressure_shade);
        touch(front, 2, false);
        assertEquals(View.VISIBLE, shade.getVisibility());
        assertEquals("支架\n1", text(shade, R.id.tv_relatime_shade_1st));
        Thread.sleep(350);
        // The third slot is support 3, the one touched, and its click opens the details screen.
        shade.findViewById(R.id.tv_relatime_shade_3rd).performClick();
        Intent details = shadowOf(aty).getNextStartedActivity();
        assertEquals(HolderDetailsAty.class.getName(), details.getComponent().getClassName());
        HolderDetailsAty holder = Robolectric.buildActivity(HolderDetailsAty.class, details).setup().get();
        assertEquals("3", text(holder, R.id.tv_cur_holder_addr));
        // The details screen shows the pressure published above together with its unit.
        assertEquals("33.5兆帕", text(holder, R.id.tv_column_pressure));

        // the second to last support offers the last five
        touch(front, 118, true);
        // Index 118 is support 119, and slots 116 to 120 keep the five inside the 120 supports.
        assertEquals("支架\n116", text(shade, R.id.tv_relatime_shade_1st));
        assertEquals("支架\n120", text(shade, R.id.tv_relatime_shade_5th));
        Thread.sleep(350);
        shade.findViewById(R.id.tv_relatime_shade_5th).performClick();
        Intent history = shadowOf(aty).getNextStartedActivity();
        assertEquals(SingleFramePressureAty.class.getName(), history.getComponent().getClassName());
        // The long press led to the history screen, which gets the chosen support as the ScuNo
        // extra.
        assertEquals(120, history.getIntExtra("ScuNo", 0));
    }

    /** Drags a module by its top down over the next one, as a finger does. */
    private static void drag(ViewGroup modules, int child) {
        // Idling for 100 ms first lets pending UI work run before the module's position on screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        modules.getChildAt(child).getLocationOnScreen(at);
        // The finger goes down 20 px inside the module's top left corner.
        float x = at[0] + 20, y = at[1] + 20;
        long down = SystemClock.uptimeMillis();
        modules.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short move of 30 px comes first, then a move of the module's full height, taking it
        // down past the next module.
        for (float dy : new float[]{30, modules.getChildAt(child).getHeight()}) {
            modules.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        // Releasing at a full module height below the start drops the module there.
        modules.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + modules.getChildAt(child).getHeight(), 0));
    }

    @Test
    public void theMenuSortsHidesResetsAndTurnsTheScreen() throws Exception {
        final MainAty aty = start(login("gzm"));
        final ViewGroup modules = tab.findViewById(R.id.container);
        // Menu item 0 starts sorting: the title changes and MainAty's bottom radio group is
        // hidden.
        pick(R.id.ll_common_toolbar_left, 0);
        assertEquals("排序", text(tab, R.id.txtv_common_toolbar_center));
        assertEquals(View.GONE, aty.findViewById(R.id.rdog_main).getVisibility());
        // hiding the stroke leaves the other four modules
        tab.findViewById(R.id.rl_realtime_distance_hide).performClick();
        // Module 3, the stroke, leaves the order, so 1, 2, 4 and 5 remain.
        assertEquals("1245", order());
        assertEquals(4, modules.getChildCount());
        // the front pressure dragged below the rear
        drag(modules, 0);
        // Dragging module 1 below module 2 swaps the first two digits.
        assertEquals("2145", order());
        assertEquals(R.id.view_real_time_pressure_back, modules.getChildAt(0).getId());
        // reset asks, then shows all five in their first order; then it has nothing to do
        tab.findViewById(R.id.ll_common_toolbar_right).performClick();
        // Reset asks first, and confirming brings back all five modules in their first order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertEquals("12345", order());
        assertEquals(5, modules.getChildCount());
        assertEquals(R.id.view_real_time_pressure, modules.getChildAt(0).getId());
        tab.findViewById(R.id.ll_common_toolbar_right).performClick();
        // When the order is already the first one, reset only shows a message that there is
        // nothing to reset.
        assertEquals(aty.getString(R.string.no_need_reset_order), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm_dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        // The left toolbar button ends sorting and brings the radio group back.
        tab.findViewById(R.id.ll_common_toolbar_left).performClick();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.rdog_main).getVisibility());
        // out of sort mode, the shearer strip takes touches again
        assertTrue((boolean) ReflectionHelpers.getField(tab.findViewById(R.id.hsv), "canTouch"));
        // back from sorting, the menu shows its icon again
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imgv_common_toolbar_left).getVisibility());

        // landscape, and the menu then offers portrait
        pick(R.id.ll_common_toolbar_left, 1);
        // Item 1 only requests landscape; Robolectric does not rotate the screen by itself, so the
        // test sets the land qualifier and sends the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, aty.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange();
        // After the change, the same menu item offers portrait.
        assertEquals("竖屏显示", ((CommonToolbar) tab.findViewById(R.id.ctb_real_time_monitor)).getLeftSpinnerData().get(1).getText());
    }

    @Test
    public void theSpinnerSwitchesToAWorkfaceWithItsModulesSupportsAndRange() throws Exception {
        start(login("gzm"));
        final CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        // The centre spinner's second item is workface 1202, which has no rear pressure module and
        // a range of 50.
        pick(R.id.ll_common_toolbar_center, 1);
        idleUntil(new Check() {
            public boolean done() {
                return tab.findViewById(R.id.view_real_time_pressure_back).getVisibility() == View.GONE
                        && front.getAxisLeft().getAxisMaximum() == 50f;
            }
        });
        assertEquals("1202综采工作面", text(tab, R.id.txtv_common_toolbar_center));
        // 80 supports, with limits of 40 and 15.
        assertEquals(80, set(front, 0).getEntryCount());
        assertEquals(40f, front.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        assertEquals(15f, front.getAxisLeft().getLimitLines().get(1).getLimit(), 0f);
    }

    @Test
    public void aCompanyUsersWorkfaceConfigIsSavedAndTheMenuSwitchesItsCompany() throws Exception {
        // With no saved group alias, the company user's login passes through the company picker.
        SPUtils.getInstance("com.talrerix.zmj_app").remove("groupalias");
        Intent pickCompany = login("gongsi");
        assertEquals(SelectSecondCompanyAty.class.getName(), pickCompany.getComponent().getClassName());
        // In the first company, workface index 1 is 1202.
        pickWorkface(Robolectric.buildActivity(SelectSecondCompanyAty.class, pickCompany).setup().get(), 1);
        // WorkSpaceStateUtil saved workface 1202's config
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertFalse(app.getBoolean("Pool"));
        assertEquals("Mixing", app.getString("MixingType"));
        assertTrue(app.getBoolean("Multi"));
        assertFalse(app.getBoolean("supportPressure2"));
        // The picker's result goes back to LoginAty as RESULT_OK, and LoginAty then starts
        // MainAty.
        shadowOf(login).receiveResult(pickCompany, Activity.RESULT_OK, null);
        // started waits for that second intent, which is MainAty this time.
        final MainAty aty = start(started(login));
        assertEquals(View.GONE, tab.findViewById(R.id.view_real_time_pressure_back).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_real_time_pressure).getVisibility());

        // the menu's third item opens the company picker with this user's companies
        assertEquals("切换公司", ((CommonToolbar) tab.findViewById(R.id.ctb_real_time_monitor)).getLeftSpinnerData().get(2).getText());
        // Menu item 2 opens the company picker again.
        pick(R.id.ll_common_toolbar_left, 2);
        Intent again = shadowOf(aty).getNextStartedActivity();
        assertEquals(SelectSecondCompanyAty.class.getName(), again.getComponent().getClassName());
        // picking workface 1201 there brings its modules, supports and range to the tab
        pickWorkface(Robolectric.buildActivity(SelectSecondCompanyAty.class, again).setup().get(), 0);
        final CombinedChart front = chart(R.id.view_real_time_pressure, R.id.cc_realtime_pressure);
        idleUntil(new Check() {
            public boolean done() {
                return front.getAxisLeft().getAxisMaximum() == 60f;
            }
        });
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_real_time_pressure_back).getVisibility());
        assertEquals(120, set(front, 0).getEntryCount());
        assertEquals(60f, front.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(4, ((GridView) tab.findViewById(R.id.gv_config_color)).getAdapter().getCount());
        // the company entries named the group, so live values of sfjt/yhmk/gzm1201 arrive
        publishUntil("/Support/Pressure1", "{\"ScuNo\":1,\"Value\":\"30\"}", shows(front, 0, 30f));
    }

    /** Picks the first company and the given workface in the company picker. */
    private static void pickWorkface(final SelectSecondCompanyAty picker, int workface) throws Exception {
        // Row 0 of the company list is the first company; picking it fills the same list with that
        // company's two workfaces.
        tapRow((ListView) picker.findViewById(R.id.lv_list_company), 0);
        idleUntil(new Check() {
            public boolean done() {
                ListView list = picker.findViewById(R.id.lv_list_company);
                // The list is looked up again on each poll and must show exactly the two workfaces
                // before one is tapped.
                return list != null && list.getAdapter().getCount() == 2;
            }
        });
        tapRow((ListView) picker.findViewById(R.id.lv_list_company), workface);
        // 350 ms passes between the row tap and OK, because of xUtils' click window.
        Thread.sleep(350);
        picker.findViewById(R.id.btn_ok).performClick();
        idleUntil(new Check() {
            public boolean done() {
                // The picker finishes once its choice has been made, and the test waits for that.
                return picker.isFinishing();
            }
        });
    }
}
