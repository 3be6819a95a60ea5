/*
 * Returns true when the store's last access for key exceeds the processor's now() plus 100.
 */
package unnamed

class CacheExpiryCheck(
    val owner: TranscodeEngine2,
    val key: TrackType
) : () -> Boolean {

    override fun invoke(): Boolean {
        return (owner.videoProcessor.store.lastAccess(key) as Number).toLong() > owner.videoProcessor.now() + 100L
    }
}
