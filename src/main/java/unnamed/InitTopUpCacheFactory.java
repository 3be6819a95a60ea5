package unnamed;

import android.content.Context;

import com.obnezo.app.payment.common.response.InitTopUp;
import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * The top-up offers cache: kept in memory and on disk as JSON (Moshi) for a day, so the offers
 * survive a restart. The component wraps it in a double check.
 */
public final class InitTopUpCacheFactory implements Provider<ExpiringCache<InitTopUp>> {
    public final CacheControlInterceptors module;
    public final Provider<Context> contextProvider;
    public final Provider<Moshi> moshiProvider;

    public InitTopUpCacheFactory(CacheControlInterceptors module, Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.moshiProvider = moshiProvider;
    }

    @Override
    public ExpiringCache<InitTopUp> get() {
        return new ExpiringCache<>(1, TimeUnit.DAYS, 4, "inittopupcache", 262144, moshiProvider.get(), InitTopUp.class,
                contextProvider.get(), 5171);
    }
}
