/*
 * Checks the main shell's tab switching, its double-back exit and its lifecycle handling under
 * Robolectric. shown() idles the main looper so that pending fragment transactions commit, then
 * returns the single visible fragment class, failing if two are visible. The tests click each
 * radio tab in turn, send back-key pairs, and drive background and recreate cycles. These cycles
 * confirm that neither the fragments nor the update-cancel receiver are duplicated.
 */
package com.talrerix.zmj.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.fragment.FaultDiagnosisFG;
import com.talrerix.zmj.fragment.MineFG;
import com.talrerix.zmj.fragment.MonitorSystemFG;
import com.talrerix.zmj.fragment.RealTimeMonitorFG;
import com.talrerix.zmj.fragment.StatisticalAnalysisFG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell as login starts it: five tabs, and back twice within a second leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAtyTest extends StandInTestBase {

    private static Class<?> shown(MainAty aty) {
        // Fragment transactions commit asynchronously, so the looper must run before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment fragment : aty.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment trips this assertion, so exactly one tab's fragment
                // may be showing at a time.
                assertEquals(null, shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    private static void back(MainAty aty) {
        // Sends a full key press, down then up, as the system would deliver it.
        aty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        aty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void fiveTabsSwitchAndBackTwiceWithinASecondLeaves() {
        MainAty aty = Robolectric.buildActivity(MainAty.class).setup().get();
        assertEquals(RealTimeMonitorFG.class, shown(aty));
        // Tabs and expected fragments line up by index: the first click leaves the default
        // real-time tab, and the last click returns to it.
        int[] tabs = {R.id.rdobtn_main_analysis, R.id.rdobtn_main_monitor, R.id.rdobtn_main_error,
                R.id.rdobtn_main_mine, R.id.rdobtn_main_realtime};
        Class<?>[] fragments = {MonitorSystemFG.class, StatisticalAnalysisFG.class, FaultDiagnosisFG.class,
                MineFG.class, RealTimeMonitorFG.class};
        for (int i = 0; i < tabs.length; i++) {
            aty.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(aty));
        }
        // Five fragments after visiting all five tabs shows that each is created once and kept,
        // not added again on a later visit.
        assertEquals(5, aty.getSupportFragmentManager().getFragments().size());

        // The first back only shows the toast and keeps the shell open. The second is sent at
        // once, well inside the one-second window, and finishes the shell.
        back(aty);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());
        back(aty);
        assertTrue(aty.isFinishing());
    }

    @Test
    public void backFromTheBackgroundOrRecreatedItHoldsOneSetOfTabsAndOneUpdateReceiver() {
        ActivityController<MainAty> controller = Robolectric.buildActivity(MainAty.class).setup();
        // The action string is matched exactly as written, so the receiver count covers
        // registrations for this literal action.
        Intent cancel = new Intent("android.intent.action.CANCLE_UPDATE");
        // A full background round trip runs stop and start again, and the receiver count of one
        // afterwards shows that registration is not repeated on restart.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, shadowOf(controller.get().getApplication()).getReceiversForIntent(cancel).size());
        // After recreate, one restored fragment and one receiver show that the new instance
        // neither stacks a second default tab nor keeps an extra registration.
        controller.recreate();
        assertEquals(RealTimeMonitorFG.class, shown(controller.get()));
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, shadowOf(controller.get().getApplication()).getReceiversForIntent(cancel).size());
    }
}
