/*
 * A Robolectric test of the pump station monitor checks that tank values are formatted into the
 * tank views. It covers values published before the activity starts and values published while it
 * runs, using publish, publishUntil, idleUntil, shows and text from StandInTestBase.
 */
package com.talrerix.zmj.activity.monitorsystem;

import android.view.View;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * Workface 101 has a pool and Huaye mixing (topic set 5): the Huaye tanks fill the 配比 views and the
 * mixing tanks the 补液 views.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpStationMonitorAtyTest extends StandInTestBase {

    @Test
    public void cachedAndLiveTankValuesAreShown() throws Exception {
        publish("/PumpStation/Huaye/WaterTankLevel", "{\"Value\":\"1234\"}");
        publish("/PumpStation/Huaye/CommState", "{\"Value\":\"true\"}");
        ActivityController<PumpStationMonitorAty> controller = Robolectric.buildActivity(PumpStationMonitorAty.class).setup();
        final PumpStationMonitorAty activity = controller.get();
        // For workface 101, both the fourth water row and the 补液 system block are visible as soon
        // as setup returns.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_water4).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_monitor_buye_sys).getVisibility());
        // The raw level is shown divided by ten with one decimal, so 1234 becomes "123.4cm".
        idleUntil(shows(activity, R.id.tv_monitor_pump_water_tank_level, "123.4cm"));
        assertEquals("123.4cm", text(activity, R.id.tv_monitor_pump_water_tank_level));
        // The comm state "true", published before start, appears in the 配比 system state view.
        assertEquals("已连接", text(activity, R.id.tv_monitor_peibi_system_state));

        // Concentration is rounded to two decimals, so 3.456 becomes "3.46%", and the same text
        // appears in both concentration views.
        publishUntil("/PumpStation/Huaye/Concentration", "{\"Value\":\"3.456\"}", shows(activity, R.id.tv_monitor_pump_emulsion_nd, "3.46%"));
        assertEquals("3.46%", text(activity, R.id.tv_monitor_pump_emulsion_nd2));
        publish("/PumpStation/Huaye/EmulsionPoolLevel", "{\"Value\":\"560\"}");
        publish("/PumpStation/EmulsionTank/Level", "{\"Value\":\"800\"}");
        // The wait is on the level published last; afterwards the pool's 560 reads "56.0cm" and
        // the tank's 800 reads "80.0cm".
        idleUntil(shows(activity, R.id.tv_monitor_pump_emulsion_tank_level_buye, "80.0cm"));
        assertEquals("56.0cm", text(activity, R.id.tv_monitor_pump_emulsion_pool_level));
        assertEquals("80.0cm", text(activity, R.id.tv_monitor_pump_emulsion_tank_level_buye));
        controller.destroy();
    }
}
