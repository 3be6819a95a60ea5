package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Each get() builds a new PhoneVerificationViewModel (sign-in code and challenge screens) and sets its injected fields.
 */
public final class ViewModelFactoryProvider implements Provider<PhoneVerificationViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<AuthSessionManager> authSessionManagerProvider;
    public final Provider<SessionManager> sessionManagerProvider;
    public final Provider<NetworkConnectivityMonitor> connectivityMonitorProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;
    public final Provider<MobileNumberVerifier> mobileNumberVerifierProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;

    public ViewModelFactoryProvider(Provider<BaseActivity> activityProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<NetworkConnectivityMonitor> connectivityMonitorProvider, Provider<TrackingManager> trackingManagerProvider, Provider<ConfigRepository> configRepositoryProvider, Provider<MobileNumberVerifier> mobileNumberVerifierProvider, Provider<PermissionRequester> permissionRequesterProvider) {
        this.activityProvider = activityProvider;
        this.authSessionManagerProvider = authSessionManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.mobileNumberVerifierProvider = mobileNumberVerifierProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
    }

    public static ViewModelFactoryProvider create(Provider<BaseActivity> activityProvider, Provider<AuthSessionManager> authSessionManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<NetworkConnectivityMonitor> connectivityMonitorProvider, Provider<TrackingManager> trackingManagerProvider, Provider<ConfigRepository> configRepositoryProvider, Provider<MobileNumberVerifier> mobileNumberVerifierProvider, Provider<PermissionRequester> permissionRequesterProvider) {
        return new ViewModelFactoryProvider(activityProvider, authSessionManagerProvider, sessionManagerProvider, connectivityMonitorProvider, trackingManagerProvider, configRepositoryProvider, mobileNumberVerifierProvider, permissionRequesterProvider);
    }

    @Override
    public PhoneVerificationViewModel get() {
        PhoneVerificationViewModel viewModel = new PhoneVerificationViewModel(activityProvider.get());
        viewModel.authService = authSessionManagerProvider.get();
        viewModel.sessionManager = sessionManagerProvider.get();
        viewModel.landingRouter = connectivityMonitorProvider.get();
        viewModel.tracker = trackingManagerProvider.get();
        viewModel.signUpGate = configRepositoryProvider.get();
        MobileNumberVerifier mobileNumberVerifier = mobileNumberVerifierProvider.get();
        PermissionRequester permissionRequester = permissionRequesterProvider.get();
        return viewModel;
    }
}
