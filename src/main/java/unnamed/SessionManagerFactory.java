/*
 * A provider that builds a new SessionManager on every get() from five injected providers:
 * context, auth session manager, tracking manager, config repository and shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class SessionManagerFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<AuthSessionManager> whProvider;
    public final Provider<TrackingManager> trackingProvider;
    public final Provider<ConfigRepository> dataProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public SessionManagerFactory(Provider<Context> contextProvider, Provider<AuthSessionManager> whProvider, Provider<TrackingManager> trackingProvider, Provider<ConfigRepository> dataProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.whProvider = whProvider;
        this.trackingProvider = trackingProvider;
        this.dataProvider = dataProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // The providers are queried in constructor-argument order on every call, and the values go
        // to SessionManager in that same order. Reordering the parameters of either constructor
        // requires matching this sequence.
        Context context = contextProvider.get();
        AuthSessionManager whSessionManager = whProvider.get();
        TrackingManager trackingManager = trackingProvider.get();
        ConfigRepository deviceLocalRepository = dataProvider.get();
        SharedPreferences preferences = preferencesProvider.get();
        return new SessionManager(context, whSessionManager, trackingManager, deviceLocalRepository, preferences);
    }
}
