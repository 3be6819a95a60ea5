package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The session's connectivity stream (AppComponent.getConnectivityStream()): one hot, serialized
 * subject of booleans that the MQTT connection observer subscribes to. The component caches it
 * per session.
 */
public final class AdConsentStreamFactory implements Provider<SerializedObservable<Boolean>> {
    public final AdModule module;

    public AdConsentStreamFactory(AdModule module) {
        this.module = module;
    }

    @Override
    public SerializedObservable<Boolean> get() {
        Objects.requireNonNull(module);
        return new StatusSubject<>();
    }
}
