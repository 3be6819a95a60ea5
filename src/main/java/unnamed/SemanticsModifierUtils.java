/*
 * Static bridges giving a SemanticsModifier the default behaviour of modifier elements: the query,
 * fold and combine helpers forward unchanged to ElementDefaults or ModifierDefaults, and the index
 * helpers return a fixed value.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SemanticsModifierUtils {
    public static boolean any(SemanticsModifier semanticsModifier, Function1 function1) {
        return ElementDefaults.any(semanticsModifier, function1);
    }

    public static boolean all(SemanticsModifier semanticsModifier, Function1 function1) {
        return ElementDefaults.all(semanticsModifier, function1);
    }

    public static Object foldIn(SemanticsModifier semanticsModifier, Object initial, Function2 function2) {
        return ElementDefaults.foldIn(semanticsModifier, initial, function2);
    }

    public static Object foldOut(SemanticsModifier semanticsModifier, Object initial, Function2 function2) {
        return ElementDefaults.foldOut(semanticsModifier, initial, function2);
    }

    public static int getUnsetIndex(SemanticsModifier semanticsModifier) {
        // Returns -1 for any argument, including null, since defaultIndex ignores its parameter.
        return defaultIndex(semanticsModifier);
    }

    public static Modifier combine(SemanticsModifier semanticsModifier, Modifier modifier) {
        // Argument order is kept: the semantics modifier comes first, the other modifier second.
        return ModifierDefaults.combine(semanticsModifier, modifier);
    }

    public static int defaultIndex(SemanticsModifier semanticsModifier) {
        return -1;
    }
}
