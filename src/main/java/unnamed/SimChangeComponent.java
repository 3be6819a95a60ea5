/*
 * Wires the dependencies for the SIM change, contact-us and settings screens. The constructor
 * builds every provider this component owns in one pass, drawing shared providers from the app and
 * user components. The inject methods then copy provider results into the fields of each activity
 * or fragment. The activity provider is built first because later factories take it as input, so
 * the order of steps in the constructor matters.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.home.sim_change.ContactUsActivity;
import com.obnezo.app.home.sim_change.SimChangeDetectedActivity;
import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Builds the providers for the sim change screens once per component. Each provider built here is
 * wrapped in DoubleCheckProvider once, so all injections from this component share what it caches.
 */
public final class SimChangeComponent implements com.obnezo.app.home.sim_change.SimChangeComponent {
    /**
     * Source of app-wide providers such as the session manager, tracking, configuration and
     * service status API.
     */
    public final AppComponent3 appComponent;
    /**
     * Source of user-level providers such as the payment, user, call and feature flag providers.
     */
    public final AppComponentImpl userComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> navigatorProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<SimChangeDetectedViewModel> viewModelProvider;
    public Provider<SettingsViewModel> settingsViewModelProvider;
    public Provider<CallButtonViewModel> paymentNavigatorProvider;
    public Provider<HomeLandingFragment> accountViewModelProvider;

    public SimChangeComponent(AppComponent3 appComponent, AppComponentImpl userComponent, SimChangeModule module,
            ActivityModule activityModule) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
        // Built first because the navigator, maintenance, view model, settings and account
        // factories all take this activity provider.
        Provider activity = new ModuleProvider2<>(module);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Wrapping only when the provider is not already a DoubleCheckProvider avoids stacking two
        // caches; the same test repeats for each provider below.
        if (!(activity instanceof DoubleCheckProvider)) {
            activity = new DoubleCheckProvider<>(activity);
        }
        this.activityProvider = activity;
        // The navigator factory gets the wrapped activity provider, so it shares the cached
        // activity.
        Provider navigator = new VmProviderFactory<>(module, activity);
        navigatorProvider = !(navigator instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(navigator) : navigator;
        Provider<BaseActivity> maintenanceActivity = this.activityProvider;
        Provider<ServiceStatusGetApi> serviceStatusApi = appComponent.serviceStatusApi;
        Provider<SharedPreferences> sharedPreferences = appComponent.sharedPreferences;
        // Combines scopes: the activity comes from this component, while the status API and
        // preferences come from the app component.
        Provider maintenance = new MaintenanceManagerFactory(maintenanceActivity, serviceStatusApi, sharedPreferences);
        maintenanceDialogManagerProvider = !(maintenance instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(maintenance) : maintenance;
        Provider<SessionManager> viewModelSessionManager = appComponent.sessionManager;
        // The user component's analyticsTrackerProvider is typed to JsonPreferences and fills the
        // view model's preferences slot.
        Provider<JsonPreferences> callPriorityStore = userComponent.analyticsTrackerProvider;
        Provider<BaseActivity> viewModelActivity = this.activityProvider;
        // This constructor selects kind 1, the SimChangeDetectedViewModel branch, and the wrap
        // below makes that view model one instance per component.
        Provider viewModel = new RetrofitProvider2(viewModelSessionManager, callPriorityStore, viewModelActivity);
        viewModelProvider = !(viewModel instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(viewModel) : viewModel;
        // The settings view model is built as the home component builds it (SettingsViewModelFactory).
        Provider<BaseActivity> settingsActivity = this.activityProvider;
        Provider<UserController> userController = userComponent.userControllerProvider;
        Provider<AuthSessionManager> authSessionManager = appComponent.authSessionManager;
        Provider<String> paymentSource = appComponent.userId;
        Provider<PaymentController> paymentController = userComponent.paymentControllerProvider;
        Provider<FlutterHost> flutterHost = appComponent.flutterHost;
        Provider<ConfigRepository> configRepository = appComponent.configRepository;
        // Argument order must match SettingsViewModelFactory's constructor; paymentSource carries
        // appComponent.userId.
        Provider settingsViewModel = new SettingsViewModelFactory(settingsActivity, userController,
                authSessionManager, paymentSource, paymentController, flutterHost, configRepository,
                userComponent.analyticsTrackerProvider);
        settingsViewModelProvider = !(settingsViewModel instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(settingsViewModel) : settingsViewModel;
        Provider<BaseActivity> paymentActivity = this.activityProvider;
        Provider<CallViewModel2> callViewModel = userComponent.callViewModelProvider;
        CallButtonViewModelFactory paymentNavigatorFactory = new CallButtonViewModelFactory(paymentActivity,
                callViewModel);
        Provider paymentNavigator;
        // The Object cast lets the compiler accept instanceof against a class type unrelated to
        // CallButtonViewModelFactory. That keeps the same wrap-once pattern.
        if ((Object) paymentNavigatorFactory instanceof DoubleCheckProvider) {
            paymentNavigator = paymentNavigatorFactory;
        } else {
            paymentNavigator = new DoubleCheckProvider<>(paymentNavigatorFactory);
        }
        paymentNavigatorProvider = paymentNavigator;
        // Passes the already wrapped paymentNavigator and navigatorProvider, so the account view
        // model shares those instances. The argument order must match the create signature.
        // The account view model is the home landing model (ControllerFactory), built as the call
        // component builds it.
        Provider accountViewModel = ControllerFactory.create(this.activityProvider,
                userComponent.deepLinkHandlerProvider, appComponent.simInfoHelper,
                userComponent.callViewModelProvider, paymentNavigator, userComponent.analyticsTrackerProvider,
                navigatorProvider, appComponent.authSessionManager, userComponent.userControllerProvider,
                appComponent.sessionManager, userComponent.conversationControllerProvider,
                userComponent.contactControllerProvider, appComponent.anonGetApi,
                userComponent.paymentControllerProvider, userComponent.notificationSettingsStoreProvider,
                userComponent.featureFlagsProvider, userComponent.countryCodeProvider,
                userComponent.adControllerProvider, userComponent.poppersInstanceManagerProvider,
                appComponent.configRepository, userComponent.moneyAppServiceProvider,
                appComponent.trackingManager, appComponent.flutterHost);
        // injectFragment hands this instance to the fragment's navigator field.
        accountViewModelProvider = !(accountViewModel instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(accountViewModel) : accountViewModel;
    }

    @Override
    public void injectContactUs(ContactUsActivity activity) {
        // A get() on a field wrapped here returns this component's cached instance; app and user
        // component providers keep whatever scope they were built with.
        activity.sessionManager = appComponent.sessionManager.get();
        // permissionHandler receives the PermissionRequester from the navigator provider.
        activity.permissionHandler = navigatorProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceDialogManagerProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        // injectContactUs sets the same eight fields as injectSimChange, which adds only the view
        // model; keep the two in step when adding a shared dependency.
        activity.featureFlags = userComponent.featureFlagsProvider.get();
    }

    @Override
    public void injectFragment(SettingsHomeFragment fragment) {
        // Takes appComponent.tracker, not the trackingManager that the activity injectors use.
        fragment.tracker = appComponent.tracker.get();
        fragment.viewModel = settingsViewModelProvider.get();
        // navigator receives the home landing model from accountViewModelProvider.
        fragment.navigator = accountViewModelProvider.get();
        fragment.eventBus = userComponent.deepLinkHandlerProvider.get();
    }

    @Override
    public void injectSimChange(SimChangeDetectedActivity activity) {
        activity.sessionManager = appComponent.sessionManager.get();
        activity.permissionHandler = navigatorProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceDialogManagerProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        activity.featureFlags = userComponent.featureFlagsProvider.get();
        // The only field that differs from injectContactUs; it reads the kind 1 RetrofitProvider2
        // through its cache.
        activity.simChangeViewModel = viewModelProvider.get();
    }

    /** The home's component for the settings pages the contact-us screen opens, built once on that screen. */
    public com.obnezo.app.home.HomeComponent pagesComponent;

    public com.obnezo.app.home.HomeComponent getPagesComponent() {
        // Built on the first call and returned unchanged afterwards, so all pages share one home
        // component whose presenter wraps this component's cached activity.
        if (pagesComponent == null) {
            pagesComponent = new HomeComponent(appComponent, userComponent, new HomeActivityPresenter(activityProvider.get()), null);
        }
        return pagesComponent;
    }
}
