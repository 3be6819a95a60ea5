package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new PackageRepository, the state of the in-app-connect (IAC) token exchange with partner apps.
 */
public final class PackageRepositoryFactory implements Provider<PackageRepository> {
    public final AppModule module;
    public final Provider<android.content.Context> contextProvider;
    public final Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider;
    public final Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider;

    public PackageRepositoryFactory(AppModule module, Provider<android.content.Context> contextProvider, Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider, Provider<com.obnezo.common.tracking.TrackingManager> trackingProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.trackingProvider = trackingProvider;
    }

    @Override
    public PackageRepository get() {
        Objects.requireNonNull(module);
        return new PackageRepository(contextProvider.get(), sessionManagerProvider.get(), trackingProvider.get());
    }
}
