package com.talrerix.zmjlib.utils.mqtt;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MQTTServiceTest {

    public static class Receiver {
        final List<MqttMessageEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(MqttMessageEvent event) {
            events.add(event);
        }
    }

    private StandInServer server;
    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, 0, new File("stubs/server/data.json"));
        HttpRequest.API_URL_PREFIX = server.url();
        // as login saves them from the stand-in's reply
        SPUtils app = SPUtils.getInstance("com.talrerix.zmj_app");
        app.put("mqtt_host", "127.0.0.1:" + server.mqttPort());
        app.put("mqtt_user", "zmj");
        app.put("mqtt_pass", "zmj2018");
        app.put("groupalias", "sfjt");
        app.put("companyalias", "yhmk");
        app.put("workfacealias", "gzm1201");
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        MQTTService.release();
        server.stop();
    }

    private MqttMessageEvent await(String topic) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (MqttMessageEvent event : receiver.events) {
                if (event.getTopic().equals(topic)) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no event on " + topic);
    }

    @Test
    public void publishedPressureArrivesAsEventAndInTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MQTTService.startMQTT(app);
        assertTrue(MQTTService.getConnectionState());

        String topic = MqttManager.getInstance().getPressureValueTopic();
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + server.mqttPort(), "test", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("zmj");
        options.setPassword("zmj2018".toCharArray());
        publisher.connect(options);
        publisher.publish(topic, "{\"ScuNo\":3,\"Value\":\"32.5\",\"Time\":\"2026-12-17 08:00:00\"}".getBytes(), 0, false);
        publisher.disconnect();

        MqttMessageEvent event = await(topic);
        assertEquals(2, event.getIndex());
        assertEquals("32.5", event.getValue());
        assertEquals("2026-12-17 08:00:00", event.getTime());

        final List<ResultBean> rows = Collections.synchronizedList(new ArrayList<ResultBean>());
        SingleTask task = new SingleTask(app);
        task.setUrl("/pub/getSynchrRadisData");
        task.setPostParams(Collections.singletonMap("TopicList", topic));
        new TaskHelper<JSONObject>().execute(task, new TaskCallback(app, false) {
            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean bean = new Gson().fromJson(jsonObject.toString().replace("\\", ""), ResultBean.class);
                rows.addAll(bean.cacheDataList.get(0).TopicCache);
            }
        });
        for (int i = 0; i < 250 && rows.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3", rows.get(0).ScuNo);
        assertEquals("32.5", rows.get(0).Value);
    }

    @Test
    public void stoppedBrokerPostsUnconnected() throws Exception {
        MQTTService.startMQTT(RuntimeEnvironment.getApplication());
        server.stopBroker();

        assertEquals(MqttMessageEvent.UNCONNECT, await(MQTTTopics.TOPIC_CONNECT_STATE).getConnectState());
        assertFalse(MQTTService.getConnectionState());
    }
}
