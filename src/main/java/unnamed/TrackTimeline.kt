/*
 * Derives per-track playback progress across a sequence of sources. For each track type it sums
 * elapsed positions up to the current source, estimates the total from finished positions plus the
 * remaining durations, and divides the two. current supplies the index of the active source for
 * each type, and tracks decides which types count.
 */
package unnamed

class TrackTimeline(
    val interpolator: BufferReader,
    val sources: DataSource3,
    val tracks: TrackSet,
    val current: TrackValues<Int>
) {

    // Sum of the positions of all sources up to and including the current one
    val audioPositionUs: TrackValues<Long> =
        object : TrackValues<Long> {
            // Example: positions 5, 3, 2 with current index 1 give 5 + 3 = 8, while a type that
            // tracks does not support gives 0.
            override fun getValueForType(type: TrackType): Long =
                if (tracks.values.supports(type)) {
                    val currentIndex = current.getValueForType(type)

                    sources.forType(type)
                        .mapIndexed { i, source ->
                            if (i <= currentIndex) source.getPositionUs() else 0L
                        }
                        .sum()
                } else 0L

            // Always true, so valueFor never returns null here and iteration yields both a video
            // and an audio value, with 0 for an absent track.
            override fun supports(type: TrackType) = true
        }

    // Positions of the sources before the current one plus the full durations of the rest
    val mediaPositionUs: TrackValues<Long> =
        object : TrackValues<Long> {
            // With positions 5, 3, 2, durations 10, 8, 6 and current index 1, this gives 5 + 8 + 6
            // = 19.
            override fun getValueForType(type: TrackType): Long =
                if (tracks.values.supports(type)) {
                    val currentIndex = current.getValueForType(type)

                    sources.forType(type)
                        .mapIndexed { i, source ->
                            if (i < currentIndex) source.getPositionUs() else source.getDurationUs()
                        }
                        .sum()
                } else 0L

            override fun supports(type: TrackType) = true
        }

    val progressRatio: TrackValues<Double> =
        object : TrackValues<Double> {
            override fun getValueForType(type: TrackType): Double {
                val positionUs = audioPositionUs.getValueForType(type)
                val durationUs = mediaPositionUs.getValueForType(type)

                // Continuing the example, 8 / 19 ≈ 0.42; a total of 0, which includes any
                // unsupported type, yields 0.0 instead of a division by zero.
                return if (durationUs == 0L) 0.0 else positionUs.toDouble() / durationUs.toDouble()
            }

            override fun supports(type: TrackType) = true
        }

    val valueCache: MutableMap<Pair<TrackType, Int>, BufferReader> = mutableMapOf()

    /**
     * Takes the shorter of the video and audio totals; Long.MAX_VALUE stands in for a missing
     * track so it never wins, and with neither track the result is Long.MAX_VALUE.
     */
    val combinedDurationUs: Long
        get() =
            listOf(
                    if (tracks.values.hasVideo()) mediaPositionUs.getVideoValue() else Long.MAX_VALUE,
                    if (tracks.values.hasAudio()) mediaPositionUs.getAudioValue() else Long.MAX_VALUE
                )
                .min() as Long
}
