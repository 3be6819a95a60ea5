package unnamed;

import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiProvider implements Provider {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public ApiProvider(CacheControlInterceptors cacheControlInterceptors, Provider<Retrofit> provider) {
        this.module = cacheControlInterceptors;
        this.retrofitProvider = provider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // A new API instance is created on every get; nothing here caches it.
        InAppPurchaseModifyingApi api = (InAppPurchaseModifyingApi) ApiCreator.create(this.module, this.retrofitProvider.get(), "retrofit",
                InAppPurchaseModifyingApi.class, "create(...)");
        // A null API fails here with NullPointerException instead of reaching the injection site.
        Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
