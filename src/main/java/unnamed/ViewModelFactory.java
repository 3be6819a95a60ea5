/*
 * Provider that builds a new settings view model on every get call. Three providers feed the
 * UserControllerViewModel constructor, and five more fill its fields afterwards. Each provider is
 * queried once per call, so whether dependencies are shared or new depends on those providers.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<BaseActivity> repositoryProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> sessionProvider;
    public final Provider<String> tokenProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> walletProvider;
    public final Provider<ConfigRepository> settingsProvider;
    public final Provider<JsonPreferences> analyticsProvider;

    public ViewModelFactory(Provider<BaseActivity> provider, Provider<UserController> provider2, Provider<AuthSessionManager> provider3, Provider<String> provider4, Provider<PaymentController> provider5, Provider<FlutterHost> provider6, Provider<ConfigRepository> provider7, Provider<JsonPreferences> provider8) {
        this.repositoryProvider = provider;
        this.userControllerProvider = provider2;
        this.sessionProvider = provider3;
        this.tokenProvider = provider4;
        this.paymentControllerProvider = provider5;
        this.walletProvider = provider6;
        this.settingsProvider = provider7;
        this.analyticsProvider = provider8;
    }

    @Override
    public Object get() {
        // Constructor dependencies are fetched first, in this order; field values are set only
        // after the object exists.
        BaseActivity activity = this.repositoryProvider.get();
        UserController controller = this.userControllerProvider.get();
        AuthSessionManager sessionManager = this.sessionProvider.get();
        // It is declared as SettingsViewModel, so the fields assigned below belong to that type.
        SettingsViewModel viewModel = new UserControllerViewModel(activity, controller, sessionManager);
        // Provider names and field names differ: tokenProvider feeds paymentSource, walletProvider
        // feeds router, settingsProvider feeds featureFlags and analyticsProvider feeds tracker.
        viewModel.paymentSource = this.tokenProvider.get();
        viewModel.paymentController = this.paymentControllerProvider.get();
        viewModel.router = this.walletProvider.get();
        viewModel.featureFlags = this.settingsProvider.get();
        viewModel.tracker = this.analyticsProvider.get();
        return viewModel;
    }
}
