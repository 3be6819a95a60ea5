package unnamed;

import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds the login screen's view model (DialogItem) for the activity, with its tracker and source
 * set as its injected fields.
 */
public final class DialogItemFactory implements Provider<DialogItem> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<AuthSessionManager> authProvider;
    public final Provider<PermissionRequester> permissionProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<String> sourceProvider;

    public DialogItemFactory(Provider<BaseActivity> activityProvider, Provider<AuthSessionManager> authProvider,
            Provider<PermissionRequester> permissionProvider, Provider<TrackingManager> trackerProvider,
            Provider<String> sourceProvider) {
        this.activityProvider = activityProvider;
        this.authProvider = authProvider;
        this.permissionProvider = permissionProvider;
        this.trackerProvider = trackerProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public DialogItem get() {
        DialogItem item = new DialogItem(activityProvider.get(), authProvider.get(), permissionProvider.get());
        item.tracker = trackerProvider.get();
        item.source = sourceProvider.get();
        return item;
    }
}
