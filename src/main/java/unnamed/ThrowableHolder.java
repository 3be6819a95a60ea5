/*
 * AtomicReference fixed to Throwable with no added members, so one Throwable can be set and read
 * atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ThrowableHolder extends AtomicReference<Throwable> {
}
