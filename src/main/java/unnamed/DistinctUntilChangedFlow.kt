/*
 * Passes upstream values downstream but drops any value whose key areEquivalent finds equal to the
 * key of the last value emitted.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import unnamed.DownsampleAudioResampler.Companion.NULL

class DistinctUntilChangedFlow<T>(
    @JvmField internal val upstream: Flow<T>,
    @JvmField internal val keySelector: (T) -> Any?,
    @JvmField internal val areEquivalent: (Any?, Any?) -> Boolean,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // The NULL sentinel means nothing has been emitted yet, so the first value always passes,
        // even when its key is null.
        var previousKey: Any? = NULL
        upstream.collect { value ->
            val key = keySelector(value)
            if (previousKey === NULL || !areEquivalent(previousKey, key)) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
