/*
 * Provider that returns the module's dependency field on each get, throwing NullPointerException
 * with the given message when that field is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleProvidesFactory implements Provider {
    public final CallingSdkModule module;

    public ModuleProvidesFactory(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return Objects.requireNonNull(module.dependency, "Cannot return null from a non-@Nullable @Provides method");
    }
}
