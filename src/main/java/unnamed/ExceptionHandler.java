/*
 * Defines a coroutine-context element that receives exceptions together with their context.
 * `Key2.INSTANCE` is the key type for looking it up.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ExceptionHandler extends CoroutineContext.Element {
    int DEFAULT = 0;

    void handleException(CoroutineContext coroutineContext, Throwable th);

    public static final class Key2 implements CoroutineContext.Key<ExceptionHandler> {
        public static final Key2 INSTANCE = new Key2();
    }
}
