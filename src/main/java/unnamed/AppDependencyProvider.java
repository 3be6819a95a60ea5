/*
 * Builds a new MqttConnection on each get() call by calling get() once on each of the four stored
 * providers and passing the session manager, device id string, identifier store and connectivity
 * monitor to its constructor. The stored AdModule is checked for null but is not passed to the
 * connection.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class AppDependencyProvider implements Provider {
    public final AdModule module;
    public final Provider<AuthSessionManager> sessionProvider;
    public final Provider<String> nameProvider;
    public final Provider<DeviceIdentifierStore> settingsProvider;
    public final Provider<NetworkConnectivityMonitor> storageProvider;

    public AppDependencyProvider(AdModule adModule, Provider<AuthSessionManager> provider, Provider<String> provider2, Provider<DeviceIdentifierStore> provider3, Provider<NetworkConnectivityMonitor> provider4) {
        this.module = adModule;
        this.sessionProvider = provider;
        this.nameProvider = provider2;
        this.settingsProvider = provider3;
        this.storageProvider = provider4;
    }

    @Override
    public Object get() {
        AdModule adModule = this.module;
        AuthSessionManager authManager = this.sessionProvider.get();
        String deviceId = this.nameProvider.get();
        DeviceIdentifierStore appSettings = this.settingsProvider.get();
        NetworkConnectivityMonitor networkManager = this.storageProvider.get();
        // The null check runs after all four provider lookups, so a null module throws
        // NullPointerException only once those lookups have already happened.
        Objects.requireNonNull(adModule);
        return new MqttConnection(authManager, deviceId, appSettings, networkManager);
    }
}
