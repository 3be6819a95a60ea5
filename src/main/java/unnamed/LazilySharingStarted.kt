/*
 * Turns a stream of subscriber counts into a command stream that emits START once, at the first
 * positive count, and emits nothing after that, even when the count falls back to zero.
 */
package unnamed

/**
 * Emits [ShareCommand.START] once the subscriber count first becomes positive and never stops.
 */
class LazilySharingStarted : ProgressSource {
    override fun createSource(subscriberCount: SyncedMessageFlow<Int>): ValueStream<ShareCommand> =
        BlockStream<ShareCommand> {
            val downstream = this
            var started = false
            subscriberCount.collect(object : StreamCollector<Int> {
                override suspend fun emit(value: Int) {
                    if (value > 0 && !started) {
                        started = true
                        downstream.emit(ShareCommand.START)
                    }
                }
            })
        }

    override fun toString(): String = "SharingStarted.Lazily"
}
