package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.payment.imtu.api.IMTUGetApi;
import com.obnezo.app.payment.imtu.api.IMTUTopUpApi;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds the session's mobile top-up controller (FundsTopUpViewModel2): the balance plumbing it
 * shares with the other payment controllers, then the top-up APIs, the analytics preferences and
 * the configuration. Each get() builds a new controller; the component wraps it in a double check.
 */
public final class IMTUControllerFactory implements Provider<FundsTopUpViewModel2> {
    public final Provider<ExpiringCache<CurrencyAmount>> cacheProvider;
    public final Provider<SharedPreferences> prefsProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<SerializedObservable<CurrencyAmount>> balanceProvider;
    public final Provider<IMTUGetApi> getApiProvider;
    public final Provider<IMTUTopUpApi> topUpApiProvider;
    public final Provider<JsonPreferences> analyticsProvider;
    public final Provider<ConfigRepository> configProvider;

    public IMTUControllerFactory(Provider<ExpiringCache<CurrencyAmount>> cacheProvider,
            Provider<SharedPreferences> prefsProvider, Provider<TrackingManager> trackingManagerProvider,
            Provider<SerializedObservable<CurrencyAmount>> balanceProvider, Provider<IMTUGetApi> getApiProvider,
            Provider<IMTUTopUpApi> topUpApiProvider, Provider<JsonPreferences> analyticsProvider,
            Provider<ConfigRepository> configProvider) {
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.balanceProvider = balanceProvider;
        this.getApiProvider = getApiProvider;
        this.topUpApiProvider = topUpApiProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
    }

    @Override
    public FundsTopUpViewModel2 get() {
        FundsTopUpViewModel2 controller = new FundsTopUpViewModel2();
        BalanceUpdater updater = controller;
        updater.cache = cacheProvider.get();
        updater.prefs = prefsProvider.get();
        updater.trackingManager = trackingManagerProvider.get();
        updater.balance = balanceProvider.get();
        controller.imtuGetApi = getApiProvider.get();
        controller.imtuTopUpApi = topUpApiProvider.get();
        controller.prefs = analyticsProvider.get();
        controller.featureFlags = configProvider.get();
        return controller;
    }
}
