package unnamed;

import com.obnezo.app.payment.bossshare.api.BossShareGetApi;
import com.obnezo.sdk.app.ContactController;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Two session bindings behind one factory, picked by kind: 0 hands out the messaging SDK's
 * ContactController (AdModule and the MessagingSdk provider), 1 creates the BossShareGetApi from the payment
 * Retrofit (the payment module and the Retrofit provider).
 */
public final class ContactControllerOrBossShareApiFactory implements Provider<Object> {
    public final Object module;
    public final Provider<?> dependency;
    public final int kind;

    public ContactControllerOrBossShareApiFactory(Object module, Provider<?> dependency, int kind) {
        this.module = module;
        this.dependency = dependency;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 0) {
            Objects.requireNonNull((AdModule) this.module);
            // The SDK is started first; its own graph then holds the controller.
            Objects.requireNonNull((MessagingSdk) this.dependency.get());
            ContactController controller = ((AppDependencyComponent) MessagingSdk.instance).contactControllerProvider.get();
            return Objects.requireNonNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        }
        BossShareGetApi api = RetrofitServiceFactory.createService((CacheControlInterceptors) this.module,
                (Retrofit) this.dependency.get(), "retrofit", BossShareGetApi.class, "create(...)");
        return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    }
}
