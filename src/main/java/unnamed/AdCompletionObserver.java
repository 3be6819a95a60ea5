package unnamed;

import com.obnezo.app.ads.AdController;

import java.util.Objects;

public class AdCompletionObserver extends hk1 {
    public final MqttConnectionObserver host;

    public AdCompletionObserver(MqttConnectionObserver mqttService) {
        host = mqttService;
    }

    /**
     * Completion disconnects MQTT, marks the session disconnected and runs the ad controller
     * action on its scheduler. Then it clears subscribed.
     */
    @Override
    public void onComplete() {
        host.mqttClient.disconnect();
        host.session.setConnected(false, false);
        AdController adController = host.adController;
        Objects.requireNonNull(adController);
        AdControllerAction action = new AdControllerAction(adController);
        RxUtils.subscribe(new gm0(action).t(adController.scheduler));
        host.subscribed = false;
    }

    /**
     * Errors are only logged. Connection and session state stay untouched.
     */
    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, "unexpected error");
    }
}
