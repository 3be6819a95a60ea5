/*
 * Handles the outcome of an automatic MQTT reconnect attempt for one client. On success it logs,
 * takes the client's comms out of the resting state and stops the reconnect cycle. On failure it
 * logs, doubles the reconnect delay while it is below 128000, and schedules the next attempt with
 * that delay.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;

public class ReconnectActionListener implements IMqttActionListener {
    public final MqttAsyncClient client;

    public ReconnectActionListener(MqttAsyncClient client){
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        MqttAsyncClient.log.fine(MqttAsyncClient.CLASS_NAME,"attemptReconnect",
                "501",
                new Object[] {token.getClient().getClientId()});

        // Leaving the resting state first means the client is back in normal operation before the
        // reconnect cycle ends.
        this.client.comms.setRestingState(false);
        this.client.stopReconnectCycle();
    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        MqttAsyncClient.log.fine(MqttAsyncClient.CLASS_NAME,"attemptReconnect",
                "502",new Object[] {token.getClient().getClientId()});

        // Double the reconnect delay while it is below the limit, then try again
        if (MqttAsyncClient.reconnectDelay < 128000) {
            MqttAsyncClient.reconnectDelay *= 2;
        }
        this.client.rescheduleReconnectCycle(MqttAsyncClient.reconnectDelay);
    }
}
