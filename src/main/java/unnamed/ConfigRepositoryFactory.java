package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new ConfigRepository from the seven bindings, in constructor order.
 */
public final class ConfigRepositoryFactory implements Provider<ConfigRepository> {
    public final Provider<android.content.Context> contextProvider;
    public final Provider<AuthSessionManager> authProvider;
    public final Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider;
    public final Provider<DeviceIdentifierStore> idProvider;
    public final Provider<com.squareup.moshi.Moshi> moshiProvider;
    public final Provider<com.obnezo.app.config.AnonConfigGetApi> anonConfigApiProvider;
    public final Provider<String> apiKeyProvider;

    public ConfigRepositoryFactory(Provider<android.content.Context> contextProvider, Provider<AuthSessionManager> authProvider, Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider, Provider<DeviceIdentifierStore> idProvider, Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<com.obnezo.app.config.AnonConfigGetApi> anonConfigApiProvider, Provider<String> apiKeyProvider) {
        this.contextProvider = contextProvider;
        this.authProvider = authProvider;
        this.trackingProvider = trackingProvider;
        this.idProvider = idProvider;
        this.moshiProvider = moshiProvider;
        this.anonConfigApiProvider = anonConfigApiProvider;
        this.apiKeyProvider = apiKeyProvider;
    }

    @Override
    public ConfigRepository get() {
        return new ConfigRepository(contextProvider.get(), authProvider.get(), trackingProvider.get(), idProvider.get(),
                moshiProvider.get(), anonConfigApiProvider.get(), apiKeyProvider.get());
    }
}
