package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds a new ExperimentalSettingsViewModel and sets the SettingsViewModel fields and its config controller.
 */
public final class ExperimentalSettingsViewModelFactory implements Provider<ExperimentalSettingsViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<String> paymentSourceProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> routerProvider;
    public final Provider<ConfigRepository> featureFlagsProvider;
    public final Provider<JsonPreferences> trackerProvider;
    public final Provider<ConfigRepository> configControllerProvider;

    public ExperimentalSettingsViewModelFactory(Provider<BaseActivity> activityProvider, Provider<UserController> userControllerProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<String> paymentSourceProvider, Provider<PaymentController> paymentControllerProvider, Provider<FlutterHost> routerProvider, Provider<ConfigRepository> featureFlagsProvider, Provider<JsonPreferences> trackerProvider, Provider<ConfigRepository> configControllerProvider) {
        this.activityProvider = activityProvider;
        this.userControllerProvider = userControllerProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.paymentSourceProvider = paymentSourceProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.routerProvider = routerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.trackerProvider = trackerProvider;
        this.configControllerProvider = configControllerProvider;
    }

    @Override
    public ExperimentalSettingsViewModel get() {
        ExperimentalSettingsViewModel viewModel = new ExperimentalSettingsViewModel(activityProvider.get(), userControllerProvider.get(),
                authSessionManagerProvider.get());
        viewModel.paymentSource = paymentSourceProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.router = routerProvider.get();
        viewModel.featureFlags = featureFlagsProvider.get();
        viewModel.tracker = trackerProvider.get();
        viewModel.configController = configControllerProvider.get();
        return viewModel;
    }
}
