package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Inject;

/**
 * Base of the controllers whose answers carry a new balance (PaymentController, BossShareController,
 * the IMTU controller FundsTopUpViewModel2, InAppPurchaseManager). They share one balance cache, the
 * payment preferences, the tracker and one balance stream, all set by field injection.
 */
public abstract class BalanceUpdater {

    @Inject
    public ExpiringCache<CurrencyAmount> cache;

    @Inject
    public SharedPreferences prefs;

    @Inject
    public TrackingManager trackingManager;

    /** Every accepted balance is published here; observeBalance() starts it with the cached one. */
    @Inject
    public SerializedObservable<CurrencyAmount> balance;

    /**
     * Stores and publishes a balance from a server answer. A balance older than the cached one (by its
     * timestamp) is dropped, so a late answer cannot overwrite a newer balance.
     */
    public void updateBalance(@Nullable CurrencyAmount amount) {
        if (amount == null) {
            return;
        }
        String key = CurrencyAmount.class.getName();
        CurrencyAmount cached = cache.get(key);
        if (cached != null && cached.getTimestamp() > amount.getTimestamp()) {
            return;
        }
        cache.put(key, amount);
        balance.onNext(amount);
    }

    /** Like updateBalance; true when the amount was stored (a newer cached balance keeps it out). */
    public boolean updateCachedBalance(@Nullable CurrencyAmount amount) {
        if (amount == null) {
            return false;
        }
        CurrencyAmount cached = cache.get(CurrencyAmount.class.getName());
        if (cached != null && cached.getTimestamp() > amount.getTimestamp()) {
            return false;
        }
        updateBalance(amount);
        return true;
    }
}
