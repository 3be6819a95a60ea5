/*
 * Provider whose get returns the ApiModule's config field, a RequestIdFactory. When that field is
 * null it throws NullPointerException with the given message rather than returning null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleInstanceProvider implements Provider {
    public final ApiModule module;

    public ModuleInstanceProvider(ApiModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        RequestIdFactory provides = this.module.config;
        Objects.requireNonNull(provides, "Cannot return null from a non-@Nullable @Provides method");
        return provides;
    }
}
