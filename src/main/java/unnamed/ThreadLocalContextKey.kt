package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * As a data class, keys built on the same ThreadLocal are equal.
 */
@PublishedApi
internal data class ThreadLocalContextKey(
    val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadLocalContextElement<*>> {

    override fun toString(): String = "ThreadLocalKey(threadLocal=$threadLocal)"
}
