/*
 * Builds the stickers API on each get. It takes the HTTP client, Moshi and base URL from their
 * providers, builds Retrofit with a Moshi converter, and creates StickersGetApi through
 * RetrofitFactory.
 */
package unnamed;

import com.obnezo.app.chat.stickers.StickersGetApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class StickersApiProvider implements Provider {
    public final StickersModule module;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<String> baseUrlProvider;

    public StickersApiProvider(StickersModule module, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider, Provider<String> baseUrlProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.moshiProvider = moshiProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override
    public Object get() {
        StickersModule module = this.module;
        // All three dependencies are fetched before the module null check, so an exception from
        // any provider comes first.
        OkHttpClient client = clientProvider.get();
        Moshi moshi = moshiProvider.get();
        String baseUrl = baseUrlProvider.get();
        Objects.requireNonNull(module);
        // Retrofit's baseUrl throws IllegalArgumentException if the URL's path does not end in a
        // slash, so the provided base URL must end with one.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi));
        StickersGetApi api = RetrofitFactory.create(builder, StickersGetApi.class);
        // A null API is refused with an exception, so callers never receive null.
        if (api == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return api;
    }
}
