/*
 * Supplies a Retrofit-backed DtcAuthGetApi, built from the base URL, HTTP client and Moshi
 * instance held in a ClientConfig.
 */
package unnamed;

import com.obnezo.auth.internal.DtcAuthGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class DtcAuthApiProvider implements Provider {
    public final ClientConfig config;

    public DtcAuthApiProvider(ClientConfig config) {
        this.config = config;
    }

    @Override
    public Object get() {
        ClientConfig config = this.config;
        Objects.requireNonNull(config);
        DtcAuthGetApi api = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(config.httpClient)
                .addConverterFactory(MoshiConverterFactory.create(config.jsonMoshi)).addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build().create(DtcAuthGetApi.class);
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
