package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Builds the service locator first (it installs the auth component that AuthSessionManager reads), then the manager.
 */
public final class AuthSessionManagerProvider implements Provider<AuthSessionManager> {
    public final ServiceModule module;
    public final Provider<ServiceLocator> serviceLocatorProvider;

    public AuthSessionManagerProvider(ServiceModule module, Provider<ServiceLocator> serviceLocatorProvider) {
        this.module = module;
        this.serviceLocatorProvider = serviceLocatorProvider;
    }

    @Override
    public AuthSessionManager get() {
        Objects.requireNonNull(module);
        serviceLocatorProvider.get();
        return new AuthSessionManager();
    }
}
