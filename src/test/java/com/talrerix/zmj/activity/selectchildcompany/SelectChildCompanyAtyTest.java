/*
 * Robolectric tests drive the group and company picker over HTTP against a StandInServer started
 * once for the class. The server reads a copy of the checked-in data with an extra group whose one
 * company has no workface. setUp points HttpRequest at the server and waits for the group list to
 * replace the load view. Each test taps rows with tapRow and polls the main looper with short
 * wall-clock sleeps so HTTP answers can arrive. It then reads the SPUtils file
 * "com.talrerix.zmj_app", the latest dialog or the last broadcast to see what was saved.
 */
package com.talrerix.zmj.activity.selectchildcompany;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** The stand-in's data and a second group, whose one company has no workface yet. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The JSON is read as one object holding "groups" and "companies" arrays.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), UTF_8)).getAsJsonObject();
        data.getAsJsonArray("groups").add(JsonParser.parseString("{groupId:'2',groupName:'新建集团',groupAlias:'xjjt'}"));
        // The added company has groupId "2", so it is listed only under the added group.
        data.getAsJsonArray("companies").add(JsonParser.parseString("{cmpId:'21',cmpName:'新建煤矿',cmpAlias:'xjmk',groupId:'2'}"));
        // The modified copy is written under target/, so the checked-in data file is only ever
        // read.
        File file = new File("target/select-standin/data.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        // The server is started once for all tests in the class, on the modified copy.
        server = StandInServer.start(0, 0, file);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // API_URL_PREFIX is static, so every request made after this line, by this activity or any
        // other, goes to this server.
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
        // The row view comes from the adapter rather than the ListView's children, so the tap
        // works before layout; the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Each round sleeps 20 ms of wall clock, so background HTTP threads can progress, then runs
     * what is queued on the main looper.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aGroupThenACompanySavesThemWithTheFirstWorkfaceAndCloses() throws Exception {
        assertEquals("示范能源集团", ((TextView) groups.getAdapter().getView(0, null, groups)).getText().toString());
        tapRow(groups, 0);
        ListView children = (ListView) aty.findViewById(R.id.lv_list_child);
        // The child list exists before its data does, so polling its adapter count waits for the
        // company request to answer.
        for (int i = 0; i < 500 && children.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapRow(children, 0);
        // Choosing a company loads its workfaces before the activity closes, so the test waits for
        // isFinishing.
        for (int i = 0; i < 500 && !aty.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertEquals("sfjt", app.getString("groupalias"));
        assertEquals("一号煤矿", app.getString("companyname"));
        // The saved workface id is the first of the company's workfaces, and allworkfaceinfo holds
        // all of them as a JSON array, two here.
        assertEquals("101", app.getString("workfaceid"));
        assertEquals(2, new JSONArray(app.getString("allworkfaceinfo")).length());
        List<Intent> broadcasts = shadowOf(aty.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked; any earlier ones in the list are ignored.
        assertEquals("android.intent.action.HAS_SELECT_COMPANY", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void theBackArrowBeforeACompanyIsChosenAsksAndLeavesWithoutSaving() {
        Toolbar toolbar = (Toolbar) aty.findViewById(R.id.toolbar);
        // The navigation arrow is an ImageButton child of the toolbar and has no id here, so every
        // ImageButton child is clicked.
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
        // SPUtils returns "" for a missing key, so the empty alias shows nothing was saved.
        assertEquals("", SPUtils.getInstance("com.talrerix.zmj_app").getString("groupalias"));
    }

    @Test
    public void anotherGroupDropsTheOldCompaniesAndACompanyWithoutWorkfacesIsNotSaved() throws Exception {
        tapRow(groups, 0);
        ListView children = (ListView) aty.findViewById(R.id.lv_list_child);
        for (int i = 0; i < 500 && children.getAdapter().getCount() == 0; i++) {
            idle(1);
        }
        tapRow(groups, 1);
        // The old companies are cleared as soon as another group is tapped, before any answer for
        // the new group has come back.
        assertEquals(0, children.getAdapter().getCount());
        for (int i = 0; i < 500 && children.getAdapter().getCount() == 0; i++) {
            idle(1);
        }
        assertEquals("新建煤矿", ((TextView) children.getAdapter().getView(0, null, children)).getText().toString());
        tapRow(children, 0);
        // The 100 rounds, about 2 s, give the new company's workface request time to answer.
        idle(100);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(aty.getString(R.string.havenot_get_workface_info),
                ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_content)).getText().toString());
        // When the company has no workface, a dialog says so, the activity stays open and nothing
        // is saved.
        assertFalse(aty.isFinishing());
        assertEquals("", SPUtils.getInstance("com.talrerix.zmj_app").getString("groupalias"));
    }
}
