/*
 * Shared no-argument Kotlin function that does nothing and returns Unit each time it is invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitFunction implements Function0 {
    public static final UnitFunction INSTANCE = new UnitFunction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
