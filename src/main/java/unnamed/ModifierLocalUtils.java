/*
 * Static forwarders that let a ModifierLocalProvider use the default Compose modifier operations,
 * such as predicate tests, folds from an initial value and chaining. Each call is passed unchanged
 * to ModifierElementDefaults or ModifierDefaults.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Static helpers forwarding to the default modifier operations. */
public final class ModifierLocalUtils<T> {
    public static boolean any(ModifierLocalProvider provider, Function1 predicate) {
        return ModifierElementDefaults.any(provider, predicate);
    }

    public static boolean all(ModifierLocalProvider provider, Function1 predicate) {
        return ModifierElementDefaults.all(provider, predicate);
    }

    public static Object foldIn(ModifierLocalProvider provider, Object initial, Function2 operation) {
        return ModifierElementDefaults.foldIn(provider, initial, operation);
    }

    public static Object foldOut(ModifierLocalProvider provider, Object initial, Function2 operation) {
        return ModifierElementDefaults.foldOut(provider, initial, operation);
    }

    public static Modifier combineWith(ModifierLocalProvider provider, Modifier other) {
        // Chaining goes through then, so the provider comes first and other is applied after it.
        return ModifierDefaults.then(provider, other);
    }
}
