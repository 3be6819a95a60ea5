package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SafeFlow

import kotlin.coroutines.coroutineContext

/**
 * [Flow] whose block emits through a [SafeFlow] bound to the collector and the collecting context.
 */
abstract class AbstractSafeFlow<T> : Flow<T> {
    /**
     * The flow itself must be a BlockFlow, or the cast throws.
     */
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeFlow(collector, coroutineContext)

        try {
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            // Runs even when the block throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
