/*
 * Sends a login through SingleTask, TaskHelper and a TaskCallback, and checks which callback fires
 * for a right password, a wrong one and a port where nothing listens. login() starts the request
 * and pumps the Robolectric main looper until a callback has fired. Each test can therefore read
 * the outcome from the success and failed fields as soon as login() returns. JUnit builds a new
 * instance for each test, so those fields start unset every time.
 */
package com.talrerix.zmjlib.utils.mvchelper.model.task;

import android.app.Activity;
import android.os.Looper;

import com.shizhefei.task.TaskHelper;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login request as LoginAty sends it: SingleTask and TaskCallback under TaskHelper, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleTaskTest extends StandInTestBase {

    private Activity activity;
    private JSONObject success;
    private boolean failed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login(String userName, String password) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("userPass", password);
        SingleTask task = new SingleTask(activity);
        task.setUrl("/pub/getLogin");
        task.setPostParams(params);
        new TaskHelper<JSONObject>().execute(task, new TaskCallback(activity, false) {
            @Override
            public void onFailed() {
                failed = true;
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                success = jsonObject;
            }
        });
        // The callbacks are posted to the main looper, so the loop runs its queue every 20 ms
        // until one has fired, for at most 500 rounds (about 10 seconds). After a timeout both
        // fields stay unset and the assertions below fail.
        for (int i = 0; i < 500 && success == null && !failed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rightLoginReachesOnSuccessWithTheUsersData() throws Exception {
        login("gzm", "123456");
        assertEquals("张工", success.getString("trueName"));
        assertEquals("workface", success.getString("roleCode"));
    }

    @Test
    public void wrongPasswordReachesOnFailed() throws Exception {
        login("gzm", "654321");
        assertTrue(failed);
        assertNull(success);
    }

    @Test
    public void noServerReachesOnFailedWithTheNetworkErrorToast() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port, and the try block closes the socket at once, so
        // nothing listens there when login connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpRequest.API_URL_PREFIX = "http://127.0.0.1:" + closedPort;
        login("gzm", "123456");
        assertTrue(failed);
        assertEquals(activity.getString(R.string.network_error), toast());
    }
}
