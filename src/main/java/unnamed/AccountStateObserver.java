package unnamed;

/**
 * Follows the MQTT connection's states for the event tracker: each time the connection is up, the
 * queued events are flushed (unless a flush is already running).
 */
public class AccountStateObserver extends DisposableObserverBase<MqttConnection.ConnectionState> {
    public final EventTracker tracker;

    public AccountStateObserver(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onNext(MqttConnection.ConnectionState state) {
        if (state == MqttConnection.ConnectionState.CONNECTED) {
            EventTracker.flushIfIdle(tracker);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error, connection states");
    }

    @Override
    public void onComplete() {
    }
}
