/*
 * View model that holds the injected top-up APIs, preferences and a feature flag source.
 * isFlutterEnabled reads a stored boolean once and caches it. loadFlutterConfig fetches the
 * mtu_flutter flag with that cached value as the default, maps the result through a handler bound
 * to this object, and finishes as a Completable.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.payment.imtu.api.IMTUGetApi;
import com.obnezo.app.payment.imtu.api.IMTUTopUpApi;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class FundsTopUpViewModel2 extends BalanceUpdater {

    @Inject
    public IMTUGetApi imtuGetApi;
    @Inject
    public IMTUTopUpApi imtuTopUpApi;
    @Inject
    public JsonPreferences prefs;
    @Inject
    public ConfigRepository featureFlags;

    public Boolean flutterEnabled;
    public Disposable subscription;
    public ValueSubject<MobileTopUpConfig> configCache;
    public MobileTopUpResponse topUpResponse = null;

    @Inject
    public FundsTopUpViewModel2() {
        super();
    }

    public synchronized void clearConfig() {
        this.configCache = null;
    }

    public boolean isFlutterEnabled() {
        // A null field means the preference has not been read yet; after the first call the stored
        // preference is never consulted again, so later changes to it are not seen.
        if (this.flutterEnabled != null) {
            return flutterEnabled;
        }
        return this.flutterEnabled = prefs.prefs.getBoolean(
                "flutimtuenabled", false);
    }

    @NonNull
    public Completable loadFlutterConfig() {
        // The cached preference value is passed as the flag's fallback, so isFlutterEnabled must
        // be safe to call here, before any flag arrives.
        Single single = featureFlags.fetchFlag("mtu_flutter", this.isFlutterEnabled());
        ResultHandler2 handler = new ResultHandler2(this, 1);
        MappedSingle mapped = new MappedSingle<>(single, handler);
        // onErrorComplete turns a failed fetch or mapping into plain completion, so callers never
        // receive the error.
        return new SingleToCompletable<>(mapped).onErrorComplete();
    }

}
