/*
 * javax.inject Provider that returns the module's nonNullString and throws NullPointerException
 * with a fixed message when that field is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class NonNullStringProvider implements Provider<String> {
  public final ApiModule module;

  public NonNullStringProvider(ApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String value = this.module.nonNullString;
    Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
