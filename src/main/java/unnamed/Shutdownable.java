/*
 * Contract for objects reporting whether active and shutting down, plus a main-thread state
 * listener.
 */
package unnamed;

import androidx.annotation.MainThread;

public interface Shutdownable {
  interface StateListener {
    @MainThread
    void onStateChanged(boolean active);
  }

  boolean isActive();

  void shutdown();
}
