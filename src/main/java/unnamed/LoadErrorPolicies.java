/*
 * Static helper that accepts a media3 LoadErrorHandlingPolicy and a delay; the method body has no
 * statements.
 */
package unnamed;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public final class LoadErrorPolicies {

    public static void applyRetryDelay(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long delay) {

    }
}
