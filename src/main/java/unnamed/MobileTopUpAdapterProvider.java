/*
 * Dependency-injection provider that asks the injected Moshi for a MobileTopUpResponse JsonAdapter
 * on every get call. The adapter is not held here between calls.
 */
package unnamed;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

public final class MobileTopUpAdapterProvider implements Provider {
    public final AdapterModule apiModule;
    public final Provider<Moshi> moshiProvider;

    public MobileTopUpAdapterProvider(AdapterModule adapterModule, Provider<Moshi> provider) {
        this.apiModule = adapterModule;
        this.moshiProvider = provider;
    }

    @Override
    public Object get() {
        JsonAdapter adapter = this.moshiProvider.get().adapter(MobileTopUpResponse.class);
        Objects.requireNonNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }
}
