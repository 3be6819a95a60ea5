/*
 * Builds the dependencies for the auth challenge screen and injects them into its activity. The
 * constructor makes the activity provider from the state holder and builds the permission,
 * maintenance and phone verification providers on top of it, each wrapped in a
 * DoubleCheckProvider. injectAuthChallengeActivity runs after construction and fills the
 * activity's fields from these local providers and from the app-wide component's providers.
 */
package unnamed;

import com.obnezo.app.login.AuthChallengeActivity;
import com.obnezo.app.login.AuthChallengeComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class AuthChallengeActivityInjector implements AuthChallengeComponent {
    /**
     * Provider of the screen's activity, taken from chatStateHolder. The other three local
     * providers are built from it.
     */
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> popperHostProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<PhoneVerificationViewModel> phoneVerificationViewModelProvider;
    /**
     * App-wide component that supplies the shared services, such as the session, tracking and
     * config providers, used both here and during injection.
     */
    public final AppComponent3 appComponent;

    public AuthChallengeActivityInjector(AppComponent3 appComponentImpl, AppInjector appInjectorImpl, ChatStateHolder chatStateHolder, AppContextHolder appContextHolder) {
        this.appComponent = appComponentImpl;
        Provider simpleModuleProvider = new ModuleProvider2<>(chatStateHolder);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Wrap each provider so it is created only once
        if (!(simpleModuleProvider instanceof DoubleCheckProvider)) {
            // The instanceof check keeps a provider that is already wrapped from being wrapped a
            // second time.
            simpleModuleProvider = new DoubleCheckProvider<>(simpleModuleProvider);
        }
        this.activityProvider = simpleModuleProvider;
        // Built from the wrapped activity provider, so the permission requester works on the same
        // activity provider as the rest of this graph.
        Provider baseActivityVmFactoryProvider = new VmProviderFactory<>(chatStateHolder, simpleModuleProvider);
        this.popperHostProvider = !(baseActivityVmFactoryProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(baseActivityVmFactoryProvider) : baseActivityVmFactoryProvider;
        // The maintenance manager needs the activity plus the service status API and shared
        // preferences from the app component.
        Provider maintenanceManagerFactoryProvider = new MaintenanceManagerFactory(this.activityProvider, appComponentImpl.serviceStatusApi, appComponentImpl.sharedPreferences);
        this.maintenanceDialogManagerProvider = !(maintenanceManagerFactoryProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(maintenanceManagerFactoryProvider) : maintenanceManagerFactoryProvider;
        // Receives popperHostProvider itself, so the view model and the activity's
        // permissionHandler field are served by the same provider.
        Provider viewModelFactoryProvider = ViewModelFactoryProvider.create(this.activityProvider, appComponentImpl.authSessionManager, appComponentImpl.sessionManager, appComponentImpl.networkConnectivityMonitor, appComponentImpl.trackingManager, appComponentImpl.configRepository, appComponentImpl.mobileNumberVerifier, this.popperHostProvider);
        this.phoneVerificationViewModelProvider = !(viewModelFactoryProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(viewModelFactoryProvider) : viewModelFactoryProvider;
    }

    @Override
    public void injectAuthChallengeActivity(AuthChallengeActivity authChallengeActivity) {
        // Each field takes the value of one provider's get() call. The local providers are all
        // assigned in the constructor, so this method works on any instance built through it.
        authChallengeActivity.sessionManager = this.appComponent.sessionManager.get();
        authChallengeActivity.permissionHandler = this.popperHostProvider.get();
        authChallengeActivity.tracker = this.appComponent.trackingManager.get();
        authChallengeActivity.maintenanceChecker = this.maintenanceDialogManagerProvider.get();
        authChallengeActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        authChallengeActivity.featureGate = this.appComponent.configRepository.get();
        authChallengeActivity.contactsEvents = this.appComponent.flutterHost.get();
        authChallengeActivity.presenter = this.phoneVerificationViewModelProvider.get();
        authChallengeActivity.viewModel = this.appComponent.authSessionManager.get();
    }
}
