/*
 * Builds a new SettingsViewModel on each get call from eight injected providers. Three providers
 * feed the constructor, and the other five are assigned to its fields immediately after
 * construction.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class SettingsViewModelFactory implements Provider {
    /**
     * Providers are stored unresolved, and each is asked for a value once per get call. The field
     * names need not match the types; for example, configStoreProvider supplies an
     * AuthSessionManager and analyticsTrackerProvider a JsonPreferences.
     */
    public final Provider<BaseActivity> hostActivityProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> configStoreProvider;
    public final Provider<String> stringProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> flutterHostProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;

    public SettingsViewModelFactory(Provider<BaseActivity> hostActivityProvider, Provider<UserController> userControllerProvider,
                                    Provider<AuthSessionManager> configStoreProvider, Provider<String> stringProvider,
                                    Provider<PaymentController> paymentControllerProvider, Provider<FlutterHost> flutterHostProvider,
                                    Provider<ConfigRepository> configRepositoryProvider, Provider<JsonPreferences> analyticsTrackerProvider) {
        this.hostActivityProvider = hostActivityProvider;
        this.userControllerProvider = userControllerProvider;
        this.configStoreProvider = configStoreProvider;
        this.stringProvider = stringProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.flutterHostProvider = flutterHostProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public Object get() {
        // Only the host activity, user controller and AuthSessionManager reach the constructor.
        // The five fields set below are still unassigned while the constructor runs, so the
        // constructor cannot rely on them.
        SettingsViewModel result = new SettingsViewModel(this.hostActivityProvider.get(), this.userControllerProvider.get(), this.configStoreProvider.get());
        // The injected String becomes paymentSource, and the FlutterHost and ConfigRepository go
        // to router and featureFlags.
        result.paymentSource = this.stringProvider.get();
        result.paymentController = this.paymentControllerProvider.get();
        result.router = this.flutterHostProvider.get();
        result.featureFlags = this.configRepositoryProvider.get();
        result.tracker = this.analyticsTrackerProvider.get();
        // The raw Provider makes get return Object, so callers must cast the result to
        // SettingsViewModel.
        return result;
    }
}
