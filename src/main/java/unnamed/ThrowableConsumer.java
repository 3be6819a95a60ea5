/*
 * Abstract Kotlin function from Throwable to Unit whose subclasses supply an onError handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ThrowableConsumer implements Function1<Throwable, Unit> {
    public abstract void onError(Throwable error);
}
