package unnamed;

import com.obnezo.app.payment.calling_plan.api.CallingPlansContentGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the session's CallingPlansContentGetApi from the given Retrofit on every get(); the component wraps it in a
 * double check.
 */
public final class CallingPlansContentGetApiFactory implements Provider<CallingPlansContentGetApi> {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public CallingPlansContentGetApiFactory(CacheControlInterceptors module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CallingPlansContentGetApi get() {
        CallingPlansContentGetApi api = RetrofitServiceFactory.createService(this.module, this.retrofitProvider.get(), "retrofit",
                CallingPlansContentGetApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
