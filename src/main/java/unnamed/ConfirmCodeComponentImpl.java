/*
 * Wires the confirm-code screen: the constructor builds a chain of providers from the given view
 * state and the app component's providers, and injectConfirmCodeActivity fills an activity's
 * fields from them. The view-state provider comes first because the permission, maintenance and
 * view-model providers each take it as input. The view-model provider also takes the permission
 * provider, so the build order cannot be freely rearranged. All providers live in fields shared by
 * every injection done through the same instance.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.login.ConfirmCodeActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;

import javax.inject.Provider;

public final class ConfirmCodeComponentImpl implements com.obnezo.app.login.ConfirmCodeComponent {

    public final AppComponent3 appComponent;
    public Provider<BaseActivity> sessionProvider;
    public Provider<PermissionRequester> loginProvider;
    public Provider<MaintenanceDialogManager> serviceStatusProvider;
    public Provider<PhoneVerificationViewModel> viewModelProvider;

    public ConfirmCodeComponentImpl(final AppComponent3 appComponent, final AppInjector appInjector, final ViewState viewState, final AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        // Built first; every later provider receives this wrapped provider, not the raw module
        // provider.
        Provider provider = new ModuleProvider2<>(viewState);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(provider instanceof DoubleCheckProvider)) {
            provider = new DoubleCheckProvider<>(provider);
        }
        this.sessionProvider = provider;
        Provider provider1 = new VmProviderFactory<>(viewState, provider);
        // The wrap is skipped when the factory already is a DoubleCheckProvider, so a provider is
        // never wrapped twice; the same check repeats for each provider below.
        this.loginProvider = !(provider1 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider1) : provider1;
        Provider<BaseActivity> sessionProvider = this.sessionProvider;
        Provider<ServiceStatusGetApi> serviceStatusApiProvider = appComponent.serviceStatusApi;
        Provider<SharedPreferences> sharedPreferencesProvider = appComponent.sharedPreferences;
        // The service-status API and shared preferences are passed on as providers, and no get()
        // is called on them here.
        Provider provider3 = new MaintenanceManagerFactory(sessionProvider, serviceStatusApiProvider, sharedPreferencesProvider);
        this.serviceStatusProvider = !(provider3 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider3) : provider3;
        Provider provider4 = ViewModelFactoryProvider.create(this.sessionProvider, appComponent.authSessionManager,
                appComponent.sessionManager, appComponent.networkConnectivityMonitor, appComponent.trackingManager,
                appComponent.configRepository, appComponent.mobileNumberVerifier, this.loginProvider);
        this.viewModelProvider = !(provider4 instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(provider4) : provider4;
    }

    @Override
    public void injectConfirmCodeActivity(ConfirmCodeActivity confirmCodeActivity) {
        // Each get() runs at injection time and mixes app-component providers with this
        // component's own, so the activity must not read these fields before this method has run.
        confirmCodeActivity.sessionManager = this.appComponent.sessionManager.get();
        confirmCodeActivity.permissionHandler = this.loginProvider.get();
        confirmCodeActivity.tracker = this.appComponent.trackingManager.get();
        confirmCodeActivity.maintenanceChecker = this.serviceStatusProvider.get();
        confirmCodeActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        confirmCodeActivity.featureGate = this.appComponent.configRepository.get();
        confirmCodeActivity.contactsEvents = this.appComponent.flutterHost.get();
        confirmCodeActivity.viewModel = this.viewModelProvider.get();
    }
}
