package unnamed;

import com.obnezo.common.currency.CurrencyAmount;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The session's balance stream: one hot, serialized subject that every payment controller
 * (BalanceUpdater.balance) publishes accepted balances to. The component caches it per session.
 */
public final class CurrencyStreamFactory implements Provider<SerializedObservable<CurrencyAmount>> {
    public final CacheControlInterceptors module;

    public CurrencyStreamFactory(CacheControlInterceptors module) {
        this.module = module;
    }

    @Override
    public SerializedObservable<CurrencyAmount> get() {
        Objects.requireNonNull(module);
        return new StatusSubject<>();
    }
}
