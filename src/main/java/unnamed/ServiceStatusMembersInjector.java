/*
 * Fills the fields of a BaseActivity. The constructor builds three providers once, each wrapped in
 * DoubleCheckProvider. Each bind call copies values from these providers, and from providers
 * exposed by the shared app component, onto the given activity. The wrapped activity provider
 * feeds both the permission-requester and the maintenance-manager factories.
 */
package unnamed;

import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class ServiceStatusMembersInjector implements ViewBinder {
    public final AppComponent3 appComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> serviceStatusProvider;

    public ServiceStatusMembersInjector(AppComponent3 appComponent, AppInjector appInjectorArg, ActivityModule mainModuleArg, AppContextHolder appContextHolderArg) {
        this.appComponent = appComponent;
        // initialize reads appComponent's service-status API and shared preferences, so that field
        // must be assigned before this call.
        initialize(appInjectorArg, mainModuleArg, appContextHolderArg);
    }

    @SuppressWarnings("unchecked")
    private void initialize(AppInjector appInjectorArg, ActivityModule mainModuleArg, AppContextHolder appContextHolderArg) {
        Provider activity = new ModuleProvider2<>(mainModuleArg);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Each raw provider is wrapped in DoubleCheckProvider unless it already is one, so the
        // wrappers never stack.
        this.activityProvider = !(activity instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(activity) : activity;
        // This must come after activityProvider is assigned because it receives that field;
        // swapping the steps would pass null.
        Provider permissionRequester = new VmProviderFactory<>(mainModuleArg, activityProvider);
        this.permissionRequesterProvider = !(permissionRequester instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(permissionRequester) : permissionRequester;
        // Combines the wrapped activity provider with two values taken from the app component.
        Provider maintenanceManager = new MaintenanceManagerFactory(activityProvider, appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.serviceStatusProvider = !(maintenanceManager instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(maintenanceManager) : maintenanceManager;
    }

    @Override
    public void bind(BaseActivity instance) {
        injectMembers(instance);
    }

    private BaseActivity injectMembers(BaseActivity instance) {
        // Every get runs on each bind. If one of them throws, the fields assigned before it keep
        // their new values and the rest keep their old ones.
        instance.sessionManager = appComponent.sessionManager.get();
        instance.permissionHandler = permissionRequesterProvider.get();
        instance.tracker = appComponent.trackingManager.get();
        instance.maintenanceChecker = serviceStatusProvider.get();
        instance.foregroundSubject = appComponent.observableBoolean.get();
        instance.featureGate = appComponent.configRepository.get();
        instance.contactsEvents = appComponent.flutterHost.get();
        return instance;
    }
}
