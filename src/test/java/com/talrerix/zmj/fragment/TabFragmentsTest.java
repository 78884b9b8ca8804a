/*
 * Drives MainAty's statistics and fault-diagnosis tabs under Robolectric and reads their function
 * grids through the grids' adapters. Each call to start builds a fresh MainAty, clicks one
 * bottom-tab button and returns the content frame. Function taps are judged by the Intent the host
 * records as started. Taps in manage mode pin cells into gv_changyong or unpin them, and later
 * starts show that pins last across new activities and that each tab keeps its own. manage has to
 * be called before any button tap that pins or unpins.
 */
package com.talrerix.zmj.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.ProductPicActivity;
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffMonitorAty;
import com.talrerix.zmj.activity.statisticalanalysis.EickhoffTraceAty;
import com.talrerix.zmj.activity.statisticalanalysis.SingleFramePressureAty;
import com.talrerix.zmj.activity.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics and fault-diagnosis tabs in MainAty: open a function, pin and unpin
 * functions in manage mode, the pins kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentsTest extends StandInTestBase {

    /**
     * The MainAty built by the latest start; open reads started intents from it, so it reports on
     * the most recent host only.
     */
    private FragmentActivity host;

    private View start(int tab) {
        host = Robolectric.buildActivity(MainAty.class).setup().get();
        host.findViewById(tab).performClick();
        // Draining the main looper lets the work posted by the tab click run, so fl_main_content
        // holds the tab's views by the time it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.fl_main_content);
    }

    private static View cell(View tab, int grid, int position) {
        GridView view = tab.findViewById(grid);
        // The adapter builds the cell anew with no recycled view, so the cell reflects the
        // adapter's data at the moment of the call; clicking a view inside it still reaches the
        // listeners the adapter attaches.
        return view.getAdapter().getView(position, null, view);
    }

    private static String label(View tab, int grid, int position) {
        return ((TextView) cell(tab, grid, position).findViewById(R.id.tv_desc)).getText().toString();
    }

    private static int count(View tab, int grid) {
        return ((GridView) tab.findViewById(grid)).getAdapter().getCount();
    }

    /** Taps a cell and returns what it started. */
    private Intent open(View tab, int grid, int position) {
        GridView view = tab.findViewById(grid);
        // The position is passed as both the item position and the id to the grid's item-click
        // listener.
        view.performItemClick(cell(tab, grid, position), position, position);
        // getNextStartedActivity removes the oldest unread started intent, so each open consumes
        // one; if the tap started nothing, this returns null and the caller's getComponent call
        // throws.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps 编辑/完成; xUtils drops a tap within 300 ms (wall clock) of the one before. */
    private static void manage(View tab) throws InterruptedException {
        // Sleeping 310 ms puts this tap past the 300 ms window after any earlier tap.
        Thread.sleep(310);
        tab.findViewById(R.id.tv_manager).performClick();
    }

    private static void button(View tab, int grid, int position) {
        cell(tab, grid, position).findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void statisticsTabOpensItsFunctionsAndKeepsThePinnedOnes() throws Exception {
        View tab = start(R.id.rdobtn_main_monitor);
        assertEquals("单架压力", label(tab, R.id.gv_zjtjfx, 0));
        Intent single = open(tab, R.id.gv_zjtjfx, 0);
        assertEquals(SingleFramePressureAty.class.getName(), single.getComponent().getClassName());
        Intent produce = open(tab, R.id.gv_mjtjfx, 2);
        assertEquals(ProductPicActivity.class.getName(), produce.getComponent().getClassName());
        // Cell 2 of gv_mjtjfx opens the shared ProductPicActivity, which is told what to show only
        // by the extras: type 17 and the name.
        assertEquals(17, produce.getIntExtra("type", 0));
        assertEquals("产量统计", produce.getStringExtra("name"));

        manage(tab);
        // In manage mode the tv_manager label turns to "完成".
        assertEquals("完成", ((TextView) tab.findViewById(R.id.tv_manager)).getText().toString());
        button(tab, R.id.gv_mjtjfx, 0);
        assertEquals("煤机轨迹", label(tab, R.id.gv_changyong, 0));
        // A pinned cell's add button is disabled, so the same function cannot be pinned twice.
        assertFalse(cell(tab, R.id.gv_mjtjfx, 0).findViewById(R.id.btn_add).isEnabled());

        // A new MainAty still shows the pin, so pins are stored beyond the activity.
        tab = start(R.id.rdobtn_main_monitor);
        assertEquals("煤机轨迹", label(tab, R.id.gv_changyong, 0));
        manage(tab);
        button(tab, R.id.gv_changyong, 0);
        assertEquals(0, count(tab, R.id.gv_changyong));
        // The pinned grid is still empty after another fresh start, so the removal was stored too.
        assertEquals(0, count(start(R.id.rdobtn_main_monitor), R.id.gv_changyong));
    }

    @Test
    public void faultDiagnosisTabOpensItsFunctionsAndKeepsThePinnedOnes() throws Exception {
        View tab = start(R.id.rdobtn_main_error);
        assertEquals(4, count(tab, R.id.gv_gyjcxt));
        assertEquals(8, count(tab, R.id.gv_mjjcxt));
        assertEquals(4, count(tab, R.id.gv_hjjcxt));
        // Positions 3 to 5 of gv_mjjcxt each open a dedicated activity, whereas gv_gyjcxt 0 and
        // gv_hjjcxt 0 go through ProductPicActivity with extras.
        assertEquals(VideoActivity.class.getName(), open(tab, R.id.gv_mjjcxt, 3).getComponent().getClassName());
        assertEquals(EickhoffTraceAty.class.getName(), open(tab, R.id.gv_mjjcxt, 4).getComponent().getClassName());
        assertEquals(EickhoffMonitorAty.class.getName(), open(tab, R.id.gv_mjjcxt, 5).getComponent().getClassName());
        Intent page = open(tab, R.id.gv_gyjcxt, 0);
        assertEquals(ProductPicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6, page.getIntExtra("type", 0));
        assertEquals("温度监测", open(tab, R.id.gv_hjjcxt, 0).getStringExtra("name"));

        manage(tab);
        button(tab, R.id.gv_hjjcxt, 3);
        button(tab, R.id.gv_gyjcxt, 0);
        // Pins appear in tap order: gv_hjjcxt 3 and then gv_gyjcxt 0 give "CO2监测" at index 0 and
        // "原煤产量" at index 1.
        assertEquals("CO2监测", label(tab, R.id.gv_changyong, 0));
        assertEquals("原煤产量", label(tab, R.id.gv_changyong, 1));
        button(tab, R.id.gv_changyong, 0);
        assertEquals(1, count(tab, R.id.gv_changyong));
        // Unpinning "CO2监测" makes its add button in gv_hjjcxt usable again.
        assertTrue(cell(tab, R.id.gv_hjjcxt, 3).findViewById(R.id.btn_add).isEnabled());

        tab = start(R.id.rdobtn_main_error);
        assertEquals(1, count(tab, R.id.gv_changyong));
        assertEquals("原煤产量", label(tab, R.id.gv_changyong, 0));
        // the monitoring tab keeps pins of its own
        assertEquals(0, count(start(R.id.rdobtn_main_analysis), R.id.gv_changyong));
    }

    @Test
    public void aSecondTapOnTheLastPinsDeleteBeforeTheGridRedrawsDoesNothing() throws Exception {
        // The pinned list is [CO2监测, 原煤产量]. The first click on the stale cell at index 1 removes
        // 原煤产量, and the second click on that same view must not remove the entry now at index 0.
        View tab = start(R.id.rdobtn_main_error);
        manage(tab);
        button(tab, R.id.gv_hjjcxt, 3);
        button(tab, R.id.gv_gyjcxt, 0);
        View delete = cell(tab, R.id.gv_changyong, 1).findViewById(R.id.btn_add);
        delete.performClick();
        delete.performClick();
        assertEquals(1, count(tab, R.id.gv_changyong));
        assertEquals("CO2监测", label(tab, R.id.gv_changyong, 0));
    }
}
