package unnamed

/**
 * Runs transform on each value as a side effect before the downstream collector receives it.
 */
class TransformFlow<T>(
    private val flow: vy1<T>,
    private val transform: suspend T.() -> T?
) : vy1<T> {

    override suspend fun collect(collector: wy1<T>) {
        flow.collect(TransformCollector(collector, transform))
    }
}
