package unnamed;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The calling library's context, as CallSdk handed it to the module.
 */
public final class AppContextProvider implements Provider<Context> {
    public final CallingSdkModule module;

    public AppContextProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Objects.requireNonNull(module.context, "Cannot return null from a non-@Nullable @Provides method");
    }
}
