/*
 * Builds the providers an all-routes Flutter activity needs and copies their values into its
 * fields. The constructor wraps the activity callback in keyProvider first, because both the
 * permission factory and the maintenance factory take it as input. App-wide objects come straight
 * from the two parent components. injectInto then calls get on each provider once per field.
 */
package unnamed;

import com.obnezo.app.flutter.all_routes.AllRoutesComponent;
import com.obnezo.app.flutter.all_routes.AllRoutesFlutterActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AllRoutesFlutterActivityComponent implements AllRoutesComponent {
	public final AppComponent3 appComponent;
	public final AppComponentImpl activityComponent;

	public Provider<BaseActivity> keyProvider;

	public Provider<PermissionRequester> apiProvider;

	public Provider<MaintenanceDialogManager> statusProvider;

	public AllRoutesFlutterActivityComponent(AppComponent3 appComponentImpl, AppComponentImpl activityComponentImpl, AllRoutesComponent.ActivityCallback seedInstance, AppContextHolder appContextHolder) {
		this.appComponent = appComponentImpl;
		this.activityComponent = activityComponentImpl;
		// each factory is wrapped in a scoped provider unless it already is one
		Provider keyProvider = new ModuleProvider2<>(seedInstance);
		Object uninitialized = ScopedProvider.UNINITIALIZED;
		if (!(keyProvider instanceof ScopedProvider)) {
			keyProvider = new ScopedProvider<>(keyProvider);
		}
		this.keyProvider = keyProvider;
		// keyProvider has to exist at this point: the permission factory receives it directly, and
		// the maintenance factory reads it back through this.keyProvider.
		Provider apiProvider = new VmProviderFactory<>(seedInstance, keyProvider);
		this.apiProvider = !(apiProvider instanceof ScopedProvider) ? new ScopedProvider<>(apiProvider) : apiProvider;
		Provider statusProvider = new MaintenanceManagerFactory(this.keyProvider, appComponentImpl.serviceStatusApi, appComponentImpl.sharedPreferences);
		this.statusProvider = !(statusProvider instanceof ScopedProvider) ? new ScopedProvider<>(statusProvider) : statusProvider;
	}

	@Override
	public void injectInto(AllRoutesFlutterActivity instance) {
		// Session, tracking, foreground, config and Flutter host values come from appComponent;
		// only the permission handler and the maintenance checker come from this component's own
		// providers.
		instance.sessionManager = this.appComponent.sessionManager.get();
		instance.permissionHandler = this.apiProvider.get();
		instance.tracker = this.appComponent.trackingManager.get();
		instance.maintenanceChecker = this.statusProvider.get();
		instance.foregroundSubject = this.appComponent.observableBoolean.get();
		instance.featureGate = this.appComponent.configRepository.get();
		instance.contactsEvents = this.appComponent.flutterHost.get();
		// This foreground subject comes from the activity-level component, unlike
		// foregroundSubject above, which comes from appComponent.
		instance.onForegroundSubject = this.activityComponent.activityForegroundSubjectProvider.get();
		instance.flutterController = this.appComponent.flutterHost.get();
	}
}
