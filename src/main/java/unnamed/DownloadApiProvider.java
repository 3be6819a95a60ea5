/*
 * Provider that builds the download API interface from the Retrofit instance that another provider
 * supplies.
 */
package unnamed;

import com.obnezo.common.utils.downloadmanager.DownloadApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DownloadApiProvider implements Provider {
    public final DownloadModule module;
    public final Provider<Retrofit> retrofitProvider;

    public DownloadApiProvider(DownloadModule downloadModule, Provider<Retrofit> provider) {
        this.module = downloadModule;
        this.retrofitProvider = provider;
    }

    @Override
    public Object get() {
        DownloadModule downloadModule = this.module;
        // Each get asks the Retrofit provider again and calls create, which yields a new proxy on
        // every call.
        Retrofit retrofit = this.retrofitProvider.get();
        Objects.requireNonNull(downloadModule);
        DownloadApi downloadApi = retrofit.create(DownloadApi.class);
        // A null result fails at once with the standard message for non-nullable provider methods.
        Objects.requireNonNull(downloadApi, "Cannot return null from a non-@Nullable @Provides method");
        return downloadApi;
    }
}
