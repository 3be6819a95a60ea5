package unnamed;

import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.flutter.raf.RafFlutterComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

/**
 * Builds the activity-scoped providers of the invite-a-friend Flutter screen and injects
 * RafFlutterActivity, as SignUpPromoComponentImpl does for the sign-up promo screen.
 */
public final class RafFlutterComponentImpl implements RafFlutterComponent {

    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> permissionProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;

    public RafFlutterComponentImpl(AppComponent3 appComponent, AppComponentImpl activityComponent,
            RafFlutterComponent.RafFlutterModule module, AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        Provider moduleProvider = new ModuleProvider2<>(module);
        this.activityProvider = moduleProvider instanceof DoubleCheckProvider ? moduleProvider : new DoubleCheckProvider<>(moduleProvider);
        Provider permissionFactory = new VmProviderFactory<>(module, activityProvider);
        this.permissionProvider = permissionFactory instanceof DoubleCheckProvider ? permissionFactory : new DoubleCheckProvider<>(permissionFactory);
        Provider maintenanceFactory = new MaintenanceManagerFactory(activityProvider, appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.maintenanceProvider = maintenanceFactory instanceof DoubleCheckProvider ? maintenanceFactory : new DoubleCheckProvider<>(maintenanceFactory);
    }

    @Override
    public void injectInto(RafFlutterActivity activity) {
        activity.sessionManager = appComponent.sessionManager.get();
        activity.permissionHandler = permissionProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        activity.onForegroundSubject = activityComponent.activityForegroundSubjectProvider.get();
        activity.flutterController = appComponent.flutterHost.get();
    }
}
