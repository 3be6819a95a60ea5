/*
 * Named flag with a name and enabled state fixed at construction. Its final fields need no
 * locking, which suits the @AnyThread mark.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class NamedToggle implements NamedFlag {

  public final String name;
  public final boolean enabled;

  public NamedToggle(String name, String metaName, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  @NonNull
  public String getName() {
    return name;
  }

}
