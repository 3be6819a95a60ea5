/*
 * Receives each new State; the error-level Kotlin deprecation stops Kotlin code from compiling
 * against it.
 */
package unnamed;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(
        level = DeprecationLevel.ERROR,
        message = "This is internal API and may be removed in the future releases"
)
public interface InternalListener extends TaskHandle {
    void onStateChanged(State newState);
}
