/*
 * Empty class marked deprecated at HIDDEN level, so Kotlin source cannot reference it.
 */
package unnamed;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(level = DeprecationLevel.HIDDEN, message = "Inserted into generated code and should not be used directly")
public final class DeprecatedHiddenMarker {
}
