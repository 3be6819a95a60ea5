/*
 * Wires the create-profile screen's dependencies. The constructor builds four local factories,
 * wraps each in DoubleCheckProvider, and feeds them providers taken from the app and user
 * components. The activity provider is built first because the payment-tracker, maintenance and
 * view-model factories all take it as an input, so the constructor's assignment order must be
 * kept. The two inject methods then call get() on these providers to fill the fields of a
 * CreateProfileDetailsFragment and a CreateProfileActivity, and both draw from the same provider
 * objects.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.login.CreateProfileActivity;
import com.obnezo.app.login.CreateProfileInjector;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each provider is wrapped in DoubleCheckProvider once; the instanceof checks stop a second wrap.
 */
public final class CreateProfileComponent implements CreateProfileInjector {
    /**
     * App-level parent whose provider fields are read in the constructor and again on each inject
     * call.
     */
    public final AppComponentImpl appComponent;
    public final UserComponentImpl userComponent;
    /**
     * Supplies the BaseActivity from BaseActivityFactory; the payment, maintenance and view-model
     * factories and both inject methods all draw from this one provider.
     */
    public Provider<BaseActivity> apiProvider;
    public Provider<PaymentTracker> paymentProvider;
    public Provider<MaintenanceDialogManager> statusProvider;
    public Provider<CreateProfileViewModel> profileProvider;

    public CreateProfileComponent(AppComponentImpl appComponent, UserComponentImpl userComponent, CreateProfileModule module, ActivityModule activityModule) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
        // The raw Provider type lets the same variable hold either the factory or its
        // DoubleCheckProvider wrapper.
        Provider provider = new BaseActivityFactory<>(module);
        Object unset = DoubleCheckProvider.UNSET;
        if (!(provider instanceof DoubleCheckProvider)) {
            provider = new DoubleCheckProvider<>(provider);
        }
        this.apiProvider = provider;
        // Takes the already wrapped activity provider, so the tracker reaches the BaseActivity
        // through that wrapper.
        Provider provider1 = new PaymentTrackerFactory<>(module, provider);
        paymentProvider = !(provider1 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider1) : provider1;
        Provider<BaseActivity> activityProvider = this.apiProvider;
        Provider<ServiceStatusGetApi> serviceStatusGetApiProvider = appComponent.serviceStatusGetApiProvider;
        Provider<SharedPreferences> sharedPreferencesProvider = appComponent.sharedPreferencesProvider;
        Provider provider3 = new MaintenanceManagerFactory(activityProvider, serviceStatusGetApiProvider, sharedPreferencesProvider);
        statusProvider = !(provider3 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider3) : provider3;
        Provider<BaseActivity> viewModelActivityProvider = this.apiProvider;
        Provider<UserController> userControllerProvider = userComponent.userControllerProvider;
        Provider<SessionManager> sessionManagerProvider = appComponent.sessionManagerProvider;
        Provider<String> deviceIdProvider = appComponent.deviceIdProvider;
        Provider<PaymentController> paymentControllerProvider = userComponent.paymentControllerProvider;
        Provider<HostBehaviour> hostBehaviourProvider = appComponent.hostBehaviourProvider;
        Provider<ConfigRepository> configRepositoryProvider = appComponent.configRepositoryProvider;
        Provider<AppAnalytics> appAnalyticsProvider = userComponent.appAnalyticsProvider;
        Provider<TrackingManager> trackingManagerProvider = appComponent.trackingManagerProvider;
        Provider<WalletRepository> walletRepositoryProvider = userComponent.walletRepositoryProvider;
        // Several providers appear in more than one argument position, so the order must match
        // CreateProfileViewModelFactory's constructor parameters.
        CreateProfileViewModelFactory viewModelFactory = new CreateProfileViewModelFactory(viewModelActivityProvider, userControllerProvider, sessionManagerProvider, deviceIdProvider, paymentControllerProvider, hostBehaviourProvider, configRepositoryProvider, appAnalyticsProvider, trackingManagerProvider, appAnalyticsProvider, trackingManagerProvider, configRepositoryProvider, walletRepositoryProvider, paymentControllerProvider, hostBehaviourProvider);
        // Casting to Object lets the instanceof test compile whatever the factory's declared type.
        // The factory is wrapped unless it already is a DoubleCheckProvider.
        profileProvider = (Object) viewModelFactory instanceof DoubleCheckProvider ? viewModelFactory : new DoubleCheckProvider<>(viewModelFactory);
    }

    @Override
    public void injectProfileFragment(CreateProfileDetailsFragment fragment) {
        fragment.accountDataStorage = appComponent.accountDataStorageProvider.get();
        fragment.viewModel = profileProvider.get();
        // A new MediaPicker is built on every call, from the shared activity and payment-tracker
        // providers plus two app-level providers.
        fragment.router = new MediaPicker(apiProvider.get(), paymentProvider.get(), appComponent.trackingManagerProvider.get(), appComponent.fileManagerProvider.get());
    }

    @Override
    public void injectCreateProfileActivity(CreateProfileActivity activity) {
        activity.fragmentTrackingManager = appComponent.fragmentTrackingManagerProvider.get();
        activity.paymentTracker = paymentProvider.get();
        activity.trackingManager = appComponent.trackingManagerProvider.get();
        activity.maintenanceDialogManager = statusProvider.get();
        activity.paymentDistributorFactory = appComponent.paymentDistributorFactoryProvider.get();
        activity.configRepository = appComponent.configRepositoryProvider.get();
        activity.hostBehaviour = appComponent.hostBehaviourProvider.get();
        activity.virtualPhoneNumberContainer = userComponent.virtualPhoneNumberContainerProvider.get();
        // The activity gets a new CallViewModel on each call, built from the same BaseActivity
        // provider, while the fragment's view model comes from profileProvider.
        activity.viewModel = new CallViewModel(apiProvider.get());
    }
}
