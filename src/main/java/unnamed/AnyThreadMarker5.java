/*
 * Declares an empty interface that carries the AnyThread annotation and adds no methods.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface AnyThreadMarker5 {
}
