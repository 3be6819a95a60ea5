/*
 * Abstract flow fed by an upstream flow; subclasses supply collectImpl. collect either calls
 * collectImpl directly or runs it through q90.a when c is -3; in every other case it uses the
 * inherited o90 collection. g wraps its scope in re5 and passes it to collectImpl.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class ProducerFlow<S, T>(
    @JvmField
    val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: gv
) : o90<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        if (c == -3) {
            val collectContext = coroutineContext
            val newContext = if (!gy0.b(b)) collectContext + b else gy0.a(collectContext, b, false)
            // An unchanged context lets collectImpl run directly in the caller's coroutine.
            if (newContext == collectContext) {
                collectImpl(collector)
                return
            }
            // Same interceptor but a different context: the collector is wrapped in g26 unless it
            // is already re5 or q64, and collectImpl then runs through q90.a with newContext.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val wrappedCollector: FlowCollector<T> =
                    if (collector is re5<*> || collector is q64) collector else g26(collector, collectContext)
                q90.a(newContext, wrappedCollector, sw5.b(newContext)) { collectImpl(it) }
                return
            }
        }
        super.collect(collector)
    }

    override suspend fun g(scope: fv4<T>) {
        collectImpl(re5(scope))
    }

    override fun toString() = "$upstream -> ${super.toString()}"

    abstract suspend fun collectImpl(collector: FlowCollector<T>)
}
