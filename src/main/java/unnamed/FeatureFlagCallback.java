/*
 * Single-result observer that stores a loaded boolean feature flag in preferences and disposes its
 * upstream on success or error.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class FeatureFlagCallback
extends DisposableObserverBase2 {
    public final HomeLandingFragment settings;

    public FeatureFlagCallback(HomeLandingFragment homeController) {
        this.settings = homeController;
    }

    @Override
    public void onError(Throwable throwable) {
        // Nothing is written on error, so any previously stored flag value stays in place.
        Logger.error(throwable, "unexpected error on loading USE_DTC_RAF flag");
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public void onSuccess(Object object) {
        Boolean bl = (Boolean) object;
        DisposableHelper.dispose(this.upstream);
        PreferenceUtils.putBoolean(this.settings.preferences.prefs, "raf_feature_enabled", bl);
    }
}
