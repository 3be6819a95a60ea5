/*
 * Provider that builds a new FlagHolder2 on each get() call. The user controller goes through the
 * FlagHolder2 constructor, and the balance cache, preferences, tracking manager, currency source
 * and config repository are read from their providers and set as fields.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class CurrencyBalanceFactory implements Provider {
    public final Provider<UserController> userControllerProvider;
    public final Provider<ExpiringCache<CurrencyAmount>> balanceProvider;
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<TrackingManager> trackingProvider;
    public final Provider<SerializedObservable<CurrencyAmount>> currencySourceProvider;
    public final Provider<ConfigRepository> schedulerProvider;

    public CurrencyBalanceFactory(Provider<UserController> userControllerProvider, Provider<ExpiringCache<CurrencyAmount>> balanceProvider,
            Provider<SharedPreferences> preferencesProvider, Provider<TrackingManager> trackingProvider,
            Provider<SerializedObservable<CurrencyAmount>> currencySourceProvider, Provider<ConfigRepository> schedulerProvider) {
        this.userControllerProvider = userControllerProvider;
        this.balanceProvider = balanceProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackingProvider = trackingProvider;
        this.currencySourceProvider = currencySourceProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        // Every get() reads each of the six providers once, in this order, and this factory keeps
        // no instance; any reuse depends on how the passed providers are scoped.
        UserController userController = userControllerProvider.get();
        FlagHolder2 flagHolder = new FlagHolder2(userController);
        flagHolder.balanceCache = balanceProvider.get();
        flagHolder.preferences = preferencesProvider.get();
        flagHolder.trackingManager = trackingProvider.get();
        flagHolder.currencySource = currencySourceProvider.get();
        flagHolder.configRepository = schedulerProvider.get();
        // Returned as Object because the class implements the raw Provider type, so callers must
        // cast it to FlagHolder2.
        return flagHolder;
    }
}
