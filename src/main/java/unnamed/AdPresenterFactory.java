/*
 * Builds a new MqttConnectionObserver on each get call from five injected providers, each resolved
 * at that moment. The module is kept only to be checked for null and is not passed into the
 * observer. Whether the observer's collaborators are shared between calls depends on how those
 * providers are scoped.
 */
package unnamed;

import com.obnezo.app.ads.AdController;

import java.util.Objects;

import javax.inject.Provider;

public final class AdPresenterFactory implements Provider {
    public final AdModule module;
    public final Provider<CallPushHandler> callPushHandlerProvider;
    public final Provider<MessagingAppManager> messagingAppManagerProvider;
    public final Provider<MqttConnection> mqttConnectionProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<EventTracker> eventTrackerProvider;

    public AdPresenterFactory(
            AdModule module,
            Provider<CallPushHandler> callPushHandlerProvider,
            Provider<MessagingAppManager> messagingAppManagerProvider,
            Provider<MqttConnection> mqttConnectionProvider,
            Provider<AdController> adControllerProvider,
            Provider<EventTracker> eventTrackerProvider) {
        this.module = module;
        this.callPushHandlerProvider = callPushHandlerProvider;
        this.messagingAppManagerProvider = messagingAppManagerProvider;
        this.mqttConnectionProvider = mqttConnectionProvider;
        this.adControllerProvider = adControllerProvider;
        this.eventTrackerProvider = eventTrackerProvider;
    }

    @Override
    public Object get() {
        AdModule adModule = module;
        // The providers are resolved in this fixed order before the module check, so a provider
        // that throws fails first.
        CallPushHandler callPushHandler = callPushHandlerProvider.get();
        MessagingAppManager messagingAppManager = messagingAppManagerProvider.get();
        MqttConnection mqttConnection = mqttConnectionProvider.get();
        AdController adController = adControllerProvider.get();
        EventTracker eventTracker = eventTrackerProvider.get();
        // A null module causes a NullPointerException here, after every provider has already been
        // called.
        Objects.requireNonNull(adModule);
        return new MqttConnectionObserver(callPushHandler, messagingAppManager, mqttConnection, adController, eventTracker);
    }
}
