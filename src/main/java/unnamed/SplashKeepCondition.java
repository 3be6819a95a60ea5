package unnamed;

import androidx.core.splashscreen.SplashScreen;

/**
 * Keeps the system splash on screen until the launch screen has something to show
 * (VisibilityObserver releases it) or has moved on to the next screen.
 */
public final class SplashKeepCondition implements SplashScreen.KeepOnScreenCondition {
    public static final SplashKeepCondition INSTANCE = new SplashKeepCondition();

    public static volatile boolean keep = true;

    private SplashKeepCondition() {
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return keep;
    }
}
