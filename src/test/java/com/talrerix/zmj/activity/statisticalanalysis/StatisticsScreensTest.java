/*
 * Robolectric tests cover the statistics screens, fed by history the StandInServer keeps from
 * messages published to its MQTT broker. publishHistory sends the samples, the activity is built,
 * and await polls until a chart holds fresh data with the expected number of sets. tap waits out
 * the click throttle, and pick scrolls a NumberPicker wheel to a value and presses the panel's
 * button. Points are checked for X in seconds from the first sample, for Y as published, and for
 * colour against the 30 and 50 limits.
 */
package com.talrerix.zmj.activity.statisticalanalysis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.utils.CommonUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics screens as the statistics tab and the real-time view start them, on values published to the
 * stand-in's broker and returned by its history paths.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreensTest extends StandInTestBase {

    /**
     * Today's date as yyyy-MM-dd is put in front of each sample time below, so the samples carry
     * the day the test runs.
     */
    private static final String TODAY = CommonUtil.getStrFromCalendar(Calendar.getInstance(), "yyyy-MM-dd");
    @Before
    public void setUp() {
        // as login and the workface choice save them, beside the base's
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        // The workface name reappears in the screen titles, for example "1201综采工作面  煤机轨迹统计".
        app.put("workfacename", "1201综采工作面");
        app.put("workfaceid", "101");
        app.put("supportPressure2", true);
    }

    /** Publishes the payloads and gives the stand-in time to keep them for its history paths. */
    private void publishHistory(String path, String... payloads) throws Exception {
        // Each call uses a new client with a generated id and in-memory persistence.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(), MqttClient.generateClientId(),
                new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("zmj");
        options.setPassword("zmj2018".toCharArray());
        client.connect(options);
        for (String payload : payloads) {
            // Each topic is the given path after the "sfjt/yhmk/gzm1201" prefix, sent at QoS 1 and
            // not retained.
            client.publish("sfjt/yhmk/gzm1201" + path, payload.getBytes("UTF-8"), 1, false);
        }
        client.disconnect();
        client.close();
        // The 300 ms pause lets the server store the samples before a screen asks for them.
        Thread.sleep(300);
    }

    /** Waits for the chart (shown once loaded) to get new data with this many sets; returns the last set. */
    private static LineDataSet await(Activity activity, int chart, LineData before, int sets)
            throws InterruptedException {
        // The loop runs at most 250 rounds of 20 ms, about 5 s.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LineChart view = activity.findViewById(chart);
            LineData data = view == null ? null : view.getData();
            // data != before is an identity check, so passing the chart's current data makes only
            // a fresh load count, even one with the same set count.
            if (data != null && data != before && data.getDataSetCount() == sets) {
                return (LineDataSet) data.getDataSetByIndex(sets - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("chart not drawn");
    }

    /** Turns a picker's wheel to the value and confirms. */
    private static void pick(ViewGroup decor, int wheel, int value) {
        // Pending main-looper work runs first, so the picker panel is shown and has a height to
        // scroll by.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup panel = (ViewGroup) decor.getChildAt(0);
        // Views are found by position: the panel's second child holds the wheels, and its first
        // child holds the buttons, of which the third is pressed.
        NumberPicker picker = (NumberPicker) ((ViewGroup) panel.getChildAt(1)).getChildAt(wheel);
        for (int i = 0; i < 100 && picker.getValue() != value; i++) {
            // Each step scrolls a third of the wheel's height, upward to reach a higher value. The
            // loop stops after 100 steps, so an unreachable value ends it instead of hanging.
            picker.scrollBy(0, (picker.getValue() < value ? -1 : 1) * picker.getHeight() / 3);
        }
        ((ViewGroup) panel.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Taps a view; xUtils drops a tap within 300 ms (wall clock) of the one before. */
    private static void tap(View view) throws InterruptedException {
        // 310 ms is just over the 300 ms window, so no tap is dropped.
        Thread.sleep(310);
        view.performClick();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void singleFramePressureDrawsTheChosenSupportsHistoryAgainstTheLimits() throws Exception {
        // Support 3 has front samples 20, 40 and 60 at 0, 60 and 120 s; support 4 has a single
        // sample, 45.
        publishHistory("/Support/Pressure1",
                "{\"ScuNo\":3,\"Value\":\"20\",\"Time\":\"" + TODAY + " 08:00:00\"}",
                "{\"ScuNo\":3,\"Value\":\"40\",\"Time\":\"" + TODAY + " 08:01:00\"}",
                "{\"ScuNo\":3,\"Value\":\"60\",\"Time\":\"" + TODAY + " 08:02:00\"}",
                "{\"ScuNo\":4,\"Value\":\"45\",\"Time\":\"" + TODAY + " 08:00:00\"}");
        // Support 3 gets one back sample, 52, 90 s after its first front sample.
        publishHistory("/Support/Pressure2", "{\"ScuNo\":3,\"Value\":\"52\",\"Time\":\"" + TODAY + " 08:01:30\"}");
        // as the real-time view opens it for support 3
        Intent intent = new Intent().putExtra("ScuNo", 3);
        SingleFramePressureAty activity = Robolectric.buildActivity(SingleFramePressureAty.class, intent).setup().get();
        LineChart chart = activity.findViewById(R.id.combine_chart_sfp);
        // With before set to null, any loaded data with one set passes.
        LineDataSet front = await(activity, R.id.combine_chart_sfp, null, 1);
        assertEquals("3号支架压力", text(activity, R.id.tv_cur_scu_no));
        assertEquals(3, front.getEntryCount());
        // The third sample, two minutes after the first, sits at X 120.
        assertEquals(120f, front.getEntryForIndex(2).getX(), 0f);
        assertEquals(60f, front.getEntryForIndex(2).getY(), 0f);
        // 20 is below 30 and shows low, 40 lies between the limits and shows normal, and 60 is
        // above 50 and shows high.
        assertEquals(color(R.color.colorChartLow), front.getCircleColor(0));
        assertEquals(color(R.color.colorChartNormal), front.getCircleColor(1));
        assertEquals(color(R.color.colorChartHigh), front.getCircleColor(2));
        // The first limit line is the upper bound 50, the second the lower bound 30.
        assertEquals(50f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        assertEquals(30f, chart.getAxisLeft().getLimitLines().get(1).getLimit(), 0f);

        // Tapping the content shows the bottom bar holding the previous and next support buttons.
        tap(activity.findViewById(R.id.ll_sfp_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_function).getVisibility());
        tap(activity.findViewById(R.id.tv_sfp_next_holder));
        assertEquals("4号支架压力", text(activity, R.id.tv_cur_scu_no));
        // Next moves to support 4 and its one sample, 45; passing the shown data makes await wait
        // for the reload.
        assertEquals(45f, await(activity, R.id.combine_chart_sfp, chart.getData(), 1).getEntryForIndex(0).getY(), 0f);
        LineData shown = chart.getData();
        tap(activity.findViewById(R.id.tv_sfp_up_holder));
        // Up returns to support 3 and its three samples.
        assertEquals(3, await(activity, R.id.combine_chart_sfp, shown, 1).getEntryCount());

        // the support picker: support 4, drawn on "analyse"
        tap(activity.findViewById(R.id.tv_holder_number));
        // The wheel value is one below the support number: value 3 shows "4".
        pick((ViewGroup) activity.findViewById(R.id.ll_holder_number), 0, 3);
        assertEquals("4", text(activity, R.id.tv_holder_number));
        shown = chart.getData();
        tap(activity.findViewById(R.id.rl_analysis));
        // Analyse applies the picked support to the title and reloads its single sample.
        assertEquals("4号支架压力", text(activity, R.id.tv_cur_scu_no));
        assertEquals(1, await(activity, R.id.combine_chart_sfp, shown, 1).getEntryCount());

        // front and back of support 3, picked: the back series in black, a high value in the high colour,
        // both measured from the front's first sample, the time that the labels read
        tap(activity.findViewById(R.id.tv_holder_number));
        pick((ViewGroup) activity.findViewById(R.id.ll_holder_number), 0, 2);
        shown = chart.getData();
        tap(activity.findViewById(R.id.ll_choose_zhijia));
        // Choosing the support column opens a popup window, and its front-and-back item switches
        // the chart to two series.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_qianhou).performClick();
        assertEquals("前后柱压力", text(activity, R.id.tv_holder_choose));
        assertEquals("3号支架压力", text(activity, R.id.tv_cur_scu_no));
        // The front set comes first and the back set last, so await returns the back series.
        LineDataSet back = await(activity, R.id.combine_chart_sfp, shown, 2);
        // The back sample is 90 s after the front's first sample, so both series are measured from
        // the same origin.
        assertEquals(90f, back.getEntryForIndex(0).getX(), 0f);
        float frontLast = ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryForIndex(2).getX();
        // The label for the front's last X, 120, reads the clock time of that sample.
        assertTrue(chart.getXAxis().getValueFormatter().getFormattedValue(frontLast, chart.getXAxis()).endsWith("08:02:00"));
        assertEquals(Color.BLACK, back.getColor(0));
        assertEquals(52f, back.getEntryForIndex(0).getY(), 0f);
        // 52 is above the upper limit 50, so its circle takes the high colour.
        assertEquals(color(R.color.colorChartHigh), back.getCircleColor(0));

        // front and back of support 4, which has no back values: its front stays once both answers are in
        tap(activity.findViewById(R.id.tv_holder_number));
        pick((ViewGroup) activity.findViewById(R.id.ll_holder_number), 0, 3);
        final LineData combined = chart.getData();
        tap(activity.findViewById(R.id.rl_analysis));
        // Support 4 has no back samples. Waiting for both new data and the closed dialog makes
        // sure both answers are handled before the sets are counted.
        idleUntil(new Check() {
            public boolean done() {
                return chart.getData() != combined && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Only the front set with 45 remains; the empty back answer neither clears it nor adds a
        // set.
        assertEquals(1, chart.getData().getDataSetCount());
        assertEquals(45f, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryForIndex(0).getY(), 0f);

        // an end date before the start date is refused
        tap(activity.findViewById(R.id.tv_end_time));
        // The end year is set to the year before the current one, which puts the end before the
        // start.
        pick((ViewGroup) activity.findViewById(R.id.ll_end_picker), 0, Calendar.getInstance().get(Calendar.YEAR) - 1);
        tap(activity.findViewById(R.id.rl_analysis));
        assertEquals("选择时间不合理，请重新选择", toast());
    }

    @Test
    public void eickhoffTraceDrawsThePositionsRedWhileAutoRunning() throws Exception {
        // Positions 10, 20 and 30 are at 0, 10 and 20 s; auto-running turns true at 5 s and false
        // at 15 s.
        publishHistory("/Support/InfraredShearerPos",
                "{\"Value\":\"10\",\"Time\":\"" + TODAY + " 09:00:00\"}",
                "{\"Value\":\"20\",\"Time\":\"" + TODAY + " 09:00:10\"}",
                "{\"Value\":\"30\",\"Time\":\"" + TODAY + " 09:00:20\"}");
        publishHistory("/Support/IsAutoRunning",
                "{\"Value\":\"true\",\"Time\":\"" + TODAY + " 09:00:05\"}",
                "{\"Value\":\"false\",\"Time\":\"" + TODAY + " 09:00:15\"}");
        EickhoffTraceAty activity = Robolectric.buildActivity(EickhoffTraceAty.class).setup().get();
        LineDataSet trace = await(activity, R.id.combine_chart_eft, null, 1);
        assertEquals("1201综采工作面  煤机轨迹统计", text(activity, R.id.tv_cur_workface_eft));
        assertEquals(3, trace.getEntryCount());
        // The third sample sits at X 20 with Y 30.
        assertEquals(20f, trace.getEntryForIndex(2).getX(), 0f);
        assertEquals(30f, trace.getEntryForIndex(2).getY(), 0f);
        // Colours follow the auto-running state at each sample: 0 s is normal, 10 s (between true
        // at 5 s and false at 15 s) is high, and 20 s is normal again.
        assertEquals(color(R.color.colorChartNormal), trace.getColor(0));
        assertEquals(color(R.color.colorChartHigh), trace.getColor(1));
        assertEquals(color(R.color.colorChartNormal), trace.getColor(2));
    }

    @Test
    public void placeholderScreensCheckTheirDatesAndAreOnBuilding() throws Exception {
        HolderPressureAty holder = Robolectric.buildActivity(HolderPressureAty.class).setup().get();
        // The title is the saved workface name, two spaces, then the screen name.
        assertEquals("1201综采工作面  支架压力统计", text(holder, R.id.tv_switch_full_screen));
        Calendar start = Calendar.getInstance();
        // The start field opens three days before today; picking the previous year moves it one
        // year earlier and keeps the month and day.
        start.add(Calendar.DATE, -3);
        tap(holder.findViewById(R.id.tv_start_time));
        pick((ViewGroup) holder.findViewById(R.id.ll_start_picker), 0, start.get(Calendar.YEAR) - 1);
        start.add(Calendar.YEAR, -1);
        assertEquals(CommonUtil.getStrFromCalendar(start, "yyyy-MM-dd"), text(holder, R.id.tv_start_time));
        // Even a valid range only brings the building toast.
        tap(holder.findViewById(R.id.rl_analysis));
        assertEquals("功能正在建设中", toast());

        // the passability chart: its fixed points drawn as one filled curve, the Y axis labelled over their range
        PassageShapeAty passage = Robolectric.buildActivity(PassageShapeAty.class).setup().get();
        // A 320 by 240 bitmap canvas lets Robolectric's canvas shadow record what the chart view
        // draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        passage.findViewById(R.id.psv_ps_chart).draw(canvas);
        // Exactly one path is drawn, the filled curve, and it uses colorPrimary.
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(color(R.color.colorPrimary), shadowOf(canvas).getDrawnPathPaint(0).getColor());
        // Y labels from the lowest to the highest point: 1, 5, ... 21, then 22
        assertEquals("1", shadowOf(canvas).getDrawnTextEvent(0).text);
        assertEquals("22", shadowOf(canvas).getDrawnTextEvent(6).text);
        tap(passage.findViewById(R.id.tv_end_time));
        // The end set to last year falls before the start and is refused first.
        pick((ViewGroup) passage.findViewById(R.id.ll_end_picker), 0, Calendar.getInstance().get(Calendar.YEAR) - 1);
        tap(passage.findViewById(R.id.rl_analysis));
        assertEquals("选择时间不合理，请重新选择", toast());
        tap(passage.findViewById(R.id.tv_start_time));
        // With the start two years back and the end still last year, the order check passes but
        // the range spans more than seven days, so the range toast shows.
        pick((ViewGroup) passage.findViewById(R.id.ll_start_picker), 0, Calendar.getInstance().get(Calendar.YEAR) - 2);
        tap(passage.findViewById(R.id.rl_analysis));
        assertEquals("只能查询7天以内的数据，请重新选择", toast());

        // lateral pressure: one point a support, coloured by the configured limits
        LateralPressureAty lateral = Robolectric.buildActivity(LateralPressureAty.class).setup().get();
        // This screen charts fixed data on start without any publish: 120 points, one for each
        // support.
        LineDataSet points = (LineDataSet) ((CombinedChart) lateral.findViewById(R.id.combine_chart_lp)).getData()
                .getLineData().getDataSetByIndex(0);
        assertEquals(120, points.getEntryCount());
        for (int i = 0; i < 120; i++) {
            float value = points.getEntryForIndex(i).getY();
            // Each expected colour uses the same limits as the single-frame chart: above 50 is
            // high, below 30 is low, anything else is normal.
            assertEquals(color(value > 50 ? R.color.colorChartHigh : value < 30 ? R.color.colorChartLow
                    : R.color.colorChartNormal), points.getCircleColor(i));
        }
        // Analyse on this screen also shows the building toast.
        tap(lateral.findViewById(R.id.rl_analysis));
        assertEquals("功能正在建设中", toast());
    }
}
