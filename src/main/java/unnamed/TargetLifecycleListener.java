/*
 * Relays start, stop and destroy lifecycle events to every tracked Glide Target.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class TargetLifecycleListener implements LifecycleListener {
  /**
   * The set is backed by a WeakHashMap, so targets no longer referenced elsewhere drop out without
   * being removed explicitly.
   */
  public final Set<Target<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

  @Override
  public void onStart() {
    // Iterating over a snapshot lets targets be added or removed during these callbacks without a
    // ConcurrentModificationException.
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStop();
    }
  }

  @Override
  public void onDestroy() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onDestroy();
    }
  }
}
