/*
 * Supplies an AuthConfigGetApi to the injector. Each get() fetches the HTTP client and Moshi from
 * their providers, then builds a new Retrofit whose base URL is the shared API base with
 * "config-ab/" appended and which converts JSON with Moshi.
 */
package unnamed;

import com.obnezo.app.config.AuthConfigGetApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class AuthConfigApiProvider implements Provider {

    public final AdModule module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;

    public AuthConfigApiProvider(AdModule module, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {
        OkHttpClient okHttpClient = clientProvider.get();
        Moshi moshi = moshiProvider.get();
        // Retrofit requires a base URL ending in "/", which the appended segment guarantees;
        // relative endpoint paths in the interface resolve under this segment.
        String configEndpoint = AppModule.apiBaseUrl() + "config-ab/";
        AuthConfigGetApi api = RetrofitFactory.create(new Retrofit.Builder()
                .baseUrl(configEndpoint)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi)), AuthConfigGetApi.class);
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
