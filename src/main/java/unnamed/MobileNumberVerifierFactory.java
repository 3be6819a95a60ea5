package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new MobileNumberVerifier, the migration step that re-checks the verified number.
 */
public final class MobileNumberVerifierFactory implements Provider<MobileNumberVerifier> {
    public final ChatSessionModule module;
    public final Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider;
    public final Provider<AuthSessionManager> authProvider;

    public MobileNumberVerifierFactory(ChatSessionModule module, Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider, Provider<AuthSessionManager> authProvider) {
        this.module = module;
        this.sessionManagerProvider = sessionManagerProvider;
        this.authProvider = authProvider;
    }

    @Override
    public MobileNumberVerifier get() {
        Objects.requireNonNull(module);
        return new MobileNumberVerifier(sessionManagerProvider.get(), authProvider.get());
    }
}
