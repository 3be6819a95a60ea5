package unnamed;

import com.obnezo.app.payment.common.PaymentGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the session's PaymentGetApi from the given Retrofit on every get(); the component wraps it in a
 * double check.
 */
public final class PaymentGetApiFactory implements Provider<PaymentGetApi> {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public PaymentGetApiFactory(CacheControlInterceptors module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PaymentGetApi get() {
        PaymentGetApi api = RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                PaymentGetApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
