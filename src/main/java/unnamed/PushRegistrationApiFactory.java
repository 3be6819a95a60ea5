/*
 * Provider that builds a PushRegistrationApi on each get call. It pulls an OkHttp client, base URL
 * and Moshi instance from their providers and hands a configured Retrofit builder to
 * RetrofitFactory.
 */
package unnamed;

import com.obnezo.app.push.PushRegistrationApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PushRegistrationApiFactory implements Provider {
    public final AdModule module;
    public final Provider<OkHttpClient> okHttpClientProvider;
    public final Provider<String> baseUrlProvider;
    public final Provider<Moshi> moshiProvider;

    public PushRegistrationApiFactory(AdModule module, Provider<OkHttpClient> okHttpClientProvider, 
          Provider<String> baseUrlProvider, Provider<Moshi> moshiProvider) {  
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public Object get() {  
        // Each call resolves all three providers again; whether they return shared instances
        // depends on their own bindings.
        OkHttpClient okHttpClient = okHttpClientProvider.get();
        String baseUrl = baseUrlProvider.get();
        Moshi moshi = moshiProvider.get();
        // Retrofit's baseUrl throws IllegalArgumentException for an invalid URL or a path without
        // a trailing slash.
        PushRegistrationApi api = RetrofitFactory.create(new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi)), PushRegistrationApi.class);
        // A null API becomes a NullPointerException with this message instead of being injected.
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
