package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.coroutineContext

public class CatchingFlow<T>(
    val upstream: Flow<T>,
    val action: suspend FlowCollector<T>.(cause: Throwable?) -> Unit
) : Flow<T> {
    public override suspend fun collect(collector: FlowCollector<T>) {
        try {
            // Collect from upstream
            upstream.collect(collector)
        } catch (e: Throwable) {
            // Let the action observe the upstream failure, then rethrow it
            bx5(e).a(action, e)
            throw e
        }
        // Upstream completed normally: run the action with no cause through a wrapping collector
        val safeCollector = m85(collector, coroutineContext)
        try {
            safeCollector.action(null)
        } finally {
            // Runs in finally, so the wrapping collector is released even when the action throws.
            safeCollector.releaseIntercepted()
        }
    }
}
