/*
 * Maps each track type to a value, treating video as primary and audio as secondary. Implementers
 * supply only getValueForType and supports, and every other member builds on those two. Iteration
 * and getSize skip any type that supports rejects and keep video-then-audio order.
 */
package unnamed

interface TrackValues<T : Any> : Iterable<T> {

    override fun iterator(): Iterator<T> =
        listOfNotNull(getPrimaryValue(), getSecondaryValue()).iterator()

    fun getValueForType(type: TrackType): T

    fun valueFor(type: TrackType): T? = if (supports(type)) getValueForType(type) else null

    fun supports(type: TrackType): Boolean

    fun hasVideo() = supports(TrackType.VIDEO)

    fun hasAudio() = supports(TrackType.AUDIO)

    fun getSize() = listOfNotNull(getPrimaryValue(), getSecondaryValue()).size

    fun getVideoValue(): T = getValueForType(TrackType.VIDEO)

    fun getAudioValue(): T = getValueForType(TrackType.AUDIO)

    fun getPrimaryValue(): T? = valueFor(TrackType.VIDEO)

    fun getSecondaryValue(): T? = valueFor(TrackType.AUDIO)
}
