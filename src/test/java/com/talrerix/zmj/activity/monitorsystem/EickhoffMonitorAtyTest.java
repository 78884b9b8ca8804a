/*
 * Checks the Eickhoff monitor screen's two data paths. Values published before the screen opens
 * are shown from the cache, and later publishes update the matching fields, some of them
 * reformatted. publish, publishUntil, shows and idleUntil come from the base class. Each
 * publishUntil pairs a publish with the check that its value appeared, so every assertion waits
 * for its own topic.
 */
package com.talrerix.zmj.activity.monitorsystem;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffMonitorAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EickhoffMonitorAtyTest extends StandInTestBase {

    @Test
    public void cachedThenLiveValuesAreShown() throws Exception {
        // Published before setup, these two values can only reach the screen as cached values.
        publish("/Support/IsAutoRunning", "{\"Value\":\"true\",\"Time\":\"2026-12-17 08:00:00\"}");
        publish("/Support/InfraredShearerPos", "{\"Value\":\"12\",\"Time\":\"2026-12-17 08:00:00\"}");
        final ActivityController<EickhoffMonitorAty> controller = Robolectric.buildActivity(EickhoffMonitorAty.class).setup();
        final EickhoffMonitorAty activity = controller.get();
        idleUntil(shows(activity, R.id.tv_cur_scu_no, "12"));
        assertEquals("12", text(activity, R.id.tv_cur_scu_no));
        // An auto-running value of true selects this tip text.
        assertEquals("自动跟机", text(activity, R.id.tv_realtime_machine_tip));

        publishUntil("/Shearer/TractionSpeed", "{\"Value\":\"3.5\"}", shows(activity, R.id.tv_cur_speed_machine, "3.5"));
        // The speed also feeds this labelled line, in m/min.
        assertEquals("采煤机速度：3.5m/min", text(activity, R.id.tv_wabody));
        // Current is shown with two decimals, so 120 becomes 120.00, while the voltage of 660 is
        // shown as sent.
        publishUntil("/Shearer/LeftCuttingMotorCurrent", "{\"Value\":\"120\"}", shows(activity, R.id.tv_machine_monitor_left_cut_current, "120.00"));
        publishUntil("/Shearer/Inverter1Volt", "{\"Value\":\"660\"}", shows(activity, R.id.tv_machine_monitor_transducer1_voltage, "660"));
        publishUntil("/Shearer/CommState", "{\"Value\":\"true\"}", shows(activity, R.id.tv_connect_state, "正常"));
        // the drum height is drawn at the cached position, 12
        publishUntil("/Shearer/LeftDrumHeight", "{\"Value\":\"1.5\"}", shows(activity, R.id.tv_speed_left_gear, "1.5m"));
        LineChart trace = activity.findViewById(R.id.line_chart_gear_trace_monitor);
        // Index 11 holds position 12, so the trace's entries start at position 1: entry i has x =
        // i + 1.
        Entry left = ((LineDataSet) trace.getData().getDataSetByIndex(0)).getEntryForIndex(11);
        assertEquals(12f, left.getX(), 0f);
        assertEquals(3.5f, left.getY(), 0f);
        // Destroying the controller runs the screen's teardown before the test ends.
        controller.destroy();
    }
}
