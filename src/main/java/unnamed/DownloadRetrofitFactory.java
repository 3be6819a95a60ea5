package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The Retrofit of the download API on the download client.
 */
public final class DownloadRetrofitFactory implements Provider<retrofit2.Retrofit> {
    public final DownloadModule module;
    public final Provider<okhttp3.OkHttpClient> clientProvider;
    public final Provider<com.squareup.moshi.Moshi> moshiProvider;

    public DownloadRetrofitFactory(DownloadModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<com.squareup.moshi.Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public retrofit2.Retrofit get() {
        Objects.requireNonNull(module);
        retrofit2.Retrofit value = new retrofit2.Retrofit.Builder().baseUrl(AppModule.apiBaseUrl()).client(clientProvider.get())
                .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(moshiProvider.get()))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build();
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
