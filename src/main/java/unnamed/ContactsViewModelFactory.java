/*
 * Builds a new InitialLandingViewModel on every get(). Three providers feed its constructor, and
 * the other twelve fill fields afterwards. Most dependency types come in pairs of providers, and
 * the first of each pair goes to the base fields. Each of the fifteen providers is called exactly
 * once per get(), so any scoping the providers carry decides whether instances are shared between
 * view models.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class ContactsViewModelFactory implements Provider<InitialLandingViewModel> {
    public final Provider<BaseActivity> contextProvider;
    public final Provider<CountryCodeProvider> countryCodeProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<String> stringProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<ConfigRepository> configRepositoryProvider2;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<PaymentController> paymentControllerProvider2;
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider2;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<TrackingManager> trackerProvider2;
    public final Provider<FlutterHost> flutterHostProvider;
    public final Provider<FlutterHost> flutterHostProvider2;

    /**
     * Parameter order does not follow field order. provider4 is the String, provider13 is the
     * country code provider, and the second providers of the pairs arrive as provider10, 11, 12,
     * 14 and 15, which the assignments below map to their fields.
     */
    public ContactsViewModelFactory(Provider<BaseActivity> provider,
                                    Provider<UserController> provider2,
                                    Provider<AuthSessionManager> provider3,
                                    Provider<String> provider4,
                                    Provider<PaymentController> provider5,
                                    Provider<FlutterHost> provider6,
                                    Provider<ConfigRepository> provider7,
                                    Provider<JsonPreferences> provider8,
                                    Provider<TrackingManager> provider9, Provider<JsonPreferences> provider10,
                                    Provider<TrackingManager> provider11,
                                    Provider<ConfigRepository> provider12,
                                    Provider<CountryCodeProvider> provider13,
                                    Provider<PaymentController> provider14,
                                    Provider<FlutterHost> provider15) {
        this.contextProvider = provider;
        this.userControllerProvider = provider2;
        this.authSessionManagerProvider = provider3;
        this.stringProvider = provider4;
        this.paymentControllerProvider = provider5;
        this.flutterHostProvider = provider6;
        this.configRepositoryProvider = provider7;
        this.analyticsTrackerProvider = provider8;
        this.trackerProvider = provider9;
        this.analyticsTrackerProvider2 = provider10;
        this.trackerProvider2 = provider11;
        this.configRepositoryProvider2 = provider12;
        this.countryCodeProvider = provider13;
        this.paymentControllerProvider2 = provider14;
        this.flutterHostProvider2 = provider15;
    }

    @Override
    public InitialLandingViewModel get() {
        BaseActivity context = contextProvider.get();
        UserController userController = userControllerProvider.get();
        AuthSessionManager authSessionManager = authSessionManagerProvider.get();

        // Only the activity, user controller and session manager pass through the constructor.
        // Every other field is still unset while the constructor runs, because it is assigned only
        // after construction.
        InitialLandingViewModel viewModel = new InitialLandingViewModel(context, userController, authSessionManager);

        // The String provider's value is stored as paymentSource.
        viewModel.paymentSource = stringProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.router = flutterHostProvider.get();
        viewModel.featureFlags = configRepositoryProvider.get();

        viewModel.analyticsTracker = analyticsTrackerProvider.get();
        // The first TrackingManager provider (provider9) is called here, but its result is not
        // assigned to any view model field.
        TrackingManager trackingManager = trackerProvider.get();

        // The second provider of each pair fills the fields of the subclasses. provider10, 11, 12
        // and 14 must stay matched to them.
        ((SettingsViewModel) viewModel).tracker = analyticsTrackerProvider2.get();
        viewModel.tracker = trackerProvider2.get();

        viewModel.featureFlags2 = configRepositoryProvider2.get();
        // configRepository is filled from the CountryCodeProvider provider, not from either
        // ConfigRepository provider.
        viewModel.configRepository = countryCodeProvider.get();
        viewModel.paymentController6 = paymentControllerProvider2.get();
        // The second FlutterHost provider is called on each get() as well, while router comes from
        // the first one.
        FlutterHost flutterHost = flutterHostProvider2.get();

        return viewModel;
    }
}
