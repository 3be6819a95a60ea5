/*
 * Creates a collector continuation bound to the calling coroutine's context and releases its
 * intercepted continuation in a finally block, even when collection throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class SafeFlowCollector<T> : EmitCollector<T> {
    suspend fun collect() {
        val safeCollector = CollectorContinuation<T>(null, coroutineContext)
        try {
            throw NullPointerException()
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}
