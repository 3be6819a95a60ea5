/*
 * Supplies the activity held by a wrapper, reading it on every call and throwing
 * NullPointerException with the given message when it is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleProvider2<T extends BaseActivity> implements Provider {
  public final Wrapper<T> module;

  public ModuleProvider2(Wrapper<T> module) {
    this.module = module;
  }

  @Override
  public Object get() {
    BaseActivity activity = module.inner;
    Objects.requireNonNull(activity, "Cannot return null from a non-@Nullable @Provides method");
    return activity;
  }
}
