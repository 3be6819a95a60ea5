/*
 * Provider for two Firebase values chosen by serviceId: 0 returns ExecutorsRegistrar.d() and any
 * other id returns FirebaseMessaging.n().
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseServiceProvider implements Provider {
  /**
   * Shared instances for ids 0 and 1. get fetches the value again on each call and caches nothing.
   */
  public static final FirebaseServiceProvider EXECUTOR = new FirebaseServiceProvider(0);
  public static final FirebaseServiceProvider MESSAGING = new FirebaseServiceProvider(1);
  public final int serviceId;

  public FirebaseServiceProvider(int i) {
    this.serviceId = i;
  }

  @Override
  public final Object get() {
    switch (this.serviceId) {
      case 0:
        return ExecutorsRegistrar.d();
      default:
        return FirebaseMessaging.n();
    }
  }
}
