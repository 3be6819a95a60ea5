/*
 * Turns incoming times into a running position that continues past the previous timer of the same
 * type, then passes it through the owner's interpolator.
 */
package unnamed

class CumulativeTimer(
    index: Int,
    val owner: TrackTimeline,
    type: TrackType,
) : BufferReader {

    var firstInput = Long.MAX_VALUE
    var cachedValue = 0L
    /**
     * Starts 10 after the previous timer's last cached value; that timer must already be in
     * valueCache, or the !! throws.
     */
    val baseOffset = if (index == 0) {
        0L
    } else {
        owner.valueCache[type to (index - 1)]!!.read(
            type,
            Long.MAX_VALUE
        ) + 10L
    }


    override fun read(type: TrackType, time: Long): Long {
        return when (time) {
            // Long.MAX_VALUE returns the last position without interpolating.
            Long.MAX_VALUE -> cachedValue
            else ->    {

                if (firstInput == Long.MAX_VALUE) {
                    firstInput = time
                }
                // E.g. baseOffset 110, first time 5000, now 5300 gives 410.
                cachedValue = baseOffset + (time - firstInput)
                owner.interpolator.read(type, cachedValue)


            }
        }
    }
}
