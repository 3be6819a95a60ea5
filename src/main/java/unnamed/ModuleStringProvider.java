/*
 * Provider whose get returns the module's providedValue, throwing NullPointerException with a
 * fixed message when that value is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleStringProvider implements Provider {

    public final CallingSdkModule module;

    public ModuleStringProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override public Object get() {
        return Objects.requireNonNull(
                this.module.providedValue, "Cannot return null from a non-@Nullable @Provides method");
    }
}
