/*
 * Builds a new FundsHomeViewModel on every get call from fourteen injected providers. Seven
 * provider results go into the view model's constructor. Five more are then written into its
 * public fields, and two providers are called without their results being kept. Each provider's
 * get runs once per get of this factory, so whether a dependency is shared or fresh is decided by
 * the provider passed in.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class FundsHomeViewModelFactory implements Provider {

    public final Provider<ContentCardsManager> contentCardsManagerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlagHolder2> flagHolderProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    public final Provider<BaseActivity> repositoryProvider;
    public final Provider<CallingPlanPresenter> callingPlanViewModelProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider;
    public final Provider<MobileTopUpFlowState> configRepositoryProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider2;
    public final Provider<HomeLandingFragment> homeLandingFragmentProvider;

    /**
     * The parameter order differs from the field order, so each provider must be passed in exactly
     * this position. Both deepLinkHandlerProvider and deepLinkHandlerProvider2 have the
     * DeepLinkHandler type, so swapping them would still compile.
     */
    public FundsHomeViewModelFactory(Provider<BaseActivity> repositoryProvider, Provider<PaymentController> paymentControllerProvider, Provider<UserController> userControllerProvider, Provider<TrackingManager> trackerProvider, Provider<CallingPlanPresenter> callingPlanViewModelProvider, Provider<ContentCardsManager> contentCardsManagerProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<HomeLandingFragment> homeLandingFragmentProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider2, Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> configRepositoryProvider, Provider<JsonPreferences> analyticsTrackerProvider, Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider, Provider<FlagHolder2> flagHolderProvider) {
        this.repositoryProvider = repositoryProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.userControllerProvider = userControllerProvider;
        this.trackerProvider = trackerProvider;
        this.callingPlanViewModelProvider = callingPlanViewModelProvider;
        this.contentCardsManagerProvider = contentCardsManagerProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.homeLandingFragmentProvider = homeLandingFragmentProvider;
        this.deepLinkHandlerProvider2 = deepLinkHandlerProvider2;
        this.adControllerProvider = adControllerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.fundsTopUpViewModelProvider = fundsTopUpViewModelProvider;
        this.flagHolderProvider = flagHolderProvider;
    }

    @Override
    public Object get() {
        // Only these seven dependencies exist while the constructor runs. navigator, adController,
        // imtuState, paymentRepository and preferences stay unset until the assignments below, so
        // the constructor must not rely on them.
        FundsHomeViewModel newInstance = new FundsHomeViewModel(this.repositoryProvider.get(), this.paymentControllerProvider.get(), this.userControllerProvider.get(), this.trackerProvider.get(), this.callingPlanViewModelProvider.get(), this.contentCardsManagerProvider.get(), this.deepLinkHandlerProvider.get());
        newInstance.navigator = this.homeLandingFragmentProvider.get();
        // resolved but not assigned to the view model
        this.deepLinkHandlerProvider2.get();
        newInstance.adController = this.adControllerProvider.get();
        newInstance.imtuState = this.configRepositoryProvider.get();
        // resolved but not assigned to the view model
        this.analyticsTrackerProvider.get();
        // The field names do not follow the provider names: paymentRepository receives the
        // fundsTopUpViewModelProvider result and preferences the flagHolderProvider result, so go
        // by the types when changing either side.
        newInstance.paymentRepository = this.fundsTopUpViewModelProvider.get();
        newInstance.preferences = this.flagHolderProvider.get();
        return newInstance;
    }
}
