/*
 * Supplies a CallingPlansGetApi built from the injected Retrofit instance. Each get call fetches a
 * Retrofit from its provider and passes it with the module to RetrofitApis.create. A null result
 * throws NullPointerException instead of being returned.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.CallingPlansGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CallingPlansApiProvider implements Provider {
    public final CacheControlInterceptors module;
    public final Provider<Retrofit> retrofitProvider;

    public CallingPlansApiProvider(CacheControlInterceptors networkModule, Provider<Retrofit> provider) {
        this.module = networkModule;
        this.retrofitProvider = provider;
    }

    @Override
    public Object get() {
        // A new Retrofit lookup and create call happen on every get, because nothing is cached in
        // this class.
        CallingPlansGetApi callingPlansGetApi = RetrofitApis.create(this.module,
                this.retrofitProvider.get(), "retrofit", CallingPlansGetApi.class, "create(...)");
        Objects.requireNonNull(callingPlansGetApi, "Cannot return null from a non-@Nullable @Provides method");
        return callingPlansGetApi;
    }
}
