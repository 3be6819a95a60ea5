/*
 * Every collect call builds a new block from both source flows, the transform and the collector,
 * then starts it in a scope created from the caller's continuation and context. Collection
 * therefore runs under that scope and is rebuilt for each collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class CombinedFlow<T1, T2, T3> constructor(
        val flow: Flow<T1>,
        val otherFlow: Flow<T2>,
        val transform: suspend (T1, T2) -> T3): Flow<T3> {

    override suspend fun collect(collector: FlowCollector<T3>){
        val naturalFlowArray = arrayOf(flow, otherFlow)
        val combiner = e02(transform, null)
        val combineBlock = bl0(naturalFlowArray, f02.b, combiner, collector, null)
        // runs the combining block inside its own scope coroutine
        suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
            val scope = xy1(cont.context, cont)
            i26.a(scope, scope, combineBlock)
        }
    }
}
