package unnamed;

import com.obnezo.common.currency.CurrencyAmount;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * The session's balance cache: one memory-only entry that expires after five minutes, so a stale
 * balance is fetched again. The component wraps it in a double check, so the payment controllers
 * share one cache.
 */
public final class CurrencyCacheFactory implements Provider<ExpiringCache<CurrencyAmount>> {
    public final CacheControlInterceptors module;

    public CurrencyCacheFactory(CacheControlInterceptors module) {
        this.module = module;
    }

    @Override
    public ExpiringCache<CurrencyAmount> get() {
        return new ExpiringCache<>(5, TimeUnit.MINUTES, 1, null, 0, null, null, null, 0);
    }
}
