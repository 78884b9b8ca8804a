package com.talrerix.zmj;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mqtt.MQTTService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server and broker for a screen's test, with the settings that login and the choice of
 * workface 101 (sfjt/yhmk/gzm1201, 120 supports, a pool with Huaye mixing) save.
 */
public abstract class StandInTestBase {

    protected interface Check {
        boolean done();
    }

    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // A fresh default EventBus: the last one outlives its test in this JVM, and a main-thread
        // post that the test left queued is dropped with the looper, so that bus posts nothing more.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server = StandInServer.start(0, 0, new File("stubs/server/data.json"));
        HttpRequest.API_URL_PREFIX = server.url();
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        app.put("mqtt_host", "127.0.0.1:" + server.mqttPort());
        app.put("mqtt_user", "zmj");
        app.put("mqtt_pass", "zmj2018");
        app.put("groupalias", "sfjt");
        app.put("companyalias", "yhmk");
        app.put("workfacealias", "gzm1201");
        app.put("workfacesupportcount", "120");
        app.put("Pool", true);
        app.put("MixingType", "Huaye");
    }

    @After
    public void stopStandIn() {
        MQTTService.release();
        server.stop();
    }

    protected void publish(String topic, String payload) throws Exception {
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(), "test", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("zmj");
        options.setPassword("zmj2018".toCharArray());
        publisher.connect(options);
        publisher.publish("sfjt/yhmk/gzm1201" + topic, payload.getBytes("UTF-8"), 0, false);
        publisher.disconnect();
        publisher.close();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Holds once the text view of the id, within the view, reads the text. */
    protected static Check shows(final View view, final int id, final String text) {
        return new Check() {
            public boolean done() {
                return text(view, id).equals(text);
            }
        };
    }

    protected static Check shows(Activity activity, int id, String text) {
        return shows(activity.getWindow().getDecorView(), id, text);
    }

    /** The latest toast's text: utilcode's toasts bring their own view, Toast.makeText's have none. */
    protected static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : text(view, android.R.id.message);
    }

    /** Runs the main looper until the check holds, for five seconds at most. */
    protected static boolean idleUntil(Check check) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Publishes until the screen shows it: the screen subscribes on a thread of its own. */
    protected void publishUntil(String topic, String payload, Check check) throws Exception {
        for (int i = 0; i < 10; i++) {
            publish(topic, payload);
            if (idleUntil(check)) {
                return;
            }
        }
        throw new AssertionError("not shown: " + topic + " " + payload);
    }

    /** Serves another data file, which the test writes under target/, in place of stubs/server/data.json. */
    protected void serve(File data) throws Exception {
        server.stop();
        server = StandInServer.start(0, 0, data);
        HttpRequest.API_URL_PREFIX = server.url();
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_host", "127.0.0.1:" + server.mqttPort());
    }

    /** Runs the main looper until the latest toast reads the text: utilcode's ToastUtils shows it in a view of its own. */
    protected static boolean toastShows(final String text) throws InterruptedException {
        return idleUntil(new Check() {
            public boolean done() {
                android.widget.Toast toast = ShadowToast.getLatestToast();
                return toast != null && text.equals(text(toast.getView(), android.R.id.message));
            }
        });
    }
}
