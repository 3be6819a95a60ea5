package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The fused location client.
 */
public final class DownLoadModule_ProvideLocationClientFactory implements Provider<com.google.android.gms.location.FusedLocationProviderClient> {
    public final DownloadModule module;
    public final Provider<android.content.Context> contextProvider;

    public DownLoadModule_ProvideLocationClientFactory(DownloadModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public com.google.android.gms.location.FusedLocationProviderClient get() {
        Objects.requireNonNull(module);
        com.google.android.gms.location.FusedLocationProviderClient value =
                com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(contextProvider.get());
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
