/*
 * Publishing command of the stand-in back-end: sends one message to the stand-in's MQTT broker,
 * as the mine's machines would, so that a user can feed the app.
 * Settings: -Dstandin.topic, -Dstandin.payload, -Dstandin.mqttPort (1883),
 * -Dstandin.data (stubs/server/data.json, for the broker's user and password).
 */
package standin;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.IOException;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Publish {

    public static void main(String[] args) throws IOException, MqttException {
        JsonObject mqtt = StandInServer.readData(new File(System.getProperty("standin.data", "stubs/server/data.json")))
                .getAsJsonObject("mqtt");
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + Integer.getInteger("standin.mqttPort", 1883),
                "standin_publish_" + System.currentTimeMillis(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(mqtt.get("user").getAsString());
        options.setPassword(mqtt.get("password").getAsString().toCharArray());
        client.connect(options);
        client.publish(System.getProperty("standin.topic"), System.getProperty("standin.payload").getBytes(UTF_8), 1, false);
        client.disconnect();
        client.close();
        System.out.println("published to " + System.getProperty("standin.topic"));
    }
}
