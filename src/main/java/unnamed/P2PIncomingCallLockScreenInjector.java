/*
 * Builds and injects dependencies for the incoming-call lock-screen activity. The constructor
 * makes the activity provider from the module, then the permission and maintenance providers from
 * it, each wrapped in a DoubleCheckProvider unless it already is one. inject fills the activity's
 * fields from these providers, from the app-wide component and, for the foreground subject and
 * user controller, from the second component passed in.
 */
package unnamed;

import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenActivity;
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class P2PIncomingCallLockScreenInjector implements P2PIncomingCallLockScreenComponent {
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> popperHostProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    /**
     * Second component. It supplies the activity's onForegroundSubject field and the user
     * controller.
     */
    public final AppComponentImpl activityComponent;
    public final AppComponent3 appComponent;

    public P2PIncomingCallLockScreenInjector(AppComponent3 appComponentImpl, AppComponentImpl activityComponentImpl, P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenModule module, AppContextHolder appContextHolder) {
        this.appComponent = appComponentImpl;
        this.activityComponent = activityComponentImpl;
        // Takes the activity from the module. The permission and maintenance providers below are
        // built on the wrapped version.
        Provider simpleModuleProvider = new ModuleProvider2<>(module);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Wrap each provider so it is created only once
        if (!(simpleModuleProvider instanceof DoubleCheckProvider)) {
            simpleModuleProvider = new DoubleCheckProvider<>(simpleModuleProvider);
        }
        this.activityProvider = simpleModuleProvider;
        // Built from the module and the wrapped activity provider, so it works on the same
        // activity provider as the maintenance manager.
        Provider baseActivityVmFactoryProvider = new VmProviderFactory<>(module, simpleModuleProvider);
        this.popperHostProvider = !(baseActivityVmFactoryProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(baseActivityVmFactoryProvider) : baseActivityVmFactoryProvider;
        // The maintenance manager also needs the service status API and shared preferences from
        // the app component.
        Provider maintenanceManagerFactoryProvider = new MaintenanceManagerFactory(this.activityProvider, appComponentImpl.serviceStatusApi, appComponentImpl.sharedPreferences);
        this.maintenanceDialogManagerProvider = !(maintenanceManagerFactoryProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(maintenanceManagerFactoryProvider) : maintenanceManagerFactoryProvider;
    }

    @Override
    public void inject(P2PIncomingCallLockScreenActivity p2PIncomingCallLockScreenActivity) {
        p2PIncomingCallLockScreenActivity.sessionManager = this.appComponent.sessionManager.get();
        p2PIncomingCallLockScreenActivity.permissionHandler = this.popperHostProvider.get();
        p2PIncomingCallLockScreenActivity.tracker = this.appComponent.trackingManager.get();
        p2PIncomingCallLockScreenActivity.maintenanceChecker = this.maintenanceDialogManagerProvider.get();
        // foregroundSubject comes from the app component, unlike onForegroundSubject below, which
        // comes from the second component.
        p2PIncomingCallLockScreenActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        p2PIncomingCallLockScreenActivity.featureGate = this.appComponent.configRepository.get();
        p2PIncomingCallLockScreenActivity.contactsEvents = this.appComponent.flutterHost.get();
        // Taken from the activity-level component, so all activities sharing that component get
        // its foreground subject.
        p2PIncomingCallLockScreenActivity.onForegroundSubject = this.activityComponent.activityForegroundSubjectProvider.get();
        // Comes from the same flutterHost provider as contactsEvents above.
        p2PIncomingCallLockScreenActivity.flutterController = this.appComponent.flutterHost.get();
        UserController userController = this.activityComponent.userController.get();
    }
}
