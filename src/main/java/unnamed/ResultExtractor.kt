/*
 * Maps a billing delegate to whether it reports itself ready.
 */
package unnamed

internal object ResultExtractor : Function1<BillingDelegate, Boolean> {
    override fun invoke(it: BillingDelegate): Boolean = it.isReady()
}
