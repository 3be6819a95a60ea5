package unnamed

// Runs the action on each value, then passes the value on unchanged.
class TransformCollector<T>(
    private val collector: wy1<T>, private val transform: suspend T.() -> T?
) : wy1<T> {
    override suspend fun emit(value: T) {
        // The returned value, including null, is discarded, and the original is emitted.
        value.transform()
        collector.emit(value)
    }
}
