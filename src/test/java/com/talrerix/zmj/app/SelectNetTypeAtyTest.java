/*
 * Robolectric test of the network-type screen. It picks the local-network radio button and fills
 * the IP and port fields, then confirms with OK. It checks the request prefix, the activity result
 * and the saved preference. Last, it checks that a newly built screen shows the same choice and
 * fields again.
 */
package com.talrerix.zmj.app;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;
import com.talrerix.zmjlib.utils.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectNetTypeAtyTest {

    /**
     * Replaces the whole text of the EditText with that id through setText, so no key events are
     * sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theLanAddressPointsTheAppAtTheServerAndIsOfferedAgain() throws InterruptedException {
        SelectNetTypeAty aty = Robolectric.buildActivity(SelectNetTypeAty.class).setup().get();
        aty.findViewById(R.id.rb_select_net_type_local_net).performClick();
        assertEquals(View.VISIBLE, aty.findViewById(R.id.ll_select_net_type_ip).getVisibility());
        type(aty, R.id.firstIPfield, "127");
        type(aty, R.id.secondIPfield, "0.");
        type(aty, R.id.thirdIPfield, "0.");
        type(aty, R.id.fourthIPfield, "1");
        type(aty, R.id.portfield, "8090");
        // xUtils drops a click that comes within 300 ms of the one before
        Thread.sleep(300);
        aty.findViewById(R.id.btn_ok).performClick();

        // The prefix is read from HttpRequest's static field, so the OK click has to set it there,
        // not only in preferences.
        assertEquals("http://127.0.0.1:8090", HttpRequest.API_URL_PREFIX);
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        assertTrue(aty.isFinishing());
        assertTrue(SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("urlislocal"));

        // This second activity is built from scratch and has only what the first one saved, so
        // these checks show that the choice is kept.
        SelectNetTypeAty again = Robolectric.buildActivity(SelectNetTypeAty.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_select_net_type_local_net)).isChecked());
        assertEquals("127", ((EditText) again.findViewById(R.id.firstIPfield)).getText().toString());
        assertEquals("8090", ((EditText) again.findViewById(R.id.portfield)).getText().toString());
    }
}
