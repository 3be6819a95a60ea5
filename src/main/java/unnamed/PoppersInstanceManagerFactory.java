package unnamed;

import com.obnezo.app.poppers.sdk.server.PoppersGetApi;
import com.obnezo.app.poppers.sdk.server.PoppersModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Builds the session's PoppersInstanceManager over the poppers APIs and their local cache. Each
 * get() builds a new manager; the component wraps it in a double check.
 */
public final class PoppersInstanceManagerFactory implements Provider<PoppersInstanceManager> {
    public final ComposeStabilityMarker2 module;
    public final Provider<PoppersGetApi> getApiProvider;
    public final Provider<PoppersModifyingApi> modifyingApiProvider;
    public final Provider<PoppersCache> cacheProvider;

    public PoppersInstanceManagerFactory(ComposeStabilityMarker2 module, Provider<PoppersGetApi> getApiProvider,
            Provider<PoppersModifyingApi> modifyingApiProvider, Provider<PoppersCache> cacheProvider) {
        this.module = module;
        this.getApiProvider = getApiProvider;
        this.modifyingApiProvider = modifyingApiProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PoppersInstanceManager get() {
        Objects.requireNonNull(module);
        return new PoppersInstanceManager(getApiProvider.get(), modifyingApiProvider.get(), cacheProvider.get());
    }
}
