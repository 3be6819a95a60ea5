package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The anonymous get API on the app Retrofit.
 */
public final class AnonGetApiFactory implements Provider<com.obnezo.app.base.di.AnonGetApi> {
    public final ApiModule module;
    public final Provider<retrofit2.Retrofit> retrofitProvider;

    public AnonGetApiFactory(ApiModule module, Provider<retrofit2.Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public com.obnezo.app.base.di.AnonGetApi get() {
        Objects.requireNonNull(module);
        com.obnezo.app.base.di.AnonGetApi value = retrofitProvider.get().create(com.obnezo.app.base.di.AnonGetApi.class);
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
