/*
 * A provider that builds a new DialPadAdsViewModel on each get() from the activity provider. It
 * then fills the view model's ad controller and tracking manager from the other two providers.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class PresenterFactory2 implements Provider {
    public final Provider<BaseActivity> repositoryProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<TrackingManager> trackingProvider;

    public PresenterFactory2(Provider<BaseActivity> repositoryProvider, Provider<AdController> adControllerProvider, Provider<TrackingManager> trackingProvider) {
        this.repositoryProvider = repositoryProvider;
        this.adControllerProvider = adControllerProvider;
        this.trackingProvider = trackingProvider;
    }

    @Override
    public Object get() {
        BaseActivity activity = repositoryProvider.get();
        DialPadAdsViewModel dialPadViewModel = new DialPadAdsViewModel(activity);
        // Both fields are assigned after construction, so the view model's constructor runs before
        // they are set and cannot use them.
        dialPadViewModel.adController = adControllerProvider.get();
        dialPadViewModel.trackingManager = trackingProvider.get();
        return dialPadViewModel;
    }
}
