package unnamed;

import io.reactivex.functions.Action;

/**
 * One step of an MqttConnection run on its io scheduler, chosen by kind. Kind 1: the broker
 * connection was lost; the connection becomes DISCONNECTED, and the state machine reconnects when
 * a connection is still wanted and the network is up.
 */
public final class IndexedAction implements Action {
    public final MqttConnection owner;
    public final int kind;

    public IndexedAction(MqttConnection owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            owner.logSubject.onNext("mqttCallback.connectionLost()");
            MqttConnection.setState(owner, MqttConnection.ConnectionState.DISCONNECTED);
        }
    }
}
