/*
 * Robolectric tests check that the Eickhoff trace monitor draws shearer positions on one line
 * chart, whether they were published before the screen opened or arrive while it is open. Payloads
 * reach the screen through publish from StandInTestBase. Each point's X is the number of seconds
 * since the first position. Its circle colour depends on whether auto-running had been reported
 * true before it. The second test posts an EventBus event ahead of the history, to check that an
 * early live point is placed after the history and charted only once.
 */
package com.talrerix.zmj.activity.monitorsystem;

import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffTraceMonitorAty;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;
import com.talrerix.zmjlib.utils.mqtt.MqttManager;
import com.talrerix.zmjlib.utils.mqtt.MqttMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EickhoffTraceMonitorAtyTest extends StandInTestBase {

    @Test
    public void cachedAndLivePositionsAreCharted() throws Exception {
        // These are the cached samples, all sent before the activity exists: position 10 at 0 s,
        // auto-running true at 20 s, and position 12 at 30 s.
        publish("/Support/InfraredShearerPos", "{\"Value\":\"10\",\"Time\":\"2026-12-17 08:00:00\"}");
        publish("/Support/IsAutoRunning", "{\"Value\":\"true\",\"Time\":\"2026-12-17 08:00:20\"}");
        publish("/Support/InfraredShearerPos", "{\"Value\":\"12\",\"Time\":\"2026-12-17 08:00:30\"}");
        // the link that the real-time tab holds while the app runs
        MQTTService.startMQTT(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume before any waiting begins.
        ActivityController<EickhoffTraceMonitorAty> controller = Robolectric.buildActivity(EickhoffTraceMonitorAty.class).setup();
        final LineChart chart = controller.get().findViewById(R.id.line_chart_eft_monitor);
        idleUntil(new Check() {
            public boolean done() {
                // The check passes once the first data set holds the two earlier positions; the
                // auto-running message adds no entry of its own.
                return chart.getData().getDataSetCount() > 0
                        && ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryCount() == 2;
            }
        });
        publish("/Support/InfraredShearerPos", "{\"Value\":\"15\",\"Time\":\"2026-12-17 08:01:00\"}");
        // The set is captured before the wait, so the next check passes only if the live point is
        // appended to this same LineDataSet and not to a replacement.
        final LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        idleUntil(new Check() {
            public boolean done() {
                return set.getEntryCount() == 3;
            }
        });
        // Expected X is the seconds after the first position (0, 30 and 60 s), and Y is the
        // published value.
        float[][] points = {{0, 10}, {30, 12}, {60, 15}};
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i][0], set.getEntryForIndex(i).getX(), 0f);
            assertEquals(points[i][1], set.getEntryForIndex(i).getY(), 0f);
        }
        int normal = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorChartNormal);
        int high = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorChartHigh);
        // Only the position sent before the auto-running flag at 20 s keeps the normal colour; 12
        // at 30 s and 15 at 60 s come after it and are high.
        assertEquals(normal, set.getCircleColor(0));
        assertEquals(high, set.getCircleColor(1));
        assertEquals(high, set.getCircleColor(2));
        controller.destroy();
    }

    @Test
    public void aLivePositionBeforeTheHistoryIsChartedOnceAfterIt() throws Exception {
        publish("/Support/InfraredShearerPos", "{\"Value\":\"10\",\"Time\":\"2026-12-17 08:00:00\"}");
        // Only create() runs here; start and resume are not called.
        ActivityController<EickhoffTraceMonitorAty> controller = Robolectric.buildActivity(EickhoffTraceMonitorAty.class).create();
        // a live position, as MQTTService posts it, before the history's answer is read
        MqttMessageEvent live = new MqttMessageEvent();
        // The live event carries the topic MqttManager reports for machine values, a time 30 s
        // after the cached sample, and position 12 in cmjPos.
        live.setTopic(MqttManager.getInstance().getMatchineValueTopic());
        live.setTime("2026-12-17 08:00:30");
        live.cmjPos = 12;
        EventBus.getDefault().post(live);
        final LineChart chart = controller.get().findViewById(R.id.line_chart_eft_monitor);
        // Seeing Y 10 at index 0 shows the history has been charted, and the live point must then
        // sit after it.
        idleUntil(new Check() {
            public boolean done() {
                return chart.getData().getDataSetCount() > 0
                        && ((LineDataSet) chart.getData().getDataSetByIndex(0)).getEntryForIndex(0).getY() == 10f;
            }
        });
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        // There are two entries: 10 at X 0 from the history and 12 at X 30 from the live event.
        // This shows the early live point is neither dropped nor doubled when the history arrives.
        assertEquals(2, set.getEntryCount());
        assertEquals(0f, set.getEntryForIndex(0).getX(), 0f);
        assertEquals(30f, set.getEntryForIndex(1).getX(), 0f);
        assertEquals(12f, set.getEntryForIndex(1).getY(), 0f);
        controller.destroy();
    }
}
