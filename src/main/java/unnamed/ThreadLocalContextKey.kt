/*
 * Coroutine context key that identifies a thread-context element by its ThreadLocal, so keys built
 * from the same ThreadLocal are equal.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@PublishedApi
internal data class ThreadLocalContextKey(
    val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadContextElement<*>> {

    override fun toString(): String = "ThreadLocalKey(threadLocal=$threadLocal)"
}
