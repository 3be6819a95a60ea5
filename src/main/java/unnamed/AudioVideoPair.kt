package unnamed

/**
 * Class implementer of a value supplier that supports video and audio values.
 *
 * @param T The type of the stored values.
 * @param videoValue The store video value.
 * @param audioValue The store audio value.
 */
class AudioVideoPair<T>(videoValue: T, audioValue: T) : ValueSource<T> {

    /**
     * T may be nullable. A track whose stored value is null counts as unsupported.
     */
    val valuesByType: MutableMap<TrackType, T> = mutableMapOf(
        TrackType.VIDEO to videoValue,
        TrackType.AUDIO to audioValue
    )

    // Value source implementation.

    override fun onInsert(value: T) {
        // Inserted values always go to the video slot.
        onUpdate(TrackType.VIDEO, value)
    }

    /**
     * Removed values are stored into the audio slot, not deleted.
     */
    override fun onRemove(value: T) {
        onUpdate(TrackType.AUDIO, value)
    }

    override fun onReplace(videoValue: T, audioValue: T) {
        onUpdate(TrackType.VIDEO, videoValue)
        onUpdate(TrackType.AUDIO, audioValue)
    }

    override fun onUpdate(type: TrackType, value: T) {
        valuesByType[type] = value
    }

    /**
     * True only for a non-null stored value, so any other TrackType gives false.
     */
    override fun supports(type: TrackType): Boolean = valuesByType[type] != null

    override fun hasVideo(): Boolean = TrackValuesDefaults.hasVideo(this)

    override fun hasAudio(): Boolean = TrackValuesDefaults.hasAudio(this)

    override val size: Int
        get() = TrackValuesDefaults.countTracks(this)

    /**
     * Throws IllegalArgumentException when the value for this type is missing or null. Call
     * supports first when that can happen.
     */
    override fun getValueForType(type: TrackType): T = requireNotNull(valuesByType[type])

    override fun getPrimaryValue(): T = TrackValuesDefaults.primaryValue(this)

    override fun getSecondaryValue(): T = TrackValuesDefaults.secondaryValue(this)

    override fun getVideoValue(): T = TrackValuesDefaults.videoValue(this)

    override fun getAudioValue(): T = TrackValuesDefaults.audioValue(this)

    override fun valueFor(type: TrackType): T = TrackValuesDefaults.valueFor(this, type)

    override fun iterator(): Iterator<T> = TrackValuesDefaults.iterateTracks(this)
}
