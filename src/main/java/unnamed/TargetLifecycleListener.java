package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Forwards lifecycle events to targets held in a weak set, so a target no longer referenced
 * elsewhere stops receiving them.
 */
public final class TargetLifecycleListener implements LifecycleListener {
  public final Set<Target<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

  @Override
  public void onStart() {
    for (Target<?> target : HashUtils2.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Target<?> target : HashUtils2.getSnapshot(targets)) {
      target.onStop();
    }
  }

  @Override
  public void onDestroy() {
    for (Target<?> target : HashUtils2.getSnapshot(targets)) {
      target.onDestroy();
    }
  }
}
