/*
 * Supplies one of three network API objects on demand, and the constructor used decides which.
 * Variant 0 pulls a request API and a config API from two providers and packs them into a fresh
 * RatesApis. Variant 1 asks provider for a Retrofit instance and creates UserModifyingApi from it.
 * Variant 2 hands module and the Retrofit from retrofitProvider to RetrofitServiceFactory to
 * create InAppPurchaseModifyingApi. Fields a variant does not use are set to null, and nothing is
 * cached, so each get() call does the work again.
 */
package unnamed;

import com.obnezo.app.payment.common.RatesConfigGetApi;
import com.obnezo.app.payment.common.RatesRequestGetApi;
import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi;
import com.obnezo.sdk.user.UserModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Three construction paths share this class, and the constructor chosen fixes variant, which get()
 * switches on.
 */
public final class ApiProvider implements Provider {
    // 0 builds the rates API holder, 1 creates the user modifying API through the module,
    // 2 creates the in-app purchase modifying API through the cache-control module
    public final int variant;
    /**
     * Used by variants 0 and 1; in variant 1 its get() must yield a Retrofit.
     */
    public final javax.inject.Provider provider;
    public final Object provider2;
    public final CacheControlInterceptors module;
    /**
     * Set only for variant 2, which also needs module.
     */
    public final Provider<Retrofit> retrofitProvider;

    public ApiProvider(CacheControlInterceptors cacheControlInterceptors, Provider<Retrofit> provider) {
        this.variant = 2;
        this.provider = null;
        this.provider2 = null;
        this.module = cacheControlInterceptors;
        this.retrofitProvider = provider;
    }

    public ApiProvider(javax.inject.Provider provider, javax.inject.Provider provider2) {
        this.variant = 0;
        this.provider = provider;
        this.provider2 = provider2;
        this.module = null;
        this.retrofitProvider = null;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (variant) {
            case 0: {
                RatesApis ratesApis = new RatesApis();
                ratesApis.requestApi = (RatesRequestGetApi) this.provider.get();
                ratesApis.configApi = (RatesConfigGetApi) ((javax.inject.Provider) this.provider2).get();
                return ratesApis;
            }
            case 2: {
                // Both the cache-control module and the Retrofit from retrofitProvider go to the
                // factory; a null service fails on the next line with a NullPointerException
                // instead of being returned.
                InAppPurchaseModifyingApi api = (InAppPurchaseModifyingApi) RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                        InAppPurchaseModifyingApi.class, "create(...)");
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
                return api;
            }
            // Variant 1 builds the API from the Retrofit instance in provider.
            default: {
                // Only the constructors set variant, to 0, 1 or 2, so this branch is reached just
                // for variant 1. A provider yielding anything other than a Retrofit fails here
                // with ClassCastException.
                Retrofit retrofit = (Retrofit) this.provider.get();
                UserModifyingApi api = retrofit.create(UserModifyingApi.class);
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
                return api;
            }
        }
    }

    public ApiProvider(UserApiModule module, javax.inject.Provider provider) {
        this.variant = 1;
        this.provider2 = module;
        this.provider = provider;
        this.module = null;
        this.retrofitProvider = null;
    }
}
