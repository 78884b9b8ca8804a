/*
 * Drives the first-run guide screen under Robolectric. Building the guide clears the first-run
 * flag in the app preferences. Its pager holds five pages with one dot each, and moving to the
 * last page hides the dots and shows the enter button. Clicking that button starts login and
 * finishes the guide.
 */
package com.talrerix.zmj.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideAtyTest {

    @Test
    public void fivePagesWithDotsAndTheLastOneEntersLogin() throws InterruptedException {
        GuideAty aty = Robolectric.buildActivity(GuideAty.class).setup().get();
        // The flag defaults to true when absent, so reading false proves that setup wrote it, not
        // merely that it was never set.
        assertFalse(SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("isfirst", true));
        ViewPager pager = (ViewPager) aty.findViewById(R.id.vp_guide);
        LinearLayout dots = (LinearLayout) aty.findViewById(R.id.ll_guide_dot_frame);
        assertEquals(5, pager.getAdapter().getCount());
        // The dot for the current page is the disabled one and the others stay enabled; the checks
        // after the page change confirm the swap.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertEquals(View.INVISIBLE, aty.findViewById(R.id.txtv_guide_in).getVisibility());

        // Index 4 is the last of the five pages, and setting it directly is enough to run the
        // page-change handling.
        pager.setCurrentItem(4);
        assertFalse(dots.getChildAt(4).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.INVISIBLE, dots.getVisibility());
        assertEquals(View.VISIBLE, aty.findViewById(R.id.txtv_guide_in).getVisibility());

        // xUtils drops a click that comes within 300 ms of the one before
        Thread.sleep(300);
        aty.findViewById(R.id.txtv_guide_in).performClick();
        // getNextStartedActivity removes the intent it returns, so only the first read sees the
        // login start.
        assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aty.isFinishing());
    }
}
