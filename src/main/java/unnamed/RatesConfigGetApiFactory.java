package unnamed;

import com.obnezo.app.payment.common.RatesConfigGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the session's RatesConfigGetApi from the given Retrofit on every get(); the component wraps it in a
 * double check.
 */
public final class RatesConfigGetApiFactory implements Provider<RatesConfigGetApi> {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public RatesConfigGetApiFactory(CacheControlInterceptors module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RatesConfigGetApi get() {
        RatesConfigGetApi api = RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                RatesConfigGetApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
