/*
 * Tests the monitoring-system tab that MainAty shows behind its analysis radio button. host builds
 * a MainAty and switches to that tab. The grids are read through their adapters, taps go through
 * performItemClick, and opened pops the next started activity. The single test checks three
 * things: the icons open their screens, manage mode pins and unpins an icon in the common grid
 * without opening anything, and a newly built activity rebuilds the common grid from what was
 * saved.
 */
package com.talrerix.zmj.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.ProductPicActivity;
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffMonitorAty;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorAty;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorDetailAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The monitoring-system tab in MainAty.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorSystemFGTest extends StandInTestBase {

    /**
     * Each call builds a separate MainAty, which is how the test models the app starting again.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(MainAty.class).setup().get();
        activity.findViewById(R.id.rdobtn_main_analysis).performClick();
        // Idling runs the pending fragment switch, so the tab's grids exist by the time the caller
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView cell(GridView grid, int position, int id) {
        // Builds a new item view from the adapter with no view to recycle, so it shows the
        // adapter's current data even before the grid is laid out.
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    private static String opened(FragmentActivity activity) {
        // Pops the next started intent; if the tap started nothing, this throws on the null
        // intent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** xUtils' @Event drops a click that follows another within 300 ms, as a user's double tap. */
    private static TextView tapManager(FragmentActivity activity) throws InterruptedException {
        Thread.sleep(350);
        // One TextView switches manage mode on and off, and its text shows which mode is on.
        TextView manager = activity.findViewById(R.id.tv_manager);
        manager.performClick();
        return manager;
    }

    @Test
    public void iconsOpenTheirScreensAndPinsAreKept() throws Exception {
        FragmentActivity activity = host();
        GridView common = activity.findViewById(R.id.gv_changyong);
        GridView gyjcxt = activity.findViewById(R.id.gv_gyjcxt);
        GridView mjjcxt = activity.findViewById(R.id.gv_mjjcxt);
        GridView hjjcxt = activity.findViewById(R.id.gv_hjjcxt);
        // Nothing has been pinned yet, so the common grid starts with no icons.
        assertEquals(0, common.getAdapter().getCount());
        assertEquals(4, gyjcxt.getAdapter().getCount());
        assertEquals(3, mjjcxt.getAdapter().getCount());
        assertEquals("综合监测", cell(hjjcxt, 3, R.id.tv_desc).getText().toString());

        gyjcxt.performItemClick(null, 1, 1);
        assertEquals(EickhoffMonitorAty.class.getName(), opened(activity));
        mjjcxt.performItemClick(null, 2, 2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductPicActivity.class.getName(), page.getComponent().getClassName());
        // The third icon of this grid opens ProductPicActivity with 13 as its int extra type.
        assertEquals(13, page.getIntExtra("type", 0));
        hjjcxt.performItemClick(null, 1, 1);
        assertEquals(PumpStationMonitorDetailAty.class.getName(), opened(activity));
        hjjcxt.performItemClick(null, 3, 3);
        assertEquals(PumpStationMonitorAty.class.getName(), opened(activity));

        // manage mode: pin 泵站监测; taps open nothing meanwhile
        TextView manager = tapManager(activity);
        assertEquals("完成", manager.getText().toString());
        // Pressing the add button of the cell at position 1 pins that icon. The cell is rebuilt
        // from the adapter, so the button reflects the current state.
        hjjcxt.getAdapter().getView(1, null, hjjcxt).findViewById(R.id.btn_add).performClick();
        assertEquals("泵站监测", cell(common, 0, R.id.tv_desc).getText().toString());
        // Once pinned, the cell's add button is disabled, so the same icon cannot be pinned twice.
        assertFalse(hjjcxt.getAdapter().getView(1, null, hjjcxt).findViewById(R.id.btn_add).isEnabled());
        hjjcxt.performItemClick(null, 3, 3);
        // In manage mode an item click starts nothing, so the queue gives null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tapManager(activity);
        assertEquals("编辑", manager.getText().toString());

        // a restart builds the tab again from what was saved
        FragmentActivity again = host();
        common = again.findViewById(R.id.gv_changyong);
        hjjcxt = again.findViewById(R.id.gv_hjjcxt);
        // The single pin shows up in a newly built activity, so pins are saved and not only held
        // in memory.
        assertEquals(1, common.getAdapter().getCount());
        common.performItemClick(null, 0, 0);
        assertEquals(PumpStationMonitorDetailAty.class.getName(), opened(again));

        tapManager(again);
        // In the common grid the same button unpins. After that, the button in the original grid
        // is enabled again.
        common.getAdapter().getView(0, null, common).findViewById(R.id.btn_add).performClick();
        assertEquals(0, common.getAdapter().getCount());
        assertTrue(hjjcxt.getAdapter().getView(1, null, hjjcxt).findViewById(R.id.btn_add).isEnabled());
        // A third activity also sees no pins, so the removal was saved as well.
        assertEquals(0, ((GridView) host().findViewById(R.id.gv_changyong)).getAdapter().getCount());
    }
}
