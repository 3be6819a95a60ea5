/*
 * Handles the landing URL result for HomeLandingFragment. On success, while the host activity is
 * alive, it marks the landing as shown, places an AdWarmupFragment in the warm-up container when
 * the URL is non-empty, and disposes its upstream. An error only disposes the upstream.
 */
package unnamed;

import android.os.Bundle;

import io.reactivex.internal.disposables.DisposableHelper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.synovo.um.android.bossrevapp.R;

public class WarmupFragmentCallback extends DisposableObserverBase2 {
    public final HomeLandingFragment host;

    public WarmupFragmentCallback(HomeLandingFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void onError(Throwable tr) {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onSuccess(Object result) {
        String landingUrl = (String) result;
        // If the activity is finishing or destroyed nothing happens, not even disposal, so no
        // transaction starts on a dead activity.
        if (!host.activity.isFinishing() && !host.activity.isDestroyed()) {
            host.landingShown = true;
            // An empty URL still sets landingShown but adds no fragment.
            if (!landingUrl.isEmpty()) {
                FragmentTransaction transaction = host.activity.getSupportFragmentManager().beginTransaction();
                Fragment fragment = new AdWarmupFragment();
                Bundle arguments = new Bundle();
                arguments.putString("EXTRA_WARMUP_URL", landingUrl);
                fragment.setArguments(arguments);
                // commitAllowingStateLoss lets the replace proceed after the activity saved its
                // state, where commit would throw.
                transaction.replace(R.id.ad_warmup_container, fragment, AdWarmupFragment.TAG).commitAllowingStateLoss();
            }
            DisposableHelper.dispose(upstream);
        }
    }
}
