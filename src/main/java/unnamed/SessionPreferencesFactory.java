package unnamed;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provides the auth graph's SessionPreferences, keyed by the application id.
 */
public final class SessionPreferencesFactory implements Provider<SessionPreferences> {
    public final ClientConfig config;
    public final Provider<Context> contextProvider;
    public final Provider<String> appIdProvider;

    public SessionPreferencesFactory(ClientConfig config, Provider<Context> contextProvider, Provider<String> appIdProvider) {
        this.config = config;
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
    }

    @Override
    public SessionPreferences get() {
        return new SessionPreferences(contextProvider.get(), appIdProvider.get());
    }
}
