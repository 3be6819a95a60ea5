package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.payment.bossshare.BossShareController;
import com.obnezo.app.payment.bossshare.api.BossShareGetApi;
import com.obnezo.app.payment.bossshare.api.BossShareModifyingApi;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds the session's BossShareController: the balance plumbing it shares with the other payment
 * controllers, then its two APIs. Each get() builds a new controller.
 */
public final class BossShareControllerFactory implements Provider<BossShareController> {
    public final Provider<ExpiringCache<CurrencyAmount>> cacheProvider;
    public final Provider<SharedPreferences> prefsProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<SerializedObservable<CurrencyAmount>> balanceProvider;
    public final Provider<BossShareGetApi> getApiProvider;
    public final Provider<BossShareModifyingApi> modifyingApiProvider;

    public BossShareControllerFactory(Provider<ExpiringCache<CurrencyAmount>> cacheProvider,
            Provider<SharedPreferences> prefsProvider, Provider<TrackingManager> trackingManagerProvider,
            Provider<SerializedObservable<CurrencyAmount>> balanceProvider, Provider<BossShareGetApi> getApiProvider,
            Provider<BossShareModifyingApi> modifyingApiProvider) {
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.balanceProvider = balanceProvider;
        this.getApiProvider = getApiProvider;
        this.modifyingApiProvider = modifyingApiProvider;
    }

    @Override
    public BossShareController get() {
        BossShareController controller = new BossShareController();
        controller.cache = cacheProvider.get();
        controller.prefs = prefsProvider.get();
        controller.trackingManager = trackingManagerProvider.get();
        controller.balance = balanceProvider.get();
        controller.getApi = getApiProvider.get();
        controller.modifyingApi = modifyingApiProvider.get();
        return controller;
    }
}
