package unnamed

/** Applies [transform] to the first two combined values and emits the result. */
class TransformCollector(private val transform: suspend (Any?, Any?) -> Any?) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>) {
        // Only args[0] and args[1] are used. An array with fewer than two values throws.
        collector.emit(transform(args[0], args[1]))
    }
}
