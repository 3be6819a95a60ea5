/*
 * Deprecated static hooks for AppLovin MAX rewarded-ad start and completion; both bodies are
 * empty, so calls do nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAdListeners {

    @Deprecated
    public static void notifyAdStarted(MaxRewardedAdListener listener, @NonNull MaxAd ad) {
    }

    @Deprecated
    public static void notifyAdCompleted(MaxRewardedAdListener listener, @NonNull MaxAd ad) {
    }
}
