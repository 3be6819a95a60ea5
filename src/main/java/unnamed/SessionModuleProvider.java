/*
 * Builds a new MobileNumberRepository on each get() from a SessionManager provider and an
 * AuthSessionManager provider, and returns it typed as Object. The JsonUtils3 module is only
 * checked for null, and only after both providers have been called.
 */
package unnamed;

import com.obnezo.app.base.di.SessionManager;

import java.util.Objects;

import javax.inject.Provider;

public final class SessionModuleProvider implements Provider<Object> {

    public final Provider<SessionManager> sessionManagerProvider;

    public final Provider<AuthSessionManager> tokenProvider;

    public final JsonUtils3 module;

    public SessionModuleProvider(JsonUtils3 module,
                                 Provider<SessionManager> sessionManagerProvider, Provider<AuthSessionManager> tokenProvider) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Object get() {
        JsonUtils3 module = this.module;
        SessionManager sessionManager = this.sessionManagerProvider.get();
        AuthSessionManager configStore = this.tokenProvider.get();
        Objects.requireNonNull(module);
        // Callers receive Object and must cast it to MobileNumberRepository.
        return new MobileNumberRepository(sessionManager, configStore);
    }
}
