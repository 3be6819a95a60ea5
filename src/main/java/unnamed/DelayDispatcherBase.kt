/*
 * Adds coroutine Delay support to a context holder, makes scheduleTimeout public, and routes it
 * explicitly to Delay's own default implementation.
 */
package unnamed

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle

import kotlin.coroutines.CoroutineContext

abstract class DelayDispatcherBase : CoroutineContextHolder(), Delay {

    public override fun scheduleTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super<Delay>.scheduleTimeout(timeMillis, block, context)
    }

}
