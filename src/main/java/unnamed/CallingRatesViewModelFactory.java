package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds a new CallingRatesViewModel and sets the SettingsViewModel fields, as ViewModelFactory does.
 */
public final class CallingRatesViewModelFactory implements Provider<CallingRatesViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<JsonPreferences> settingsProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<String> paymentSourceProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> routerProvider;
    public final Provider<ConfigRepository> featureFlagsProvider;
    public final Provider<JsonPreferences> trackerProvider;

    public CallingRatesViewModelFactory(Provider<BaseActivity> activityProvider, Provider<UserController> userControllerProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<JsonPreferences> settingsProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<String> paymentSourceProvider, Provider<PaymentController> paymentControllerProvider, Provider<FlutterHost> routerProvider, Provider<ConfigRepository> featureFlagsProvider, Provider<JsonPreferences> trackerProvider) {
        this.activityProvider = activityProvider;
        this.userControllerProvider = userControllerProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.settingsProvider = settingsProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.paymentSourceProvider = paymentSourceProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.routerProvider = routerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public CallingRatesViewModel get() {
        CallingRatesViewModel viewModel = new CallingRatesViewModel(activityProvider.get(), userControllerProvider.get(),
                authSessionManagerProvider.get(), contactRepositoryProvider.get(), settingsProvider.get(), deepLinkHandlerProvider.get());
        viewModel.paymentSource = paymentSourceProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.router = routerProvider.get();
        viewModel.featureFlags = featureFlagsProvider.get();
        viewModel.tracker = trackerProvider.get();
        return viewModel;
    }
}
