/*
 * When the observed work completes, disconnects the host's MQTT client, requests registration
 * again, records an ad ordinal on the ad controller's IO scheduler and clears the host's
 * subscribed flag.
 */
package unnamed;

import com.obnezo.app.ads.AdController;

import java.util.Objects;

public class AdCompletionObserver extends DisposableCompletionObserver {
    public final MqttConnectionObserver host;

    public AdCompletionObserver(MqttConnectionObserver mqttService) {
        host = mqttService;
    }

    @Override
    public void onComplete() {
        host.mqttClient.disconnect();
        host.session.requestRegistration(false, false);
        AdController adController = host.adController;
        Objects.requireNonNull(adController);
        AdOrdinalRecorder action = new AdOrdinalRecorder(adController);
        // The recorder runs off the calling thread, so onComplete returns without waiting for it.
        RxSubscriber.subscribe(new ActionCompletable(action).subscribeOn(adController.ioScheduler));
        host.subscribed = false;
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors are only logged, so the host keeps its connection and its subscribed flag.
        Logger.error(throwable, "unexpected error");
    }
}
