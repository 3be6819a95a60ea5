/*
 * Hands out the connectivity monitor already stored on the given CallingSdkModule, without
 * creating one.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provides the module's connectivity monitor.
 */
public final class ModuleProviderFactory implements Provider<NetworkConnectivityMonitor> {

    public final CallingSdkModule module;

    public ModuleProviderFactory(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public NetworkConnectivityMonitor get() {
        NetworkConnectivityMonitor connectivityMonitor = module.connectivityMonitor;
        // A null monitor on the module throws NullPointerException here instead of being returned.
        Objects.requireNonNull(connectivityMonitor, "Cannot return null from a non-@Nullable @Provides method");
        return connectivityMonitor;
    }
}
