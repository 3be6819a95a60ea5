/*
 * Dependency-injection component for the transaction center Flutter activity. The constructor
 * builds three cached providers once, and inject then fills the activity's fields from them and
 * from the app-level and activity-level components. inject relies on those providers existing,
 * which the constructor ensures by calling initialize.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.flutter.transaction_center.TransactionCenterComponent;
import com.obnezo.app.flutter.transaction_center.TransactionCenterFlutterActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;

import javax.inject.Provider;

public final class TransactionCenterActivityInjector implements TransactionCenterComponent {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public Provider<BaseActivity> activity;
    public Provider<PermissionRequester> getRequester;
    public Provider<MaintenanceDialogManager> checker;

    public TransactionCenterActivityInjector(
            AppComponent3 paramAppComponent,
            AppComponentImpl activityPermissionsComponentImpl,
            TransactionCenterComponent.TransactionCenterModule module,
            AppContextHolder holder
    ) {
        this.appComponent = paramAppComponent;
        this.activityComponent = activityPermissionsComponentImpl;
        // initialize reads appComponent, so both fields have to be assigned before this call.
        initialize(module, holder);
    }

    /**
     * Wrapping in DoubleCheckProvider lets each provider hand out one shared instance for the lifetime
     * of this injector. The activity, requester and maintenance checker are therefore each built
     * at most once.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initialize(final TransactionCenterComponent.TransactionCenterModule module, final AppContextHolder holder) {
        // Each provider is wrapped in a caching provider unless it already is one.
        Provider activityProvider = new ModuleProvider2<>(module);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(activityProvider instanceof DoubleCheckProvider)) {
            activityProvider = new DoubleCheckProvider<>(activityProvider);
        }
        // Keeping the wrapped provider means the requester and checker built below share one
        // cached activity.
        activity = activityProvider;
        // The requester factory receives the cached activity provider, not the raw module
        // provider, so it sees the same activity instance.
        Provider requesterProvider = new VmProviderFactory<>(module, activityProvider);
        getRequester = !(requesterProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(requesterProvider) : requesterProvider;
        Provider<BaseActivity> activityRef = activity;
        Provider<ServiceStatusGetApi> statusApi = appComponent.serviceStatusApi;
        Provider<SharedPreferences> preferences = appComponent.sharedPreferences;
        // The maintenance checker combines the cached activity with the app-wide service status
        // API and shared preferences providers.
        Provider checkerProvider = new MaintenanceManagerFactory(activityRef, statusApi, preferences);
        checker = !(checkerProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(checkerProvider) : checkerProvider;
    }

    @Override
    public void inject(TransactionCenterFlutterActivity paramZRActivity) {
        // App-level providers return whatever their own scope dictates, while the three local
        // providers hand back their single cached instance.
        paramZRActivity.sessionManager = this.appComponent.sessionManager.get();
        paramZRActivity.permissionHandler = this.getRequester.get();
        paramZRActivity.tracker = this.appComponent.trackingManager.get();
        paramZRActivity.maintenanceChecker = this.checker.get();
        paramZRActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        paramZRActivity.featureGate = this.appComponent.configRepository.get();
        // contactsEvents and flutterController both come from the flutterHost provider, so they
        // get one shared instance if that provider is scoped.
        paramZRActivity.contactsEvents = this.appComponent.flutterHost.get();
        // This is the only field filled from the activity component rather than the app component.
        paramZRActivity.onForegroundSubject = this.activityComponent.activityForegroundSubjectProvider.get();
        paramZRActivity.flutterController = this.appComponent.flutterHost.get();
    }
}
