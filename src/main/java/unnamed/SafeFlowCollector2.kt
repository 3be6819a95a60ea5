/*
 * Wraps a ValueCollector so that every emitted value reaches the wrapped collector through
 * ContextEmitter.emitIn, always with the context given at construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class SafeFlowCollector2<T>(
    collector: ValueCollector<T>,
    @JvmField val context: CoroutineContext
) : ValueCollector<T> {
    /**
     * Counted once at construction and reused by every emit call.
     */
    @JvmField
    val collectContextSize = ThreadContextCounter.count(context)

    // forwards each value to the wrapped collector
    @JvmField
    val emitBlock: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        ContextEmitter.emitIn(context, value, collectContextSize, emitBlock)
    }
}
