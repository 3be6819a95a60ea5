package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new FlutterHost. The config repository is resolved first so the config is loaded before the host starts.
 */
public final class FlutterHostFactory implements Provider<FlutterHost> {
    public final Provider<android.content.Context> contextProvider;
    public final Provider<AuthSessionManager> authProvider;
    public final Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider;
    public final Provider<String> userAgentProvider;
    public final Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider;
    public final Provider<DeviceIdentifierStore> idProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;

    public FlutterHostFactory(Provider<android.content.Context> contextProvider, Provider<AuthSessionManager> authProvider, Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider, Provider<String> userAgentProvider, Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider, Provider<DeviceIdentifierStore> idProvider, Provider<ConfigRepository> configRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.authProvider = authProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.userAgentProvider = userAgentProvider;
        this.trackingProvider = trackingProvider;
        this.idProvider = idProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public FlutterHost get() {
        configRepositoryProvider.get();
        return new FlutterHost(contextProvider.get(), authProvider.get(), sessionManagerProvider.get(), userAgentProvider.get(),
                trackingProvider.get(), idProvider.get());
    }
}
