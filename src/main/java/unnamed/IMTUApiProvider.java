/*
 * Injection provider that, on every get, takes a Retrofit instance from its provider and has
 * RetrofitServiceFactory.createService build an IMTUGetApi with the stored module. Nothing is
 * cached here. A null result throws NullPointerException with the @Provides message.
 */
package unnamed;

import com.obnezo.app.payment.imtu.api.IMTUGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IMTUApiProvider implements Provider {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public IMTUApiProvider(CacheControlInterceptors cacheControlInterceptors, Provider<Retrofit> provider) {
        this.module = cacheControlInterceptors;
        this.retrofitProvider = provider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        Retrofit retrofit = this.retrofitProvider.get();
        IMTUGetApi api = RetrofitServiceFactory.createService(this.module, retrofit, "retrofit", IMTUGetApi.class, "create(...)");
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
