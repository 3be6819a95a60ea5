package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The streaming client: the general client without a read timeout, for long downloads and streams.
 */
public final class DownloadHttpClientProvider implements Provider<okhttp3.OkHttpClient> {
    public final DownloadModule module;
    public final Provider<okhttp3.OkHttpClient> clientProvider;

    public DownloadHttpClientProvider(DownloadModule module, Provider<okhttp3.OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        Objects.requireNonNull(module);
        okhttp3.OkHttpClient value = clientProvider.get().newBuilder()
                .readTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS).build();
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
