/*
 * Flow that wraps each collector in a TransformCollector, so transform runs on every upstream
 * value before it is passed on unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow<T>(
    private val flow: Flow<T>,
    private val transform: suspend T.() -> T?
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(TransformCollector(collector, transform))
    }
}
