/*
 * Exposes any-thread control of device tracking: enabling, starting, and a deprecated non-null
 * device id.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface DeviceTracker extends TrackingComponent {
    @NonNull
    @Deprecated
    String getDeviceId();

    void setEnabled(boolean z);

    void start();
}
