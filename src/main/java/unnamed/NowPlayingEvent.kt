package unnamed

/**
 * Posted on the EventBus by PoppersAudioService when the stream with this id starts (true) or
 * stops (false) playing.
 */
data class NowPlayingEvent(val streamId: String, val isPlaying: Boolean)
