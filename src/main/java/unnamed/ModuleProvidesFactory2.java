/*
 * Provider that yields the AuthSessionManager held by the static ServiceLocator.instance, cast to
 * AuthComponent. It fetches a ServiceLocator from the injected provider and null-checks it and the
 * module, but reads neither afterwards.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleProvidesFactory2 implements Provider {
    public final AuthSessionModule module;
    public final Provider<ServiceLocator> serviceLocatorProvider;

    public ModuleProvidesFactory2(AuthSessionModule authSessionModule, Provider<ServiceLocator> provider) {
        this.module = authSessionModule;
        this.serviceLocatorProvider = provider;
    }

    @Override
    public Object get() {
        AuthSessionModule authSessionModule = this.module;
        ServiceLocator serviceLocator = this.serviceLocatorProvider.get();
        Objects.requireNonNull(authSessionModule);
        Objects.requireNonNull(serviceLocator);
        // The cast throws ClassCastException if instance is not an AuthComponent.
        AuthSessionManager authSessionManager = ((AuthComponent) ServiceLocator.instance).authSessionManager.get();
        // A null manager fails here with the standard non-@Nullable @Provides message.
        Objects.requireNonNull(authSessionManager, "Cannot return null from a non-@Nullable @Provides method");
        return authSessionManager;
    }
}
