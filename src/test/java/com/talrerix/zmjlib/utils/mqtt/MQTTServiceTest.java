/*
 * Starts MQTTService against the broker of the test base and watches what it posts on the default
 * EventBus. A Receiver subscribed on the main thread collects every MqttMessageEvent, and await
 * polls through idleUntil until an event on a given topic appears. The first test publishes a
 * pressure message and then checks, through a SingleTask post to /pub/getSynchrRadisData, that the
 * server's cache for that topic holds the row. The second stops the broker and expects a
 * connect-state event saying unconnected. register and unregister bracket each test so receivers
 * do not pile up on the shared bus.
 */
package com.talrerix.zmjlib.utils.mqtt;

import android.app.Application;

import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MQTTService with the settings that login saves, against the stand-in's broker.
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTServiceTest extends StandInTestBase {

    public static class Receiver {
        /**
         * Keeps every event in arrival order; a test clears it to ignore earlier events.
         */
        final List<MqttMessageEvent> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessage(MqttMessageEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void register() {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
    }

    private MqttMessageEvent await(final String topic) throws InterruptedException {
        // The one-element array lets the anonymous Check hand its result back out; the loop keeps
        // the last matching event, not the first.
        final MqttMessageEvent[] found = new MqttMessageEvent[1];
        assertTrue("no event on " + topic, idleUntil(new Check() {
            public boolean done() {
                for (MqttMessageEvent event : receiver.events) {
                    if (event.getTopic().equals(topic)) {
                        found[0] = event;
                    }
                }
                return found[0] != null;
            }
        }));
        return found[0];
    }

    @Test
    public void publishedPressureArrivesAsEventAndInTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MQTTService.startMQTT(app);
        // The connection is already up when startMQTT returns.
        assertTrue(MQTTService.getConnectionState());

        publish(MqttManager.TOPIC_PRESSURE_VALUE, "{\"ScuNo\":3,\"Value\":\"32.5\",\"Time\":\"2026-12-17 08:00:00\"}");
        String topic = MqttManager.getInstance().getPressureValueTopic();
        // The event is looked up by the topic MqttManager reports for pressure values, not by the
        // constant that was published to.
        MqttMessageEvent event = await(topic);
        // ScuNo 3 arrives as index 2, so the event index is ScuNo minus one.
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
                // Every backslash is removed from the response text before Gson parses it, and
                // only the TopicCache rows of the first cacheDataList entry are kept.
                ResultBean bean = new Gson().fromJson(jsonObject.toString().replace("\\", ""), ResultBean.class);
                rows.addAll(bean.cacheDataList.get(0).TopicCache);
            }
        });
        assertTrue(idleUntil(new Check() {
            public boolean done() {
                return !rows.isEmpty();
            }
        }));
        // The cache keeps ScuNo as the raw string "3", unlike the zero-based event index.
        assertEquals("3", rows.get(0).ScuNo);
        assertEquals("32.5", rows.get(0).Value);
    }

    @Test
    public void stoppedBrokerPostsUnconnected() throws Exception {
        MQTTService.startMQTT(RuntimeEnvironment.getApplication());
        // Waiting for CONNECT and then clearing the list means the later await can only find a
        // state posted after stopBroker.
        assertEquals(MqttMessageEvent.CONNECT, await(MQTTTopics.TOPIC_CONNECT_STATE).getConnectState());
        receiver.events.clear();
        server.stopBroker();

        assertEquals(MqttMessageEvent.UNCONNECT, await(MQTTTopics.TOPIC_CONNECT_STATE).getConnectState());
        // After the UNCONNECT event, the service also reports itself disconnected.
        assertFalse(MQTTService.getConnectionState());
    }
}
