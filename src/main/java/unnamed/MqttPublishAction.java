/*
 * Publishes through an MqttConnection. It builds an MqttMessage from the string payload with the
 * stored QoS and retained flag, queues it with the topic and the subscriber's emitter, and then
 * asks the connection to send its pending messages.
 */
package unnamed;

import java.util.Objects;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttPublishAction implements ContactListener {
    public final MqttConnection client;
    public final String payload;
    public final int qos;
    public final boolean retained;
    public final String topic;

    public MqttPublishAction(MqttConnection client, String payload, int qos, boolean retained, String topic) {
        this.client = client;
        this.payload = payload;
        this.qos = qos;
        this.retained = retained;
        this.topic = topic;
    }

    @Override
    public final void subscribe(Emitter flowableEmitter) {
        MqttConnection mqttConnection = this.client;
        String payload = this.payload;
        int qos = this.qos;
        boolean retained = this.retained;
        String topic = this.topic;
        // A null connection fails here, before any message is built.
        Objects.requireNonNull(mqttConnection);
        // getBytes without an argument encodes with the platform default charset.
        MqttMessage mqttMessage = new MqttMessage(payload.getBytes());
        mqttMessage.setQos(qos);
        mqttMessage.setRetained(retained);
        // The emitter is queued with the message, not used here, so the connection can reach this
        // subscriber when it handles the entry.
        mqttConnection.pendingMessages.add(new MqttMessageEntity(topic, mqttMessage, flowableEmitter));
        mqttConnection.sendPendingMessages();
    }
}
