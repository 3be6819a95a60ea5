/*
 * A Flow that collects its source through a FlowCollectorWrapper, handing it the predicate and the
 * downstream collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

class ConditionalFlow<T>(
    private val source: Flow<T>,
    private val predicate: Function2<Any?, Any?, Any?>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // A fresh flag for each collect call, so separate collections do not share state.
        val booleanRef = Ref.BooleanRef()
        source.collect(FlowCollectorWrapper(booleanRef, collector, predicate))
    }
}
