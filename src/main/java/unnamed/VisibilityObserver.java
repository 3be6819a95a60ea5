package unnamed;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Observer;

/**
 * Follows MigrationViewModel.visibilityLiveData: once the launch screen's own content (progress of
 * the migrations) is to be shown, the splash is let go.
 */
public final class VisibilityObserver implements Observer<Boolean> {
    public final Activity activity;
    public final SplashScreen splashScreen;

    public VisibilityObserver(Activity activity, SplashScreen splashScreen) {
        this.activity = activity;
        this.splashScreen = splashScreen;
        SplashKeepCondition.keep = true;
    }

    @Override
    public void onChanged(Boolean visible) {
        if (Boolean.TRUE.equals(visible) || activity.isFinishing()) {
            SplashKeepCondition.keep = false;
        }
    }
}
