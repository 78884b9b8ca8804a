/*
 * Exercises login against the inherited server. start() points the app at that server through the
 * network-type screen, and each test then types credentials and follows whichever screen login
 * opens. Each screen is built on its own with Robolectric, and its result is handed back by hand
 * with receiveResult. Waits go through idleUntil with a Check, which polls until the asynchronous
 * response has produced the expected screen or toast. The preferences that login writes are read
 * back from the app and user SPUtils stores to confirm what was saved.
 */
package com.talrerix.zmj.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.selectchildcompany.SelectCompanyAty;
import com.talrerix.zmj.activity.selectchildcompany.SelectSecondCompanyAty;
import com.talrerix.zmj.app.SelectNetTypeAty;
import com.talrerix.zmjlib.utils.http.HttpRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login as the guide and the launcher start it, on the LAN choice of the stand-in's address: each kind of
 * user reaches the main shell with its workface chosen and configured.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest extends StandInTestBase {

    /**
     * Replaces the field's whole text; the cast requires the id to name an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** xUtils drops a click that comes within 300 ms of the one before. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // Sleeping 350 ms instead of exactly 300 leaves a margin over the click filter, so every
        // tap made through this helper registers, even right after another one.
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }

    /** Login on the server screen's LAN choice: 127.0.0.1 and the stand-in's port. */
    private LoginAty start() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        tap(login, R.id.tv_login_select_net_type);
        // Tapping the server label starts the network-type screen for a result, and the recorded
        // intent is used to build a real SelectNetTypeAty so that its own UI can be driven.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        SelectNetTypeAty net = Robolectric.buildActivity(SelectNetTypeAty.class, asked.intent).setup().get();
        net.findViewById(R.id.rb_select_net_type_local_net).performClick();
        // The four IP fields are filled exactly as shown, and the label check below shows the
        // address the screen builds from them.
        type(net, R.id.firstIPfield, "127");
        type(net, R.id.secondIPfield, "0.");
        type(net, R.id.thirdIPfield, "0.");
        type(net, R.id.fourthIPfield, "1");
        type(net, R.id.portfield, String.valueOf(server.httpPort()));
        tap(net, R.id.btn_ok);
        // Hands the network screen's result code and data back to login as if that screen had
        // returned, which is what updates the label and the API prefix.
        shadowOf(login).receiveResult(asked.intent, shadowOf(net).getResultCode(), shadowOf(net).getResultIntent());
        assertEquals("局域网(127.0.0.1:" + server.httpPort() + ")", text(login, R.id.tv_login_select_net_type));
        // API_URL_PREFIX is a static field, so this proves the choice reached the shared HTTP
        // layer that the later login request uses.
        assertEquals(server.url(), HttpRequest.API_URL_PREFIX);
        // done with the server screen: the next started screen is the login's
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    /**
     * Types the credentials, taps login, then polls until login starts a screen for a result, and
     * returns that request so the caller can build the picker from it.
     */
    private static ShadowActivity.IntentForResult login(LoginAty login, String user, String password) throws Exception {
        type(login, R.id.tv_login_user_name, user);
        type(login, R.id.tv_login_password, password);
        tap(login, R.id.btn_login);
        final ShadowActivity shadow = shadowOf(login);
        // A one-element array lets the anonymous Check store the request it found, because
        // captured locals must be final.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(new Check() {
            public boolean done() {
                started[0] = shadow.getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static String opened(ShadowActivity.IntentForResult started) {
        return started.intent.getComponent().getClassName();
    }

    /** Waits for the picker's list to show the row, then taps it. */
    private static void pick(final Activity picker, final int position, final String row) throws Exception {
        assertTrue(row, idleUntil(new Check() {
            public boolean done() {
                // The list is looked up again on each poll because it may not exist yet. The row
                // must exist and its text1 must match, so a list still showing the previous level
                // does not end the wait.
                ListView list = (ListView) picker.findViewById(R.id.lv_list_company);
                return list != null && list.getAdapter().getCount() > position
                        && row.equals(text(list.getAdapter().getView(position, null, list), android.R.id.text1));
            }
        }));
        ListView list = (ListView) picker.findViewById(R.id.lv_list_company);
        // performItemClick fires the list's item listener with the row view, its position and an
        // id set equal to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** OK on the picker; its result brings login to the main shell. */
    private static void confirm(LoginAty login, ShadowActivity.IntentForResult asked, final Activity picker) throws Exception {
        // The picker finishes itself on OK, and waiting for that makes sure its result code is set
        // before it is read.
        tap(picker, R.id.btn_ok);
        assertTrue(idleUntil(new Check() {
            public boolean done() {
                return picker.isFinishing();
            }
        }));
        // Only the result code is passed on; with null data, login has to act on the code alone.
        shadowOf(login).receiveResult(asked.intent, shadowOf(picker).getResultCode(), null);
        assertEquals(MainAty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefusedWithItsMessage() throws Exception {
        // An empty password triggers the incomplete-info toast before any request is sent. The
        // wrong password then reaches the server and returns its error toast, and login stays
        // open.
        final LoginAty login = start();
        type(login, R.id.tv_login_user_name, "gzm");
        type(login, R.id.tv_login_password, "");
        tap(login, R.id.btn_login);
        assertTrue(toastShows("请填写完整信息"));
        type(login, R.id.tv_login_password, "654321");
        tap(login, R.id.btn_login);
        assertTrue(toastShows("用户名或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWorkfaceUserGetsItsWorkfaceConfiguredAndIsRememberedNextTime() throws Exception {
        LoginAty login = start();
        ((CheckBox) login.findViewById(R.id.ck_record)).setChecked(true);
        type(login, R.id.tv_login_user_name, "gzm");
        type(login, R.id.tv_login_password, "123456");
        tap(login, R.id.btn_login);
        final ShadowActivity shadow = shadowOf(login);
        final Intent[] main = new Intent[1];
        assertTrue(idleUntil(new Check() {
            public boolean done() {
                // This single-workface user skips the pickers, so login starts the main shell
                // directly rather than for a result.
                main[0] = shadow.getNextStartedActivity();
                return main[0] != null;
            }
        }));
        assertEquals(MainAty.class.getName(), main[0].getComponent().getClassName());
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertEquals("101", app.getString("workfaceid"));
        assertEquals("1201综采工作面", app.getString("workfacename"));
        // The server returns two workfaces for this user, and they are stored as one JSON array
        // string.
        assertEquals(2, new JSONArray(app.getString("allworkfaceinfo")).length());
        assertTrue(app.getBoolean("supportStroke"));
        assertTrue(app.getBoolean("supportPressure2"));
        assertEquals("zmj", app.getString("mqtt_user"));

        // A fresh LoginAty fills its fields from the saved preferences, showing that remember-me
        // persisted them.
        LoginAty again = Robolectric.buildActivity(LoginAty.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.ck_record)).isChecked());
        assertEquals("gzm", text(again, R.id.tv_login_user_name));
        assertEquals("123456", text(again, R.id.tv_login_password));
    }

    @Test
    public void aGroupUserPicksGroupCompanyAndWorkface() throws Exception {
        LoginAty login = start();
        // The group account is routed to the three-level picker: group, then company, then
        // workface.
        ShadowActivity.IntentForResult asked = login(login, "jituan", "123456");
        assertEquals(SelectCompanyAty.class.getName(), opened(asked));
        Activity picker = Robolectric.buildActivity(SelectCompanyAty.class, asked.intent).setup().get();
        pick(picker, 0, "示范能源集团");
        // back to the groups before the companies arrive: they don't take the groups' place
        tap(picker, R.id.tv_company);
        // After going back, the group is picked again, then company row 1 and workface row 0 in
        // turn, all through the same list view.
        pick(picker, 0, "示范能源集团");
        pick(picker, 1, "二号煤矿");
        pick(picker, 0, "2101综采工作面");
        assertEquals("2101综采工作面", text(picker, R.id.tv_work_surface));
        confirm(login, asked, picker);
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertEquals("示范能源集团", app.getString("groupname"));
        assertEquals("ehmk", app.getString("companyalias"));
        assertEquals("gzm2101", app.getString("workfacealias"));
        // This workface's feature flags differ from those of the single-workface user, so
        // supportAction reads false here.
        assertFalse(app.getBoolean("supportAction"));
        assertEquals("jituan", SPUtils.getInstance("com.talrerix.zmj_user").getString("username"));
    }

    @Test
    public void aCompanyUserPicksCompanyAndWorkface() throws Exception {
        LoginAty login = start();
        ShadowActivity.IntentForResult asked = login(login, "gongsi", "123456");
        // A company account starts at the two-level picker, company then workface.
        assertEquals(SelectSecondCompanyAty.class.getName(), opened(asked));
        Activity picker = Robolectric.buildActivity(SelectSecondCompanyAty.class, asked.intent).setup().get();
        pick(picker, 0, "一号煤矿");
        // back to the companies before the workfaces arrive: they don't take the companies' place
        tap(picker, R.id.tv_child_company);
        pick(picker, 0, "一号煤矿");
        // Row 1 is the second workface of the first mine, and the workface id of 102 checked below
        // comes from it.
        pick(picker, 1, "1202综采工作面");
        confirm(login, asked, picker);
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        assertEquals("一号煤矿", app.getString("companyname"));
        assertEquals("102", app.getString("workfaceid"));
        assertFalse(app.getBoolean("supportPressure2"));
        assertEquals("机电科长", SPUtils.getInstance("com.talrerix.zmj_user").getString("userjobtitle"));
    }
}
