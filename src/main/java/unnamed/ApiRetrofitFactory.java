package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The Retrofit of the anonymous app APIs (service status, anon get) on the general client.
 */
public final class ApiRetrofitFactory implements Provider<retrofit2.Retrofit> {
    public final ApiModule module;
    public final Provider<okhttp3.OkHttpClient> clientProvider;
    public final Provider<com.squareup.moshi.Moshi> moshiProvider;

    public ApiRetrofitFactory(ApiModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<com.squareup.moshi.Moshi> moshiProvider) {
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
