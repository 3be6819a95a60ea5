package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnezo.app.payment.iap.api.InAppPurchaseGetApi;
import com.obnezo.app.payment.iap.api.InAppPurchaseModifyingApi;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds the session's InAppPurchaseManager: the balance plumbing it shares with the other payment
 * controllers, then the purchase APIs, the context, the payment preferences and the auth session.
 * Each get() builds a new manager.
 */
public final class InAppPurchaseManagerFactory implements Provider<InAppPurchaseManager> {
    public final Provider<ExpiringCache<CurrencyAmount>> cacheProvider;
    public final Provider<SharedPreferences> prefsProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<SerializedObservable<CurrencyAmount>> balanceProvider;
    public final Provider<InAppPurchaseGetApi> purchaseApiProvider;
    public final Provider<InAppPurchaseModifyingApi> purchaseModifyApiProvider;
    public final Provider<Context> contextProvider;
    public final Provider<SharedPreferences> paymentPrefsProvider;
    public final Provider<AuthSessionManager> authProvider;

    public InAppPurchaseManagerFactory(Provider<ExpiringCache<CurrencyAmount>> cacheProvider,
            Provider<SharedPreferences> prefsProvider, Provider<TrackingManager> trackingManagerProvider,
            Provider<SerializedObservable<CurrencyAmount>> balanceProvider,
            Provider<InAppPurchaseGetApi> purchaseApiProvider,
            Provider<InAppPurchaseModifyingApi> purchaseModifyApiProvider, Provider<Context> contextProvider,
            Provider<SharedPreferences> paymentPrefsProvider, Provider<AuthSessionManager> authProvider) {
        this.cacheProvider = cacheProvider;
        this.prefsProvider = prefsProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.balanceProvider = balanceProvider;
        this.purchaseApiProvider = purchaseApiProvider;
        this.purchaseModifyApiProvider = purchaseModifyApiProvider;
        this.contextProvider = contextProvider;
        this.paymentPrefsProvider = paymentPrefsProvider;
        this.authProvider = authProvider;
    }

    @Override
    public InAppPurchaseManager get() {
        InAppPurchaseManager manager = new InAppPurchaseManager();
        manager.cache = cacheProvider.get();
        manager.prefs = prefsProvider.get();
        manager.trackingManager = trackingManagerProvider.get();
        manager.balance = balanceProvider.get();
        manager.purchaseApi = purchaseApiProvider.get();
        manager.purchaseModifyApi = purchaseModifyApiProvider.get();
        manager.appContext = contextProvider.get();
        manager.paymentSharedPrefs = paymentPrefsProvider.get();
        manager.authController = authProvider.get();
        return manager;
    }
}
