/*
 * Lifecycle callback that acts only on destroy, where it removes its lifecycle from
 * requestTracker.a; start and stop do nothing.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public class ManagerLifecycleListener implements LifecycleCallback {
    public final com.bumptech.glide.manager.a requestTracker;
    public final Lifecycle lifecycle;

    public ManagerLifecycleListener(com.bumptech.glide.manager.a requestTracker,
                          Lifecycle lifecycle) {
        this.requestTracker = requestTracker;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDestroy() {
        this.requestTracker.a.remove(this.lifecycle);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
