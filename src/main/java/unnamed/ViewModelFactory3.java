/*
 * Provider that builds a new ContactsViewModel on each get. It constructs the model from the first
 * four providers and then assigns five more fields from the remaining providers. Every get calls
 * each of the nine providers once, so whether the dependencies are shared or new is up to those
 * providers.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class ViewModelFactory3 implements Provider {
    public final Provider<BaseActivity> contextProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AuthSessionManager> helperProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    /**
     * The rest map to fields by position: stringProvider feeds paymentSource, serviceProvider
     * feeds router, repositoryProvider feeds featureFlags and analyticsProvider feeds tracker.
     */
    public final Provider<String> stringProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> serviceProvider;
    public final Provider<ConfigRepository> repositoryProvider;
    public final Provider<JsonPreferences> analyticsProvider;

    public ViewModelFactory3(Provider<BaseActivity> contextProvider, Provider<UserController> userControllerProvider, Provider<AuthSessionManager> helperProvider, Provider<ConversationController> conversationControllerProvider, Provider<String> stringProvider, Provider<PaymentController> paymentControllerProvider, Provider<FlutterHost> serviceProvider, Provider<ConfigRepository> repositoryProvider, Provider<JsonPreferences> analyticsProvider) {
        this.contextProvider = contextProvider;
        this.userControllerProvider = userControllerProvider;
        this.helperProvider = helperProvider;
        this.conversationControllerProvider = conversationControllerProvider;
        this.stringProvider = stringProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.serviceProvider = serviceProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // The variable has type SettingsViewModel, so ContactsViewModel must extend it, and the
        // five fields set below are reachable through that type.
        SettingsViewModel viewModel = new ContactsViewModel(
                contextProvider.get(),
                userControllerProvider.get(),
                helperProvider.get(),
                conversationControllerProvider.get());
        // These fields are assigned only after the constructor returns, so they are still unset
        // while the constructor runs.
        viewModel.paymentSource = stringProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.router = serviceProvider.get();
        viewModel.featureFlags = repositoryProvider.get();
        viewModel.tracker = analyticsProvider.get();

        return viewModel;
    }
}
