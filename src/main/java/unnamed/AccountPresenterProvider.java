/*
 * Builds a new MqttConnection on every get() from four injected providers and returns it typed as
 * Object. The module is only checked for null and is not passed to the connection. Each get()
 * calls every provider once, so whether instances are shared depends on how those providers are
 * scoped.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class AccountPresenterProvider implements Provider<Object> {
    public final CallingSdkModule module;

    public final Provider<AuthSessionManager> sessionProvider;

    public final Provider<String> nameProvider;

    public final Provider<DeviceIdentifierStore> apiProvider;

    public final Provider<NetworkConnectivityMonitor> settingsProvider;

    public AccountPresenterProvider(CallingSdkModule module,
                                    Provider<AuthSessionManager> sessionProvider, Provider<String> nameProvider,
                                    Provider<DeviceIdentifierStore> apiProvider,
                                    Provider<NetworkConnectivityMonitor> settingsProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.nameProvider = nameProvider;
        this.apiProvider = apiProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        CallingSdkModule module = this.module;
        AuthSessionManager configStore = this.sessionProvider.get();
        String name = this.nameProvider.get();
        DeviceIdentifierStore deviceIdentifierStore = this.apiProvider.get();
        NetworkConnectivityMonitor connectivityMonitor = this.settingsProvider.get();
        // All four providers are resolved before this check, so a null module still triggers their
        // get() calls before the NullPointerException is thrown.
        Objects.requireNonNull(module);
        return new MqttConnection(configStore, name, deviceIdentifierStore, connectivityMonitor);
    }
}
