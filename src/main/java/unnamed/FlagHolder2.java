package unnamed;

import android.content.SharedPreferences;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

/**
 * The money screens' feature switches and the stores they read them from. Built by
 * CurrencyBalanceFactory: only the UserController comes through the constructor, the rest is set
 * on the fields afterwards. The switches are filled from server configs by their readers (the
 * home screen stores "use_flutter_money_transfer" in sendMoneyEnabled).
 */
public class FlagHolder2 {
    public final UserController userController;
    public ExpiringCache<CurrencyAmount> balanceCache;
    public SharedPreferences preferences;
    public TrackingManager trackingManager;
    public SerializedObservable<CurrencyAmount> currencySource;
    public ConfigRepository configRepository;

    /** The Send Money entry points are offered. */
    public boolean sendMoneyEnabled;
    /** Ads may be shown on the money hub cards. */
    public boolean enabled;
    /** The in-app top-up (IMTU) tab is offered. */
    public boolean isImtuTabEnabled;

    public FlagHolder2(UserController userController) {
        this.userController = userController;
    }
}
