/*
 * Builds the providers the launch activity needs and injects their values into its fields. The
 * base activity module is wrapped in keyProvider first, because the permission, maintenance and
 * launch presenter factories all take it. Every other input comes from the app component.
 * injectLaunchActivity then calls get once per field.
 */
package unnamed;

import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.launch.LaunchComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LaunchActivityComponent implements LaunchComponent {

    public final AppComponent3 appComponent;
    public Provider<BaseActivity> keyProvider;

    public Provider<PermissionRequester> apiProvider;

    public Provider<MaintenanceDialogManager> statusProvider;

    public Provider<MigrationViewModel> launchPresenterProvider;

    public LaunchActivityComponent(AppComponent3 appComponentImpl, AppInjector appOpenModuleInjector,
                                   ValueHolder2 baseActivityModule, AppContextHolder baseActivityContextModule) {

        this.appComponent = appComponentImpl;

        // each factory is wrapped in a scoped provider unless it already is one
        Provider keyProvider = new ModuleProvider2<>(baseActivityModule);
        Object uninitialized = ScopedProvider.UNINITIALIZED;
        if (!(keyProvider instanceof ScopedProvider)) {
            keyProvider = new ScopedProvider<>(keyProvider);
        }
        this.keyProvider = keyProvider;
        // The permission factory receives the wrapped keyProvider, the same instance the two later
        // factories read through this.keyProvider.
        Provider apiProvider = new VmProviderFactory<>(baseActivityModule, keyProvider);
        this.apiProvider = !(apiProvider instanceof ScopedProvider) ? new ScopedProvider<>(apiProvider) : apiProvider;
        Provider statusProvider = new MaintenanceManagerFactory(this.keyProvider, appComponentImpl.serviceStatusApi, appComponentImpl.sharedPreferences);
        this.statusProvider = !(statusProvider instanceof ScopedProvider) ? new ScopedProvider<>(statusProvider) : statusProvider;
        // Besides keyProvider, the launch presenter factory takes seven app-wide dependencies:
        // auth session, session, migration, settings, tracking, package and config.
        Provider launchPresenterProvider = new LaunchPresenterFactory(this.keyProvider, appComponentImpl.authSessionManager, appComponentImpl.sessionManager, appComponentImpl.migrationController, appComponentImpl.appSettings, appComponentImpl.trackingManager, appComponentImpl.packageRepository, appComponentImpl.configRepository);
        this.launchPresenterProvider = !(launchPresenterProvider instanceof ScopedProvider) ? new ScopedProvider<>(launchPresenterProvider) : launchPresenterProvider;
    }

    @Override
    public void injectLaunchActivity(LaunchActivity launchActivity) {
        // Session, tracking, foreground, config and Flutter host values come from the app
        // component; the permission handler, maintenance checker and view model come from this
        // component's providers.
        launchActivity.sessionManager = appComponent.sessionManager.get();
        launchActivity.permissionHandler = apiProvider.get();
        launchActivity.tracker = appComponent.trackingManager.get();
        launchActivity.maintenanceChecker = statusProvider.get();
        launchActivity.foregroundSubject = appComponent.observableBoolean.get();
        launchActivity.featureGate = appComponent.configRepository.get();
        launchActivity.contactsEvents = appComponent.flutterHost.get();
        launchActivity.viewModel = launchPresenterProvider.get();
    }
}
