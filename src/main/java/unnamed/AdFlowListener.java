/*
 * Callbacks for one ad's flow: ready with an InternalAd, shown from an Activity, dismissed,
 * finished, plus a yes/no gate over two counts.
 */
package unnamed;

import android.app.Activity;

public interface AdFlowListener {
    void onAdDismissed();

    void onAdFinished(LocationCallback locationCallback, ErrorHandler2 defaultErrorHandler);

    void onAdReady(InternalAd internalAd);

    void showAd(Activity activity, LocationCallback locationCallback, ErrorHandler2 defaultErrorHandler);

    boolean canShowAd(int bannerActivationCount, int timeSinceFirstLaunch);
}
