/*
 * Empty final class carrying a Compose @StabilityInferred annotation with parameters = 1.
 */
package unnamed;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ComposeStabilityMarker {}
