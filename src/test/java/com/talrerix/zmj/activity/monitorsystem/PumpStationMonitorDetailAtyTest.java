/*
 * A Robolectric test checks that per-pump topics fill the left and right halves of the pump detail
 * panels. Each payload is a JSON array of PumpNo and Value pairs. Emulsion pumps 1 and 2 share the
 * first panel, and emulsion pump 3 is the left half of the 3–4 parameter panel. Water pumps 1 and
 * 2 are the left and right halves of the 5–6 parameter panel.
 */
package com.talrerix.zmj.activity.monitorsystem;

import android.view.View;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorDetailAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PumpStationMonitorDetailAtyTest extends StandInTestBase {

    @Test
    public void pumpTopicsFillThePumpPanels() throws Exception {
        ActivityController<PumpStationMonitorDetailAty> controller = Robolectric.buildActivity(PumpStationMonitorDetailAty.class).setup();
        PumpStationMonitorDetailAty activity = controller.get();
        assertEquals("泵站监测", text(activity, R.id.txtv_common_toolbar_center));
        // The chart area starts hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_monitor_charts).getVisibility());
        final View pumps12 = activity.findViewById(R.id.ipv_monitor_pump_12);
        final View params34 = activity.findViewById(R.id.ipv_monitor_pump_pramas_34);
        final View params56 = activity.findViewById(R.id.ipv_monitor_pump_pramas_56);

        // Value "1" reads 运行 and "0" reads 停止; pump 1 fills the left half and pump 2 the right.
        publishUntil("/PumpStation/EmulsionPump/Running", "[{\"PumpNo\":1,\"Value\":\"1\"},{\"PumpNo\":2,\"Value\":\"0\"}]", shows(pumps12, R.id.pump_state_left, "运行"));
        assertEquals("停止", text(pumps12, R.id.pump_state_right));
        publish("/PumpStation/EmulsionPump/OilTemperature", "[{\"PumpNo\":3,\"Value\":\"45\"}]");
        publish("/PumpStation/EmulsionPump/OilTemperatureAlarm", "[{\"PumpNo\":3,\"Value\":\"1\"}]");
        publish("/PumpStation/WaterPump/OilPressure", "[{\"PumpNo\":2,\"Value\":\"12.5\"}]");
        publish("/PumpStation/WaterPump/OilLevel", "[{\"PumpNo\":1,\"Value\":\"30\"}]");
        // The wait is on the oil level published last, so the earlier values are asserted
        // afterwards without a wait of their own.
        idleUntil(shows(params56, R.id.tv_pump_oil_level_left, "30cm"));
        // The temperature and its alarm flag for pump 3 end up in one text; with the alarm at "1",
        // the label takes the alarm form.
        assertEquals("油温报警：45℃", text(params34, R.id.tv_pump_oil_temp_left));
        // Oil pressure keeps its decimal, 12.5, with the MPa unit, and oil level 30 reads "30cm".
        assertEquals("油压：12.5MPa", text(params56, R.id.tv_pump_oil_pressure_right));
        assertEquals("30cm", text(params56, R.id.tv_pump_oil_level_left));
        controller.destroy();
    }
}
