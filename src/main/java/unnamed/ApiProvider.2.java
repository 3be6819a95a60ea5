package unnamed;

import com.obnezo.app.payment.common.RatesConfigGetApi;
import com.obnezo.app.payment.common.RatesRequestGetApi;
import com.obnezo.sdk.user.UserModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Two construction paths share this class, and the constructor chosen fixes variant, which get()
 * switches on.
 */
public final class ApiProvider implements Provider {
    // 0 builds the rates API holder, 1 creates the user modifying API through the module
    public final int variant;
    public final javax.inject.Provider provider;
    /**
     * Typed as Object because it holds a Provider for variant 0 but the module for variant 1. The
     * cast in get() relies on variant 0.
     */
    public final Object provider2;

    public ApiProvider(javax.inject.Provider provider, javax.inject.Provider provider2) {
        this.variant = 0;
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public final Object get() {
        switch (variant) {
            case 0: {
                RatesApis ratesApis = new RatesApis();
                ratesApis.requestApi = (RatesRequestGetApi) this.provider.get();
                ratesApis.configApi = (RatesConfigGetApi) ((javax.inject.Provider) this.provider2).get();
                return ratesApis;
            }
            // Any variant other than 0 builds the API from the Retrofit instance in provider.
            default: {
                Retrofit retrofit = (Retrofit) this.provider.get();
                UserModifyingApi api = retrofit.create(UserModifyingApi.class);
                // A null result fails here instead of being handed to callers.
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
                return api;
            }
        }
    }

    public ApiProvider(UserApiModule module, javax.inject.Provider provider) {
        this.variant = 1;
        this.provider2 = module;
        this.provider = provider;
    }
}
