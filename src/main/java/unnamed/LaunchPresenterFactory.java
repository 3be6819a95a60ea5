package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.migration.MigrationController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Makes the launch screen's MigrationViewModel (LaunchActivityComponent scopes it).
 */
public final class LaunchPresenterFactory implements Provider<MigrationViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<SessionManager> sessionManagerProvider;
    public final Provider<MigrationController> migrationControllerProvider;
    public final Provider<DeviceIdentifierStore> deviceIdProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<PackageRepository> packageRepositoryProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;

    public LaunchPresenterFactory(Provider<BaseActivity> activityProvider, Provider<AuthSessionManager> authSessionManagerProvider,
                                  Provider<SessionManager> sessionManagerProvider, Provider<MigrationController> migrationControllerProvider,
                                  Provider<DeviceIdentifierStore> deviceIdProvider, Provider<TrackingManager> trackingManagerProvider,
                                  Provider<PackageRepository> packageRepositoryProvider, Provider<ConfigRepository> configRepositoryProvider) {
        this.activityProvider = activityProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.migrationControllerProvider = migrationControllerProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.packageRepositoryProvider = packageRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public MigrationViewModel get() {
        return new MigrationViewModel(activityProvider.get(), authSessionManagerProvider.get(), sessionManagerProvider.get(),
                migrationControllerProvider.get(), deviceIdProvider.get(), trackingManagerProvider.get(),
                packageRepositoryProvider.get(), configRepositoryProvider.get());
    }
}
