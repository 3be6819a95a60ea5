package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new LocationRepository on the fused location client.
 */
public final class DownLoadModule_ProvideLocationRepositoryFactory implements Provider<LocationRepository> {
    public final DownloadModule module;
    public final Provider<com.google.android.gms.location.FusedLocationProviderClient> clientProvider;

    public DownLoadModule_ProvideLocationRepositoryFactory(DownloadModule module, Provider<com.google.android.gms.location.FusedLocationProviderClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public LocationRepository get() {
        Objects.requireNonNull(module);
        return new LocationRepository(clientProvider.get());
    }
}
