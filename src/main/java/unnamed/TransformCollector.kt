package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Runs the action on each value, then passes the value on unchanged.
class TransformCollector<T>(
    private val collector: wy1<T>, private val transform: suspend T.() -> T?
) : wy1<T> {
    override suspend fun emit(value: T) {
        // The returned value, including null, is discarded, and the original is emitted.
        value.transform()
        collector.emit(value)
    }

    /**
     * Applies [transform] to the first two combined values and emits the result. (A second
     * TransformCollector of the same name, kept here as a nested class.)
     */
    class Combine(private val transform: suspend (Any?, Any?) -> Any?) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
        override suspend operator fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>) {
            // Only args[0] and args[1] are used. An array with fewer than two values throws.
            collector.emit(transform(args[0], args[1]))
        }
    }
}
