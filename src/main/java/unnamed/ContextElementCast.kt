/*
 * Casts a coroutine context element to CloseableDispatcher, giving null for any other element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ContextElementCast : Function1<CoroutineContext.Element, CloseableDispatcher?> {
    override fun invoke(it: CoroutineContext.Element): CloseableDispatcher? = it as? CloseableDispatcher
}
