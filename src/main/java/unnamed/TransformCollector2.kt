/*
 * Applies the transform to one value, then emits its result; emit waits for the transform to
 * finish.
 */
package unnamed

suspend fun <T> transformCollect(
    collector: ValueCollector<Any?>,
    value: T,
    transform: suspend (T) -> Any?,
) {
    val newValue = transform(value)
    collector.emit(newValue)
}
