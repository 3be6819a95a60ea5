package unnamed;

import io.reactivex.functions.Action;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Records a topic's QoS in the owner's map, then subscribes on the MQTT client only when that QoS
 * changed and the client is connected. Success is reported on the log and subscribed-topic
 * subjects.
 */
public final class SubscribeAction implements Action {

    public final MqttConnection owner;
    public final String topic;
    public final int qos;

    public SubscribeAction(MqttConnection owner, String topic, int qos) {
        this.owner = owner;
        this.topic = topic;
        this.qos = qos;
    }

    @Override
    public final void run() {
        MqttConnection owner = this.owner;
        String topic = this.topic;
        int qos = this.qos;
        // The map is updated before the connection check, so the requested QoS is kept even when
        // no subscribe happens.
        Integer currentQos = owner.topicQos.put(topic, qos);
        // Integer-to-int comparison: repeating a subscribe at QoS 1 when 1 is already stored
        // returns 1 and does nothing.
        if (currentQos == null || currentQos != qos) {
            if (!(owner.mqttClient == null || !owner.mqttClient.isConnected())) {
                try {
                    owner.mqttClient.subscribe(topic, qos);
                    owner.logSubject.onNext("subscribe() successful to the topic: " + topic);
                    owner.subscribedTopics.onNext(topic);
                } catch (MqttException e) {
                    // A failure message is logged only when handleConnectError returns false.
                    if (!owner.handleConnectError(e)) {
                        owner.logSubject.onNext("subscribe() failed for the topic: " + topic + " error:" + e.getMessage());
                    }
                }
            }
        }
    }
}
