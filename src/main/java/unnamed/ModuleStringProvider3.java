/*
 * Provider that returns the module's value string on each get call, throwing NullPointerException
 * with the given message if that field is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleStringProvider3 implements Provider {
    public final ApiModule module;

    public ModuleStringProvider3(ApiModule apiModule) {
        this.module = apiModule;
    }

    @Override
    public Object get() {
        String value = this.module.value;
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
