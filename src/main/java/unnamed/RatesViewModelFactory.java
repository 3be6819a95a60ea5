package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Builds a new RatesViewModel on every get(); the settings fields are set after construction, as
 * SessionViewModelProvider sets the profile screen's.
 */
public final class RatesViewModelFactory implements Provider<RatesViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<String> paymentSourceProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> routerProvider;
    public final Provider<ConfigRepository> featureFlagsProvider;
    public final Provider<JsonPreferences> trackerProvider;

    public RatesViewModelFactory(Provider<BaseActivity> activityProvider, Provider<UserController> userControllerProvider,
                                 Provider<AuthSessionManager> authSessionManagerProvider,
                                 Provider<ContactRepository> contactRepositoryProvider,
                                 Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<String> paymentSourceProvider,
                                 Provider<PaymentController> paymentControllerProvider, Provider<FlutterHost> routerProvider,
                                 Provider<ConfigRepository> featureFlagsProvider, Provider<JsonPreferences> trackerProvider) {
        this.activityProvider = activityProvider;
        this.userControllerProvider = userControllerProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.paymentSourceProvider = paymentSourceProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.routerProvider = routerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public RatesViewModel get() {
        RatesViewModel viewModel = new RatesViewModel(activityProvider.get(), userControllerProvider.get(),
                authSessionManagerProvider.get(), contactRepositoryProvider.get(), deepLinkHandlerProvider.get());
        viewModel.paymentSource = paymentSourceProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.router = routerProvider.get();
        viewModel.featureFlags = featureFlagsProvider.get();
        viewModel.tracker = trackerProvider.get();
        return viewModel;
    }
}
