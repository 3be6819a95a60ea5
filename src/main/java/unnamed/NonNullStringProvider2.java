/*
 * Supplies the module's value string on each get call. If that value is null, it throws a
 * NullPointerException with the given message.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class NonNullStringProvider2 implements Provider {
    public final CallingSdkModule module;

    public NonNullStringProvider2(CallingSdkModule module) {
        super();
        this.module = module;
    }

    @Override  // javax.inject.Provider
    public Object get() {
        String value = this.module.value;
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
