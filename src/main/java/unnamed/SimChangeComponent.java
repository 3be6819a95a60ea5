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
    public final AppComponent appComponent;
    public final UserComponent userComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<ActivityNavigator> navigatorProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<SimChangeDetectedViewModel> viewModelProvider;
    public Provider<SettingsViewModel> settingsViewModelProvider;
    public Provider<PaymentNavigator> paymentNavigatorProvider;
    public Provider<AccountViewModel> accountViewModelProvider;

    public SimChangeComponent(AppComponent appComponent, UserComponent userComponent, SimChangeModule module,
            ActivityModule activityModule) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
        // The activity provider must be set first, because every later provider reads
        // this.activityProvider.
        Provider activity = new ActivityProviderFactory<>(module);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(activity instanceof DoubleCheckProvider)) {
            activity = new DoubleCheckProvider<>(activity);
        }
        this.activityProvider = activity;
        Provider navigator = new NavigatorProviderFactory<>(module, activity);
        navigatorProvider = !(navigator instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(navigator) : navigator;
        Provider<BaseActivity> maintenanceActivity = this.activityProvider;
        Provider<ServiceStatusGetApi> serviceStatusApi = appComponent.serviceStatusGetApiProvider;
        Provider<SharedPreferences> sharedPreferences = appComponent.sharedPreferencesProvider;
        Provider maintenance = new MaintenanceManagerFactory(maintenanceActivity, serviceStatusApi, sharedPreferences);
        maintenanceDialogManagerProvider = !(maintenance instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(maintenance) : maintenance;
        Provider<SessionManager> viewModelSessionManager = appComponent.sessionManagerProvider;
        Provider<CallPriorityStore> callPriorityStore = userComponent.callPriorityStoreProvider;
        Provider<BaseActivity> viewModelActivity = this.activityProvider;
        // The three-Provider constructor gives RetrofitProvider2 kind 1, which builds
        // SimChangeDetectedViewModel. The arguments must stay in the order session manager, call
        // priority store, activity.
        Provider viewModel = new RetrofitProvider2(viewModelSessionManager, callPriorityStore, viewModelActivity);
        viewModelProvider = !(viewModel instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(viewModel) : viewModel;
        Provider<BaseActivity> settingsActivity = this.activityProvider;
        Provider<UserController> userController = userComponent.userControllerProvider;
        Provider<AppPreferences> appPreferences = appComponent.appPreferencesProvider;
        Provider<SessionManager> settingsSessionManager = appComponent.sessionManagerProvider;
        Provider<PaymentController> paymentController = userComponent.paymentControllerProvider;
        Provider<TrackingManager> trackingManager = appComponent.trackingManagerProvider;
        Provider<FeatureFlags> settingsFeatureFlags = userComponent.featureFlagsProvider;
        Provider settingsViewModel = new SettingsViewModelFactory(module, settingsActivity, userController,
                appPreferences, settingsSessionManager, paymentController, trackingManager, settingsFeatureFlags);
        settingsViewModelProvider = !(settingsViewModel instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(settingsViewModel) : settingsViewModel;
        Provider<BaseActivity> paymentActivity = this.activityProvider;
        Provider<FeatureFlags> paymentFeatureFlags = userComponent.featureFlagsProvider;
        PaymentNavigatorFactory paymentNavigatorFactory = new PaymentNavigatorFactory(paymentActivity,
                paymentFeatureFlags);
        Provider paymentNavigator;
        // The Object cast lets the compiler accept instanceof against a class type unrelated to
        // PaymentNavigatorFactory. That keeps the same wrap-once pattern.
        if ((Object) paymentNavigatorFactory instanceof DoubleCheckProvider) {
            paymentNavigator = paymentNavigatorFactory;
        } else {
            paymentNavigator = new DoubleCheckProvider<>(paymentNavigatorFactory);
        }
        paymentNavigatorProvider = paymentNavigator;
        // Passes the already wrapped paymentNavigator and navigatorProvider, so the account view
        // model shares those instances. The argument order must match the create signature.
        Provider accountViewModel = AccountViewModelFactory.create(this.activityProvider,
                userComponent.balanceProvider, appComponent.contactsRepositoryProvider,
                userComponent.featureFlagsProvider, paymentNavigator, userComponent.callPriorityStoreProvider,
                navigatorProvider, appComponent.appPreferencesProvider, userComponent.userControllerProvider,
                appComponent.callHistoryProvider, userComponent.messagingProvider, userComponent.creditsProvider,
                appComponent.rateRepositoryProvider, userComponent.paymentControllerProvider,
                userComponent.contactsProvider, userComponent.rewardsProvider, userComponent.offersProvider,
                userComponent.referralsProvider, userComponent.callingProvider, appComponent.connectivityProvider,
                userComponent.subscriptionsProvider, appComponent.trackingManagerProvider,
                appComponent.schedulersProvider);
        accountViewModelProvider = !(accountViewModel instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(accountViewModel) : accountViewModel;
    }

    /**
     * Fills the activity's fields directly. The app and user providers are used as given, without
     * extra wrapping here.
     */
    @Override
    public void injectContactUs(ContactUsActivity activity) {
        activity.sessionManager = appComponent.sessionManagerProvider.get();
        activity.navigator = navigatorProvider.get();
        activity.trackingManager = appComponent.trackingManagerProvider.get();
        activity.maintenanceDialogManager = maintenanceDialogManagerProvider.get();
        activity.notifications = appComponent.notificationsProvider.get();
        activity.connectivity = appComponent.connectivityProvider.get();
        activity.schedulers = appComponent.schedulersProvider.get();
        activity.userSession = userComponent.userSessionProvider.get();
    }

    /**
     * The settings and account view models come from this component's wrapped providers.
     */
    @Override
    public void injectFragment(SettingsFragment fragment) {
        fragment.appSettings = appComponent.appSettingsProvider.get();
        fragment.settingsViewModel = settingsViewModelProvider.get();
        fragment.accountViewModel = accountViewModelProvider.get();
        fragment.balance = userComponent.balanceProvider.get();
    }

    /**
     * Same fields as injectContactUs plus viewModel. Keep the two methods in step when fields
     * change.
     */
    @Override
    public void injectSimChange(SimChangeDetectedActivity activity) {
        activity.sessionManager = appComponent.sessionManagerProvider.get();
        activity.navigator = navigatorProvider.get();
        activity.trackingManager = appComponent.trackingManagerProvider.get();
        activity.maintenanceDialogManager = maintenanceDialogManagerProvider.get();
        activity.notifications = appComponent.notificationsProvider.get();
        activity.connectivity = appComponent.connectivityProvider.get();
        activity.schedulers = appComponent.schedulersProvider.get();
        activity.userSession = userComponent.userSessionProvider.get();
        activity.viewModel = viewModelProvider.get();
    }
}
