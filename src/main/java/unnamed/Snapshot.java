/*
 * Read-only view, callable from any thread, of timestamped start and end JsonStorage values with
 * expiry and validity checks.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface Snapshot {
    @NonNull
    JsonStorage getStart();

    @NonNull
    JsonStorage getEnd();

    long getTimestamp();

    boolean isExpired();

    boolean isValid();
}
