/*
 * Provider that returns the NetworkModule's tracker field on each get call and throws a
 * NullPointerException when that field is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

import unnamed.JsonPreferences;

public final class TrackerFactory implements Provider {
  public final NetworkModule component;

  public TrackerFactory(NetworkModule component) {
    this.component = component;
  }

  @Override
  public Object get() {
    JsonPreferences tracker = component.tracker;
    Objects.requireNonNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
    return tracker;
  }
}
