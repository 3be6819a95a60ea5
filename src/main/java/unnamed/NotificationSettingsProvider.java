/*
 * Dependency-injection provider that builds a new NotificationSettingsViewModel on each get call.
 * Six dependencies go through the constructor and five more are assigned to fields afterwards, so
 * the view model is complete only when get returns. Every wrapped provider is asked for its value
 * at build time, so a scoped provider yields a shared instance and an unscoped one a fresh one.
 */
package unnamed;

import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class NotificationSettingsProvider implements Provider {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> sessionManagerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<NotificationSettingsStore> storeProvider;
    public final Provider<AnonGetApi> anonGetApiProvider;
    public final Provider<String> paymentSourceProvider;
    /**
     * A second PaymentController provider, separate from paymentControllerProvider; it fills the
     * field declared on SettingsViewModel, reached through the cast in get.
     */
    public final Provider<PaymentController> settingsPaymentControllerProvider;
    public final Provider<FlutterHost> flutterHostProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;
    /**
     * Yields JsonPreferences, which get assigns to the view model's tracker field.
     */
    public final Provider<JsonPreferences> trackerProvider;

    @Override
    public Object get() {
        // Constructor arguments are resolved in the order listed, each through its own provider's
        // get.
        NotificationSettingsViewModel viewModel = new NotificationSettingsViewModel(
                activityProvider.get(),
                userControllerProvider.get(),
                sessionManagerProvider.get(),
                paymentControllerProvider.get(),
                storeProvider.get(),
                anonGetApiProvider.get());
        // The view model's constructor cannot see these values, because they are assigned only
        // after it has returned.
        viewModel.paymentSource = paymentSourceProvider.get();
        ((SettingsViewModel) viewModel).paymentController = settingsPaymentControllerProvider.get();
        viewModel.router = flutterHostProvider.get();
        viewModel.featureFlags = configRepositoryProvider.get();
        viewModel.tracker = trackerProvider.get();
        return viewModel;
    }

    /**
     * Stores the eleven providers without calling any of them; every lookup waits until get.
     */
    public NotificationSettingsProvider(Provider<BaseActivity> activityProvider, Provider<UserController> userControllerProvider, Provider<AuthSessionManager> sessionManagerProvider, Provider<PaymentController> paymentControllerProvider, Provider<NotificationSettingsStore> storeProvider, Provider<AnonGetApi> anonGetApiProvider, Provider<String> paymentSourceProvider, Provider<PaymentController> settingsPaymentControllerProvider, Provider<FlutterHost> flutterHostProvider, Provider<ConfigRepository> configRepositoryProvider, Provider<JsonPreferences> trackerProvider) {
        this.activityProvider = activityProvider;
        this.userControllerProvider = userControllerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.storeProvider = storeProvider;
        this.anonGetApiProvider = anonGetApiProvider;
        this.paymentSourceProvider = paymentSourceProvider;
        this.settingsPaymentControllerProvider = settingsPaymentControllerProvider;
        this.flutterHostProvider = flutterHostProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.trackerProvider = trackerProvider;
    }
}
