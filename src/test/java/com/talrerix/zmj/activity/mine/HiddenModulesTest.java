/*
 * Covers hiding real-time modules and showing them again. The setup step gives the workface every
 * support flag and clears the saved order, so the real-time tab starts with all five modules.
 * Hiding a module in sort mode removes its digit from the order string and moves that same view
 * object into the hidden-module screen. Showing it again appends the digit and returns the view to
 * the real-time container. Because the views are shared between screens, the tests check identity
 * with assertSame, not only counts.
 */
package com.talrerix.zmj.activity.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.MainAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Modules hidden in the real-time tab's sort mode, listed by the Mine tab's hidden-module screen and shown
 * again from there; the second variant, HiddenModuleAty, started on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenModulesTest extends StandInTestBase {

    @Before
    public void workfaceWithAllModules() {
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        app.put("workfaceid", "101");
        app.put("supportAction", true);
        app.put("supportStroke", true);
        app.put("supportPressure1", true);
        app.put("supportPressure2", true);
        // Without a saved order the tab shows every module, which the count of five relies on.
        app.remove("order");
    }

    private static String order() {
        return SPUtils.getInstance("com.talrerix.zmj_app").getString("order");
    }

    @Test
    public void hiddenModulesAreListedAndOneShownAgainReturnsToTheRealTimeTab() throws Exception {
        MainAty main = Robolectric.buildActivity(MainAty.class).setup().get();
        LinearLayout modules = (LinearLayout) main.findViewById(R.id.container);
        assertEquals(5, modules.getChildCount());
        // sort mode, from the toolbar's left menu
        main.findViewById(R.id.ll_common_toolbar_left).performClick();
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.lsv_common_actionbar_spinner);
        // Menu item 0 turns on sort mode, which exposes each module's hide control.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        View distance = main.findViewById(R.id.view_real_time_distance);
        View state = main.findViewById(R.id.view_real_time_state);
        distance.findViewById(R.id.rl_realtime_distance_hide).performClick();
        // Hiding the distance module drops digit 3 from the full order, so 12345 becomes 1245.
        assertEquals("1245", order());
        assertEquals(4, modules.getChildCount());
        // The state module stays in the container until it is hidden as well.
        assertSame(modules, state.getParent());
        state.findViewById(R.id.rl_realtime_stateview_hide).performClick();
        // Hiding the state module drops 5, leaving 124.
        assertEquals("124", order());

        main.findViewById(R.id.rdobtn_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits past the 300 ms click filter before the Mine tab's row is tapped.
        Thread.sleep(350);
        main.findViewById(R.id.rl_hide_module).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        // The hidden-module screen is built from the intent the Mine tab started, and it holds the
        // hidden views themselves, in the order they were hidden.
        ActivityController<HiddenModule2Aty> controller = Robolectric.buildActivity(HiddenModule2Aty.class, asked).setup();
        HiddenModule2Aty hidden = controller.get();
        LinearLayout listed = (LinearLayout) hidden.findViewById(R.id.ll_hidden_module_content);
        assertEquals(2, listed.getChildCount());
        assertSame(distance, listed.getChildAt(0));
        assertSame(state, listed.getChildAt(1));
        // The empty-state image stays gone while any module is listed.
        assertEquals(View.GONE, hidden.findViewById(R.id.iv_no_hidden_module).getVisibility());
        // back from the background (the screen turned off and on)
        controller.pause().stop().restart().start().resume();
        // The count is still two, so resuming does not add the hidden views a second time.
        assertEquals(2, listed.getChildCount());

        // The same hide control, clicked on the hidden-module screen, shows the module again.
        distance.findViewById(R.id.rl_realtime_distance_hide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing distance appends 3 at the end, turning 124 into 1243, so the module returns last
        // rather than to its old slot.
        assertEquals("1243", order());
        assertEquals(1, listed.getChildCount());
        assertSame(modules, distance.getParent());
        assertEquals(4, modules.getChildCount());
    }

    @Test
    public void theSecondVariantListsTheHiddenModulesWhenStartedOrRecreated() {
        // Order 124 leaves modules 3 and 5 hidden, and the expectations below map these to
        // distance and state.
        SPUtils.getInstance("com.talrerix.zmj_app").put("order", "124");
        ActivityController<HiddenModuleAty> controller = Robolectric.buildActivity(HiddenModuleAty.class).setup();
        // idleFor advances the looper 100 ms so that delayed posts for the content complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // recreated, it holds one monitor again
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        HiddenModuleAty aty = controller.get();
        // One fragment after recreate shows that the restored monitor is reused rather than joined
        // by a second one.
        assertEquals(1, aty.getSupportFragmentManager().getFragments().size());
        LinearLayout modules = (LinearLayout) aty.findViewById(R.id.container);
        assertEquals(2, modules.getChildCount());
        assertEquals(R.id.view_real_time_distance, modules.getChildAt(0).getId());
        assertEquals(R.id.view_real_time_state, modules.getChildAt(1).getId());
        assertEquals("隐藏模块", text(aty, R.id.txtv_common_toolbar_center));
        // performClick returns true only when a click listener ran, and this one finishes the
        // screen.
        assertTrue(aty.findViewById(R.id.ll_common_toolbar_left).performClick());
        assertTrue(aty.isFinishing());
    }
}
