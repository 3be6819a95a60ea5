package unnamed;

import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the session's CallingPlansModifyingApi from the given Retrofit on every get(); the component wraps it in a
 * double check.
 */
public final class CallingPlansModifyingApiFactory implements Provider<CallingPlansModifyingApi> {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public CallingPlansModifyingApiFactory(CacheControlInterceptors module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CallingPlansModifyingApi get() {
        CallingPlansModifyingApi api = RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                CallingPlansModifyingApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
