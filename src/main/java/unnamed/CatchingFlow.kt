package unnamed

import kotlin.coroutines.coroutineContext

public class CatchingFlow<T>(
    val upstream: vy1<T>,
    val action: suspend wy1<T>.(cause: Throwable?) -> Unit
) : vy1<T> {
    public override suspend fun collect(collector: wy1<T>) {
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
