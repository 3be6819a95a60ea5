/*
 * Static helpers that ignore their InspectableValue argument. The two sequence methods both return
 * an empty Kotlin sequence, and the string and value methods both return null. Each public name
 * delegates to a matching helper.
 */
package unnamed;

import androidx.compose.ui.platform.InspectableValue;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class InspectableSequences {
    /**
     * The argument is never read, so passing null gives the same empty sequence.
     */
    public static Sequence emptyInspectableSequence(InspectableValue inspectableValue) {
        return SequencesKt.emptySequence();
    }

    public static Sequence inspectableSequence(InspectableValue inspectableValue) {
        return emptyInspectableSequence(inspectableValue);
    }

    public static String inspectableString(InspectableValue inspectableValue) {
        return nullString(inspectableValue);
    }

    public static Object inspectableValue(InspectableValue inspectableValue) {
        return nullValue(inspectableValue);
    }

    public static String nullString(InspectableValue inspectableValue) {
        return null;
    }

    public static Object nullValue(InspectableValue inspectableValue) {
        return null;
    }
}
