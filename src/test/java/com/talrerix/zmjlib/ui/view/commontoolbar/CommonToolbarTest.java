/*
 * Checks CommonToolbar's spinner modes. setType, called at run time, switches which left view,
 * text or image, is visible. A click on a side's container opens a PopupWindow listing that side's
 * ToolbarSpinnerBean data. The second test holds on to the ListView from the first popup and shows
 * that data set after a reopen still reaches it.
 */
package com.talrerix.zmjlib.ui.view.commontoolbar;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrerix.zmjlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonToolbarTest {

    private CommonToolbar toolbar;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        toolbar = new CommonToolbar(activity, null);
        activity.setContentView(toolbar);
    }

    /**
     * Builds beans with only their text set, which is all the list needs to show.
     */
    private static List<ToolbarSpinnerBean> items(String... texts) {
        List<ToolbarSpinnerBean> list = new ArrayList<>();
        for (String text : texts) {
            ToolbarSpinnerBean item = new ToolbarSpinnerBean();
            item.setText(text);
            list.add(item);
        }
        return list;
    }

    @Test
    public void spinnerTypesSetAtRunTimeShowWhatTheyName() {
        toolbar.setType(CommonToolbar.TYPE_LEFT_TEXT_SPINNER);
        // The text type shows the left text view and hides the image view.
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.txtv_common_toolbar_left).getVisibility());
        assertEquals(View.GONE, toolbar.findViewById(R.id.imgv_common_toolbar_left).getVisibility());
        // Switching types afterwards flips both views, so setType reapplies visibility on each
        // call rather than only once.
        toolbar.setType(CommonToolbar.TYPE_LEFT_IMAGE_SPINNER);
        assertEquals(View.GONE, toolbar.findViewById(R.id.txtv_common_toolbar_left).getVisibility());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.imgv_common_toolbar_left).getVisibility());

        toolbar.setType(CommonToolbar.TYPE_RIGHT_TEXT_SPINNER);
        toolbar.setRightSpinnerData(items("A", "B"));
        // Clicking the right container after data is set shows a popup; the application shadow's
        // getLatestPopupWindow returns the last popup shown.
        toolbar.findViewById(R.id.ll_common_toolbar_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
    }

    @Test
    public void leftListShowsNewDataAfterASecondOpen() {
        toolbar.setType(CommonToolbar.TYPE_LEFT_TEXT_SPINNER);
        toolbar.setLeftSpinnerData(items("A", "B"));
        View left = toolbar.findViewById(R.id.ll_common_toolbar_left);
        left.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This ListView comes from the first opening, and the final assertion reads this same
        // object, so the toolbar has to reuse the popup's list when it is opened again.
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lsv_common_actionbar_spinner);
        popup.dismiss();
        left.performClick();

        toolbar.setLeftSpinnerData(items("A", "B", "C"));
        // Three items after the second open show that the new data reached the list created at the
        // first open.
        assertEquals(3, list.getCount());
    }
}
