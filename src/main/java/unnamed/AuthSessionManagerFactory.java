package unnamed;

import android.content.Context;

import com.obnezo.auth.internal.AuthModifyingApi;
import com.obnezo.auth.internal.DtcAuthGetApi;
import com.obnezo.auth.internal.DtcAuthModifyingApi;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds the AuthSessionManager of the auth graph (AuthComponent) and injects its members from
 * the providers it was given. The one-argument form (AppDependencyComponent) hands out the manager
 * of the auth graph that ServiceLocator holds, so both graphs share one manager.
 */
public final class AuthSessionManagerFactory implements Provider<AuthSessionManager> {
    public final Provider<SessionPreferences> preferencesProvider;
    public final Provider<String> prefsNameProvider;
    public final Provider<DtcAuthGetApi> authGetApiProvider;
    public final Provider<AuthModifyingApi> authModifyingApiProvider;
    public final Provider<DtcAuthModifyingApi> dtcModifyingApiProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<DeviceIdentifierStore> apiClientProvider;

    public AuthSessionManagerFactory(Provider<SessionPreferences> preferencesProvider, Provider<String> prefsNameProvider,
                                     Provider<DtcAuthGetApi> authGetApiProvider, Provider<AuthModifyingApi> authModifyingApiProvider,
                                     Provider<DtcAuthModifyingApi> dtcModifyingApiProvider, Provider<TrackingManager> trackerProvider,
                                     Provider<DeviceIdentifierStore> apiClientProvider) {
        this.preferencesProvider = preferencesProvider;
        this.prefsNameProvider = prefsNameProvider;
        this.authGetApiProvider = authGetApiProvider;
        this.authModifyingApiProvider = authModifyingApiProvider;
        this.dtcModifyingApiProvider = dtcModifyingApiProvider;
        this.trackerProvider = trackerProvider;
        this.apiClientProvider = apiClientProvider;
    }

    public AuthSessionManagerFactory(Object module) {
        this(null, null, null, null, null, null, null);
    }

    @Override
    public AuthSessionManager get() {
        if (preferencesProvider == null) {
            return ((AuthComponent) ServiceLocator.instance).authSessionManager.get();
        }
        AuthSessionManager manager = new AuthSessionManager();
        manager.preferences = preferencesProvider.get();
        manager.prefsName = prefsNameProvider.get();
        manager.authGetApi = authGetApiProvider.get();
        manager.authModifyingApi = authModifyingApiProvider.get();
        manager.dtcModifyingApi = dtcModifyingApiProvider.get();
        manager.tracker = trackerProvider.get();
        manager.apiClient = apiClientProvider.get();
        return manager;
    }
}
