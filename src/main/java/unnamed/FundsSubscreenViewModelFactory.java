package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds the support screen's ProfileViewModel (supportScreen set by its six-argument constructor) and sets the SettingsViewModel fields.
 */
public final class FundsSubscreenViewModelFactory implements Provider<ProfileViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<SessionManager> sessionManagerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<String> paymentSourceProvider;
    public final Provider<PaymentController> settingsPaymentControllerProvider;
    public final Provider<FlutterHost> routerProvider;
    public final Provider<ConfigRepository> featureFlagsProvider;
    public final Provider<JsonPreferences> trackerProvider;

    public FundsSubscreenViewModelFactory(Provider<BaseActivity> activityProvider, Provider<UserController> userControllerProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<PaymentController> paymentControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<CallViewModel2> callViewModelProvider, Provider<String> paymentSourceProvider, Provider<PaymentController> settingsPaymentControllerProvider, Provider<FlutterHost> routerProvider, Provider<ConfigRepository> featureFlagsProvider, Provider<JsonPreferences> trackerProvider) {
        this.activityProvider = activityProvider;
        this.userControllerProvider = userControllerProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.paymentSourceProvider = paymentSourceProvider;
        this.settingsPaymentControllerProvider = settingsPaymentControllerProvider;
        this.routerProvider = routerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ProfileViewModel get() {
        // The support screen's variant of the profile model (the six-argument constructor).
        ProfileViewModel viewModel = new ProfileViewModel(activityProvider.get(), userControllerProvider.get(),
                authSessionManagerProvider.get(), sessionManagerProvider.get(), paymentControllerProvider.get(),
                trackingManagerProvider.get());
        CallViewModel2 callViewModel = callViewModelProvider.get();
        viewModel.paymentSource = paymentSourceProvider.get();
        viewModel.paymentController = settingsPaymentControllerProvider.get();
        viewModel.router = routerProvider.get();
        viewModel.featureFlags = featureFlagsProvider.get();
        ((SettingsViewModel) viewModel).tracker = trackerProvider.get();
        viewModel.analyticsTracker = trackerProvider.get();
        return viewModel;
    }
}
