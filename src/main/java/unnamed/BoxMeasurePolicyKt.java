/*
 * Builds a Compose box measure policy that always aligns to the companion's top-start and ignores
 * any other alignment. It then starts a replaceable group with the given key on the composer and
 * returns with that group still open for the caller.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class BoxMeasurePolicyKt {
    public static MeasurePolicy rememberBoxPolicy(Alignment.Companion companion, boolean propagateMinConstraints,
            Composer composer, int changed, int groupKey) {
        Alignment topStart = companion.getTopStart();
        MeasurePolicy rememberBoxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(topStart, propagateMinConstraints, composer, changed);
        composer.startReplaceableGroup(groupKey);
        return rememberBoxMeasurePolicy;
    }
}
