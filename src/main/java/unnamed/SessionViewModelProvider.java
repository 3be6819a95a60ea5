/*
 * Injection provider that builds a new ProfileViewModel on every get. It passes the activity, user
 * controller and session manager to the constructor, then fills the remaining fields from the
 * other providers. Nothing is cached, so each call also calls get on every provider held here.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class SessionViewModelProvider implements Provider {
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackerProvider;

    /**
     * Both JsonPreferences providers have the same type, so only their constructor positions tell
     * them apart: analyticsProvider fills tracker, and dispatcherProvider fills analyticsTracker.
     */
    public final Provider<JsonPreferences> analyticsProvider;
    public final Provider<JsonPreferences> dispatcherProvider;

    public final Provider<AuthSessionManager> sessionProvider;
    public final Provider<ConfigRepository> prefsProvider;

    public final Provider<String> tokenProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlutterHost> apiProvider;

    public final Provider<BaseActivity> contextProvider;

    /**
     * The argument order differs from the field order, so binding code must pass the providers in
     * this order.
     */
    public SessionViewModelProvider(Provider<BaseActivity> contextProvider,
                                    Provider<UserController> userControllerProvider,
                                    Provider<AuthSessionManager> sessionProvider,
                                    Provider<String> tokenProvider,
                                    Provider<PaymentController> paymentControllerProvider,
                                    Provider<FlutterHost> apiProvider,
                                    Provider<ConfigRepository> prefsProvider,
                                    Provider<JsonPreferences> analyticsProvider,
                                    Provider<TrackingManager> trackerProvider,
                                    Provider<JsonPreferences> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.userControllerProvider = userControllerProvider;

        this.sessionProvider = sessionProvider;
        this.tokenProvider = tokenProvider;

        this.paymentControllerProvider = paymentControllerProvider;
        this.apiProvider = apiProvider;

        this.prefsProvider = prefsProvider;
        this.analyticsProvider = analyticsProvider;
        this.trackerProvider = trackerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        ProfileViewModel viewModel = new ProfileViewModel(
                contextProvider.get(),
                userControllerProvider.get(),
                sessionProvider.get());

        // The String from tokenProvider becomes paymentSource.
        viewModel.paymentSource = tokenProvider.get();

        viewModel.paymentController = paymentControllerProvider.get();
        // The FlutterHost from apiProvider becomes router, and on the next line the
        // ConfigRepository from prefsProvider becomes featureFlags.
        viewModel.router = apiProvider.get();

        viewModel.featureFlags = prefsProvider.get();
        ((SettingsViewModel) viewModel).tracker = analyticsProvider.get();
        TrackingManager trackingManager = trackerProvider.get();
        viewModel.analyticsTracker = dispatcherProvider.get();

        return viewModel;
    }
}
