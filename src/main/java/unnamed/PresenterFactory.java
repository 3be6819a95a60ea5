/*
 * A Provider that builds a new FundsBossCardViewModel on every get call. Four dependencies go
 * through the constructor, and four more are set on public fields afterwards, so the constructor
 * cannot see navigator, adController, imtuState or paymentRepository. Each call asks every one of
 * the ten providers for a value once.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class PresenterFactory implements Provider
{
	/**
	 * One provider per dependency, stored in constructor parameter order.
	 */
	public final Provider<BaseActivity> contextProvider;
    public final Provider<PaymentController> paymentProvider;
    public final Provider<UserController> userProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<HomeLandingFragment> storeProvider;
    public final Provider<DeepLinkHandler> resourceProvider;
    public final Provider<AdController> adProvider;
    public final Provider<MobileTopUpFlowState> configProvider;
    public final Provider<JsonPreferences> analyticsProvider;
    public final Provider<FundsTopUpViewModel2> sessionProvider;

    public PresenterFactory(Provider<BaseActivity> contextProvider, Provider<PaymentController> paymentProvider, Provider<UserController> userProvider, Provider<TrackingManager> trackerProvider, Provider<HomeLandingFragment> storeProvider, Provider<DeepLinkHandler> resourceProvider, Provider<AdController> adProvider, Provider<MobileTopUpFlowState> configProvider, Provider<JsonPreferences> analyticsProvider, Provider<FundsTopUpViewModel2> sessionProvider) {
		this.contextProvider = contextProvider;
		this.paymentProvider = paymentProvider;
		this.userProvider = userProvider;
		this.trackerProvider = trackerProvider;
		this.storeProvider = storeProvider;
		this.resourceProvider = resourceProvider;
		this.adProvider = adProvider;
		this.configProvider = configProvider;
		this.analyticsProvider = analyticsProvider;
		this.sessionProvider = sessionProvider;
	}

	/**
	 * Declared as Object because Provider is implemented raw; the value returned is a
	 * FundsViewModel.
	 */
	@Override
	public Object get() {
		// These four are fetched first because the view model's constructor needs them.
		BaseActivity activity       = this.contextProvider.get();
		PaymentController controller = this.paymentProvider.get();
		UserController userController    = this.userProvider.get();
		TrackingManager trackingManager         = this.trackerProvider.get();

		FundsViewModel fundsViewModel = new FundsBossCardViewModel(activity, controller, userController, trackingManager);

		// Field dependencies are assigned after construction, so a view model returned by get has
		// all four set but its constructor had none of them.
		fundsViewModel.navigator = this.storeProvider.get();
		DeepLinkHandler deepLinkHandler = this.resourceProvider.get();
		fundsViewModel.adController = this.adProvider.get();
		fundsViewModel.imtuState = this.configProvider.get();
		JsonPreferences analyticsTracker  = this.analyticsProvider.get();
		fundsViewModel.paymentRepository = this.sessionProvider.get();
		return fundsViewModel;
	}
}
