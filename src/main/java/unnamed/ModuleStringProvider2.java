/*
 * Provider that returns the module's value string on each get, throwing a NullPointerException
 * instead of returning null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleStringProvider2 implements Provider {
  public final CallingSdkModule module;

  @Override
  public Object get() {
    final String value = this.module.value;
    Objects.requireNonNull(value,
        "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }

  public ModuleStringProvider2(final CallingSdkModule module) {
    this.module = module;
  }
}
