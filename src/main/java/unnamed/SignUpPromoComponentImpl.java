package unnamed;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoComponent;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

/**
 * Builds the activity-scoped providers of the sign-up promo screen and injects
 * SignUpPromoFlutterActivity, as FullFlutterActivityComponent does for the full Flutter screen.
 */
public final class SignUpPromoComponentImpl implements SignUpPromoComponent {

    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> permissionProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;

    public SignUpPromoComponentImpl(AppComponent3 appComponent, AppComponentImpl activityComponent,
            SignUpPromoComponent.SignUpPromoModule module, AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        // Each factory is wrapped in a double-check provider unless it already is one; the activity
        // provider comes first because the other two take it.
        Provider moduleProvider = new ModuleProvider2<>(module);
        this.activityProvider = moduleProvider instanceof DoubleCheckProvider ? moduleProvider : new DoubleCheckProvider<>(moduleProvider);
        Provider permissionFactory = new VmProviderFactory<>(module, activityProvider);
        this.permissionProvider = permissionFactory instanceof DoubleCheckProvider ? permissionFactory : new DoubleCheckProvider<>(permissionFactory);
        Provider maintenanceFactory = new MaintenanceManagerFactory(activityProvider, appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.maintenanceProvider = maintenanceFactory instanceof DoubleCheckProvider ? maintenanceFactory : new DoubleCheckProvider<>(maintenanceFactory);
    }

    @Override
    public void inject(SignUpPromoFlutterActivity activity) {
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
