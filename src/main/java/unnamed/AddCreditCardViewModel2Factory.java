package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds a new AddCreditCardViewModel2 and sets the FundsViewModel fields, as PresenterFactory does for the boss card.
 */
public final class AddCreditCardViewModel2Factory implements Provider<AddCreditCardViewModel2> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<HomeLandingFragment> navigatorProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<MobileTopUpFlowState> imtuStateProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    public final Provider<FundsTopUpViewModel2> paymentRepositoryProvider;

    public AddCreditCardViewModel2Factory(Provider<BaseActivity> activityProvider, Provider<PaymentController> paymentControllerProvider, Provider<UserController> userControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<HomeLandingFragment> navigatorProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> imtuStateProvider, Provider<JsonPreferences> analyticsTrackerProvider, Provider<FundsTopUpViewModel2> paymentRepositoryProvider) {
        this.activityProvider = activityProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.userControllerProvider = userControllerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.navigatorProvider = navigatorProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.adControllerProvider = adControllerProvider;
        this.imtuStateProvider = imtuStateProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
    }

    @Override
    public AddCreditCardViewModel2 get() {
        AddCreditCardViewModel2 viewModel = new AddCreditCardViewModel2(activityProvider.get(), paymentControllerProvider.get(),
                userControllerProvider.get(), trackingManagerProvider.get());
        viewModel.navigator = navigatorProvider.get();
        DeepLinkHandler deepLinkHandler = deepLinkHandlerProvider.get();
        viewModel.adController = adControllerProvider.get();
        viewModel.imtuState = imtuStateProvider.get();
        JsonPreferences analyticsTracker = analyticsTrackerProvider.get();
        viewModel.paymentRepository = paymentRepositoryProvider.get();
        return viewModel;
    }
}
