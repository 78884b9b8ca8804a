package com.talrerix.zmj.activity.selectchildcompany;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;
import com.talrerix.zmjlib.utils.http.HttpRequest;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group and second-level unit picker, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectChildCompanyAtyTest {

    private static StandInServer server;
    private SelectChildCompanyAty aty;
    private ListView groups;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0, 0, new File("stubs/server/data.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        HttpRequest.API_URL_PREFIX = server.url();
        aty = Robolectric.buildActivity(SelectChildCompanyAty.class).setup().get();
        // the load view stands in the list's place until the groups arrive
        for (int i = 0; i < 500 && aty.findViewById(R.id.lv_list_group) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        groups = (ListView) aty.findViewById(R.id.lv_list_group);
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aGroupThenACompanySavesThemWithTheFirstWorkfaceAndCloses() throws Exception {
        assertEquals("示范能源集团", ((TextView) groups.getAdapter().getView(0, null, groups)).getText().toString());
        tapRow(groups, 0);
        ListView children = (ListView) aty.findViewById(R.id.lv_list_child);
        for (int i = 0; i < 500 && children.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapRow(children, 0);
        for (int i = 0; i < 500 && !aty.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertEquals("sfjt", app.getString("groupalias"));
        assertEquals("一号煤矿", app.getString("companyname"));
        assertEquals("101", app.getString("workfaceid"));
        assertEquals(2, new JSONArray(app.getString("allworkfaceinfo")).length());
        List<Intent> broadcasts = shadowOf(aty.getApplication()).getBroadcastIntents();
        assertEquals("android.intent.action.HAS_SELECT_COMPANY", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void theBackArrowBeforeACompanyIsChosenAsksAndLeavesWithoutSaving() {
        Toolbar toolbar = (Toolbar) aty.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(aty.getString(R.string.havenot_select_fullly),
                ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertTrue(aty.isFinishing());
        assertEquals("", SPUtils.getInstance("com.talrerix.zmj_app").getString("groupalias"));
    }
}
