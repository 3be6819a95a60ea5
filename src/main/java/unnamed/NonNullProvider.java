/*
 * Supplies the module's session manager for injection and throws a NullPointerException rather
 * than returning null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class NonNullProvider implements Provider {

    public final CallingSdkModule module;

    public NonNullProvider(CallingSdkModule module2) {
        this.module = module2;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AuthSessionManager authSessionManager = this.module.sessionManager;
        // Enforces the non-null contract of the provides method, so a missing manager fails here
        // at injection time.
        Objects.requireNonNull(authSessionManager, "Cannot return null from a non-@Nullable @Provides method");
        return authSessionManager;
    }
}
