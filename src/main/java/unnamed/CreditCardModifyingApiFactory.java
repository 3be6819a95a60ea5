package unnamed;

import com.obnezo.app.payment.creditcard.api.CreditCardModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the session's CreditCardModifyingApi from the given Retrofit on every get(); the component wraps it in a
 * double check.
 */
public final class CreditCardModifyingApiFactory implements Provider<CreditCardModifyingApi> {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public CreditCardModifyingApiFactory(CacheControlInterceptors module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CreditCardModifyingApi get() {
        CreditCardModifyingApi api = RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                CreditCardModifyingApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
