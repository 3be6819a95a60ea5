/*
 * Static helper that accepts a Braze value callback and does nothing with it.
 */
package unnamed;

import com.braze.events.IValueCallback;

public final class BrazeCallbacks<T> {
    public static void discardValue(IValueCallback callback) {
    }
}
