package unnamed

import kotlin.jvm.internal.Ref

/**
 * Skips values while [counter] is below [limit], then passes them on to [delegate].
 */
class CountLimitedFlow<T>(
    val counter: Ref.IntRef,
    val limit: Int,
    val delegate: ValueCollector<in T>
) : ValueCollector<T> {
    /**
     * counter is a shared Ref, so the count persists across calls; with limit 2, values three
     * onward reach delegate.
     */
    override suspend fun emit(value: T) {
        if (counter.element < limit) {
            counter.element++
            return
        }
        delegate.emit(value)
    }
}
