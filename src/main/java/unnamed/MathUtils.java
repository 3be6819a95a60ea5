/*
 * Provides a multiply-add hash step, (a * b + c) * d with long overflow wrapping, and a helper
 * that runs a composable and then closes a replaceable group, a node and two more replaceable
 * groups in that order.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MathUtils {
    public static long mixHash(long numA, long numB, long numC, long numD) {
        return (numA * numB + numC) * numD;
    }

    public static void invokeAndEndGroups(int number, Function2 function, Composer composer) {
        function.invoke(composer, number);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }
}
