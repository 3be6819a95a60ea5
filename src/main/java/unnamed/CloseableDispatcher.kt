/*
 * Abstract CoroutineContext2 element that is also Closeable; Key2 finds it under
 * CoroutineContext2's key only when the element is a CloseableDispatcher, otherwise the safe cast
 * yields null.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

public abstract class CloseableDispatcher : CoroutineContext2(), Closeable {
    @ExperimentalStdlibApi
    public companion object Key2 : AbstractCoroutineContextKey<CoroutineContext2, CloseableDispatcher>(
        CoroutineContext2, { it as? CloseableDispatcher })
}
