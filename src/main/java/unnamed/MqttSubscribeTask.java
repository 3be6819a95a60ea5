package unnamed;

import io.reactivex.functions.Action;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Ends the subscription to one topic (a finished call's "call/" topic): the topic is forgotten, so
 * a reconnect does not subscribe it again, and the broker is told while connected.
 */
public final class MqttSubscribeTask implements Action {

    public final MqttConnection owner;
    public final String topic;

    public MqttSubscribeTask(MqttConnection owner, String topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public final void run() {
        MqttConnection owner = this.owner;
        // Nothing is sent for a topic that was never subscribed.
        if (owner.topicQos.remove(topic) == null) {
            return;
        }
        if (owner.mqttClient != null && owner.mqttClient.isConnected()) {
            try {
                owner.mqttClient.unsubscribe(topic);
                owner.logSubject.onNext("unsubscribe() successful from the topic: " + topic);
            } catch (MqttException e) {
                if (!owner.handleConnectError(e)) {
                    owner.logSubject.onNext("unsubscribe() failed for the topic: " + topic + " error:" + e.getMessage());
                }
            }
        }
    }
}
