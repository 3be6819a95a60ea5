/*
 * Injects dependencies into a FullscreenAvatarActivity. The constructor builds three
 * activity-scoped providers, each wrapped in DoubleCheckProvider. The BaseActivity provider feeds
 * both the PermissionRequester provider and the MaintenanceDialogManager provider; the latter also
 * uses the app component's service status API and shared preferences. showFullscreenAvatar assigns
 * the activity's fields from these providers and from the app and activity components. It creates
 * a new view model and a new media picker on each call.
 */
package unnamed;

import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.utils.FullscreenAvatarActivity;

import javax.inject.Provider;

public final class FullscreenAvatarMembersInjector implements FullscreenAvatarListener {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public Provider<BaseActivity> statusProvider;
    public Provider<PermissionRequester> modelProvider;
    public Provider<MaintenanceDialogManager> statusApiProvider;

    public FullscreenAvatarMembersInjector(AppComponent3 appComponent, AppComponentImpl activityComponent, ActivityModule statusProvider, AppContextHolder permissionRequesterProvider) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;

        // The BaseActivity provider must be built first, because both providers below are built
        // from it.
        Provider<BaseActivity> statusProvider1 = new ModuleProvider2<>(statusProvider);
        if (!(statusProvider1 instanceof DoubleCheckProvider)) {
            statusProvider1 = new DoubleCheckProvider<>(statusProvider1);
        }
        this.statusProvider = statusProvider1;

        // Here statusProvider is the ActivityModule parameter, not the field, because the
        // parameter shadows the field; statusProvider1 is the wrapped BaseActivity provider.
        Provider<PermissionRequester> permissionRequesterProvider1 = new VmProviderFactory<>(statusProvider, statusProvider1);
        if (!(permissionRequesterProvider1 instanceof DoubleCheckProvider)) {
            permissionRequesterProvider1 = new DoubleCheckProvider<>(permissionRequesterProvider1);
        }
        this.modelProvider = permissionRequesterProvider1;

        // The "this." prefix is needed to reach the wrapped provider field instead of the
        // ActivityModule parameter of the same name.
        Provider<MaintenanceDialogManager> statusApiProvider1 = new MaintenanceManagerFactory(this.statusProvider, appComponent.serviceStatusApi, appComponent.sharedPreferences);
        if (!(statusApiProvider1 instanceof DoubleCheckProvider)) {
            statusApiProvider1 = new DoubleCheckProvider<>(statusApiProvider1);
        }
        this.statusApiProvider = statusApiProvider1;
    }

    @Override
    public void showFullscreenAvatar(FullscreenAvatarActivity fullscreenAvatarActivity) {
        fullscreenAvatarActivity.sessionManager = appComponent.sessionManager.get();
        fullscreenAvatarActivity.permissionHandler = modelProvider.get();
        fullscreenAvatarActivity.tracker = appComponent.trackingManager.get();
        fullscreenAvatarActivity.maintenanceChecker = statusApiProvider.get();
        fullscreenAvatarActivity.foregroundSubject = appComponent.observableBoolean.get();
        fullscreenAvatarActivity.featureGate = appComponent.configRepository.get();
        fullscreenAvatarActivity.contactsEvents = appComponent.flutterHost.get();
        fullscreenAvatarActivity.featureFlags = activityComponent.featureFlagsProvider.get();
        // The view model and the media picker each call statusProvider.get() separately, so each
        // gets whatever the wrapped provider returns.
        fullscreenAvatarActivity.viewModel = new LoadingStateViewModel(statusProvider.get(), activityComponent.userController.get(), activityComponent.conversationController.get());
        fullscreenAvatarActivity.activityResultHandler = new MediaPicker(statusProvider.get(), modelProvider.get(), appComponent.trackingManager.get(), appComponent.boundedIdRange.get());
    }
}
