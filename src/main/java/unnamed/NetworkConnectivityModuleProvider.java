package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Kind 0: a new NetworkConnectivityMonitor.
 */
public final class NetworkConnectivityModuleProvider implements Provider<NetworkConnectivityMonitor> {
    public final AppModule module;
    public final Provider<android.content.Context> contextProvider;
    public final int kind;

    public NetworkConnectivityModuleProvider(AppModule module, Provider<android.content.Context> contextProvider, int kind) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.kind = kind;
    }

    @Override
    public NetworkConnectivityMonitor get() {
        Objects.requireNonNull(module);
        return new NetworkConnectivityMonitor(contextProvider.get());
    }
}
