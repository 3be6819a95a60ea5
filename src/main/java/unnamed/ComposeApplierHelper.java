/*
 * Static hooks around an Applier's change batch: onBeginChanges and onEndChanges forward to
 * beginChanges and endChanges, whose bodies are empty, so no call touches the applier.
 */
package unnamed;

import androidx.compose.runtime.Applier;

public final class ComposeApplierHelper<N> {
    public static void onBeginChanges(Applier applier) {
        beginChanges(applier);
    }

    public static void onEndChanges(Applier applier) {
        endChanges(applier);
    }

    public static void beginChanges(Applier applier) {
    }

    public static void endChanges(Applier applier) {
    }
}
