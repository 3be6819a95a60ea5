/*
 * Reacts to connectivity changes for an MQTT connection: every value is written to its log
 * subject, and a true value moves the connection to CONNECTING when a connect was requested and
 * the state is DISCONNECTED or already CONNECTING.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ConnectivityObserver extends DisposableObserverBase<Boolean> {

    public final MqttConnection presenter;

    public ConnectivityObserver(MqttConnection presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(@NonNull Boolean isConnected) {
        MqttConnection.ConnectionState connecting = MqttConnection.ConnectionState.CONNECTING;
        presenter.logSubject.onNext("connectivityObserver: isConnected=" + isConnected);

        if (isConnected && presenter.connectionRequest.connect) {
            MqttConnection.ConnectionState state = presenter.state;
            // Example: connectivity comes back while the state is DISCONNECTED and connect is set,
            // so setState(CONNECTING) runs; in any other state, or on false, only the log line is
            // written.
            if (state == MqttConnection.ConnectionState.DISCONNECTED || state == connecting) {
                MqttConnection.setState(presenter, connecting);
            }
        }
    }

    /**
     * Completion and errors are only logged; no reconnect is started from here.
     */
    @Override
    public void onComplete() {
        Logger.info("unexpected connectivityObserver.onComplete()");
        presenter.logSubject.onNext("unexpected connectivityObserver.onComplete()");
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.error(e, "unexpected connectivityObserver.onError()");
        presenter.logSubject.onNext("unexpected connectivityObserver.onError()");
    }
}
