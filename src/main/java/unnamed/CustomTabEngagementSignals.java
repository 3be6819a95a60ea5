/*
 * Static entry points for the three Custom Tabs engagement signals: session start, session end and
 * scroll percentage, annotated 1 to 100. Each takes the callback, a flag or value, and an extras
 * bundle. All three bodies are empty, so calling them has no effect.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.browser.customtabs.EngagementSignalsCallback;

public final class CustomTabEngagementSignals {

    public static void sendSessionStarted(
            EngagementSignalsCallback callback,
            boolean isComplete,
            @NonNull Bundle extras
    ) {
    }

    public static void sendSessionEnded(
            EngagementSignalsCallback callback,
            boolean isCompletedAtLeastOnce,
            @NonNull Bundle extras
    ) {
    }

    public static void sendScrollPercentage(
            EngagementSignalsCallback callback,
            @IntRange(from = 1, to = 100) int percentage,
            @NonNull Bundle extras
    ) {
    }
}
