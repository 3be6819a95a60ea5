/*
 * Interface combining DeviceTracker, ThreadSafeCallback and ResultCallbacks without adding
 * members.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface ServiceCallbacks extends DeviceTracker, ThreadSafeCallback, ResultCallbacks {

}
