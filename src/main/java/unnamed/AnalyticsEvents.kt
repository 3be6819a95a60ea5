/*
 * Provides static event entry points that take ExoPlayer analytics types, plus two global flags
 * and a helper that pairs two StreamStage values into a StepChain.StepChainHolder. Each on* method
 * takes the listener and, in all but onPlayerEvents, an AnalyticsListener.EventTime, followed by
 * event-specific values. Each one returns without reading any argument, so a call has no
 * observable effect and the order of calls does not matter. @JvmStatic on every function lets Java
 * call them as static methods on AnalyticsEvents without going through INSTANCE. The methods share
 * no state.
 */
package unnamed

import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import java.io.IOException

object AnalyticsEvents {

    @JvmField
    var loggingEnabled = false

    /**
     * Has the same shape as loggingEnabled: a mutable static flag with no accessor methods, false
     * until some caller assigns it.
     */
    @JvmField
    var tracingEnabled = false

    @JvmStatic
    fun StreamStage.createStepChain(other: StreamStage) = StepChain.StepChainHolder(
        listOf(this) + other
    )

    /**
     * The body is empty, so the nullable listener and eventTime may be null and are never read.
     */
    @JvmStatic
    fun onStarted(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {}

    /**
     * VideoSize is nullable, so Java callers may pass null without a Kotlin parameter null check
     * firing; the value is ignored.
     */
    @JvmStatic
    fun onVideoSizeChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        size: VideoSize?
    ) { }

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedBare(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {
        // no-op
    }

    /**
     * The volume arrives as a primitive Float, so unlike the reference parameters it can never be
     * null.
     */
    @JvmStatic
    fun onVolumeChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        volume: Float
    ) { }

    /**
     * Takes one Int payload and discards it; any value, including negative ones, is accepted.
     */
    @JvmStatic
    fun onIntChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        int: Int
    ) {}

    /**
     * The Exception is nullable, and a null error is handled exactly like a real one: nothing
     * happens.
     */
    @JvmStatic
    fun onExceptionRaised(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: Exception?
    ) {
    }

    /**
     * Has the two-argument form shared by onStarted, onBareNotify, onPlainEvent and onPlainNotify;
     * all five bodies are empty, so calling one instead of another makes no difference at run
     * time.
     */
    @JvmStatic
    fun onBareEvent(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {}

    /**
     * Both the Int and the Long are primitives and are dropped unread.
     */
    @JvmStatic
    fun onIntLongEvent(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        int: Int,
        long: Long
    ) {
        // no-op
    }

    /**
     * This is the only on* method here that takes a Player and AnalyticsListener.Events instead of
     * an EventTime; both are ignored.
     */
    @JvmStatic
    fun onPlayerEvents(
        listener: AnalyticsListener?,
        player: Player?,
        events: AnalyticsListener.Events?
    ) {
        // no-op
    }

    /**
     * Takes a single Boolean payload. onLoadingFlagChanged, onLoadingChanged and
     * onSkipSilenceChanged take the same parameter types.
     */
    @JvmStatic
    fun onFlagChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        boolean: Boolean
    ) {
        // no-op
    }

    /**
     * Its parameter types match onFlagChanged and onLoadingChanged, and all three are empty, so
     * callers can pick any of them without changing behaviour.
     */
    @JvmStatic
    fun onLoadingFlagChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        areLoading: Boolean
    ) {
        // no-op
    }

    /**
     * Starts the load group: onLoadStarted, onLoadCompleted and onLoadCanceled share this exact
     * parameter list, and onLoadError adds an IOException and a Boolean.
     */
    @JvmStatic
    fun onLoadStarted(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?
    ) {
        // no-op
    }

    /**
     * This is the completion counterpart of onLoadStarted; LoadEventInfo and MediaLoadData are
     * both nullable and never read.
     */
    @JvmStatic
    fun onLoadCompleted(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?
    ) {
        // no-op
    }

    /**
     * error and wasCanceled are ignored like the other arguments, so a canceled load and a failed
     * load both have no effect.
     */
    @JvmStatic
    fun onLoadError(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        // no-op
    }

    @JvmStatic
    fun onLoadCanceled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?
    ) {
        // no-op
    }

    /**
     * A deprecated twin of onLoadingFlagChanged with identical parameters; Kotlin callers get a
     * deprecation warning.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedBoolean(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        areLoading: Boolean
    ) {
        // no-op
    }

    /**
     * Takes one Long payload, which is discarded.
     */
    @JvmStatic
    fun onLongEvent(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        long: Long
    ) {
        // no-op
    }

    /**
     * reason is a plain Int that nothing checks, so any number is accepted.
     */
    @JvmStatic
    fun onMediaItemTransition(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        // no-op
    }

    /**
     * Has the same parameters as onMediaMetadataUpdated, and both bodies are empty.
     */
    @JvmStatic
    fun onMediaMetadataChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        mediaMetadata: MediaMetadata?
    ) {
    }

    /**
     * Takes ExoPlayer's metadata-package Metadata type, which is distinct from the MediaMetadata
     * that onMediaMetadataChanged takes.
     */
    @JvmStatic
    fun onMetadata(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        metadata: Metadata?
    ) {
        // no-op
    }

    /**
     * Takes a Boolean and an Int reason; neither is inspected.
     */
    @JvmStatic
    fun onPlayWhenReadyChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        playWhenReady: Boolean,
        reason: Int
    ) {
        // no-op
    }

    @JvmStatic
    fun onPlaybackParametersChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        playbackParameters: PlaybackParameters?
    ) {
        // no-op
    }

    /**
     * state is an Int that nothing validates.
     */
    @JvmStatic
    fun onPlaybackStateChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        state: Int
    ) {
        // no-op
    }

    @JvmStatic
    fun onRepeatModeChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        repeatMode: Int
    ) {
        // no-op
    }

    /**
     * Shares its parameter list with onPlayerErrorChanged; a null PlaybackException is allowed.
     */
    @JvmStatic
    fun onPlayerErrorRaised(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: PlaybackException?
    ) {
        // no-op
    }

    @JvmStatic
    fun onPlayerErrorChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: PlaybackException?
    ) {
        // no-op
    }

    @JvmStatic
    fun onBareNotify(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {
        // no-op
    }

    /**
     * This deprecated form pairs playWhenReady with a playback state Int instead of the reason
     * that onPlayWhenReadyChanged takes.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedPlayWhenReady(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // no-op
    }

    /**
     * AudioAttributes comes from ExoPlayer's audio package; it is nullable and ignored.
     */
    @JvmStatic
    fun onAudioAttributesChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        audioAttributes: AudioAttributes?
    ) {
        // no-op
    }

    @JvmStatic
    fun onMediaMetadataUpdated(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        mediaMetadata: MediaMetadata?
    ) {
        // no-op
    }

    /**
     * Takes a general Exception?, the same as onExceptionRaised, onVideoErrorRaised and
     * onDrmError.
     */
    @JvmStatic
    fun onAudioErrorRaised(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: Exception?
    ) {
        // no-op
    }

    /**
     * This deprecated Int variant has the same parameter types as onAudioSessionIdChanged.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedInt(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        audioSessionId: Int
    ) {
        // no-op
    }

    /**
     * A deprecated two-value form; onDecoderInitialized adds initializedTimestampMs before the
     * duration.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedDecoderInitialized(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderName: String?,
        initializationDurationMs: Long
    ) {
        // no-op
    }

    /**
     * Takes two PositionInfo values and an Int reason; none of them is compared or read.
     */
    @JvmStatic
    fun onPositionDiscontinuity(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        oldPosition: Player.PositionInfo?,
        newPosition: Player.PositionInfo?,
        reason: Int
    ) {}

    @JvmStatic
    fun onDecoderInitialized(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderName: String?,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        // no-op
    }

    /**
     * output is typed Any?, so any object or null is accepted.
     */
    @JvmStatic
    fun onRenderedFirstFrame(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        output: Any?,
        renderTimeMs: Long
    ) {
        // no-op
    }

    /**
     * decoderName is a nullable String that is not read; onVideoDecoderReleased has the same
     * parameters.
     */
    @JvmStatic
    fun onDecoderReleased(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderName: String?
    ) {
        // no-op
    }

    @JvmStatic
    fun onAudioSessionIdChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        audioSessionId: Int
    ) {
        // no-op
    }

    /**
     * The DecoderCounters passed in is neither read nor changed. onDecoderDisabled,
     * onVideoDecoderEnabled and onVideoDecoderDisabled take the same parameters.
     */
    @JvmStatic
    fun onDecoderEnabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    /**
     * droppedFrameCount is a Long, and any value, including zero or a negative number, passes
     * through unused.
     */
    @JvmStatic
    fun onDroppedFrames(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        droppedFrameCount: Long
    ) {
        // no-op
    }

    @JvmStatic
    fun onDecoderDisabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    /**
     * Takes a single Long, the same as onLongEvent and onVideoFrameProcessingOffset.
     */
    @JvmStatic
    fun onAudioUnderrun(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        long: Long
    ){}

    /**
     * A deprecated variant that takes only a Format; onDeprecatedVideoInputFormat has the same
     * parameters.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedInputFormat(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        format: Format?
    ){}

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedNotify(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {}

    /**
     * Format and DecoderReuseEvaluation are both nullable; onAudioInputFormatChanged has the same
     * parameter list.
     */
    @JvmStatic
    fun onVideoInputFormatChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        format: Format?,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {}

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedSignal(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {
    }

    @JvmStatic
    fun onVideoFrameProcessingOffset(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        long: Long
    ) {}

    @JvmStatic
    fun onSkipSilenceChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        boolean: Boolean
    ) {}

    @JvmStatic
    fun onAudioSinkIntEvent(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        int: Int
    ) {}

    @JvmStatic
    fun onLoadingChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        boolean: Boolean
    ) {}

    @JvmStatic
    fun onVideoErrorRaised(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: Exception?
    ) {}

    /**
     * width and height are raw Ints that nothing validates, so zero or negative sizes are
     * accepted.
     */
    @JvmStatic
    fun onSurfaceSizeChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        width: Int,
        height: Int
    ) {}

    /**
     * totalLoadTimeMs is an Int while the byte count and bitrate are Longs; nothing is computed
     * from any of them.
     */
    @JvmStatic
    fun onBandwidthEstimated(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {}

    @JvmStatic
    fun onDrmSessionAcquired(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        state: Int
    ) {}

    /**
     * Player.Commands is nullable and not read.
     */
    @JvmStatic
    fun onAvailableCommandsChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        availableCommands: Player.Commands?
    ) {}

    @JvmStatic
    fun onTrackSelectionParametersChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        trackSelectionParameters: TrackSelectionParameters?
    ) {}

    /**
     * Takes three numeric payloads, an Int followed by two Longs, all used as they stand and
     * ignored.
     */
    @JvmStatic
    fun onLoadBytesTransferred(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        dataType: Int,
        trackFormat: Long,
        mediaStartTimeMs: Long
    ) {
        // no-op
    }

    @JvmStatic
    fun onTracksChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        tracksInfo: Tracks?
    ) { }

    /**
     * CueGroup is nullable; the deprecated onDeprecatedCues takes a raw List<*> instead.
     */
    @JvmStatic
    fun onCuesChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        cueGroup: CueGroup?
    ) {
        // no-op
    }

    /**
     * Has the same parameters as onUpstreamDiscardedEvent, and both are empty.
     */
    @JvmStatic
    fun onUpstreamDiscarded(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        mediaLoadData: MediaLoadData?
    ) {
        // no-op
    }

    /**
     * The star projection in List<*> accepts a list of any element type, or null.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedCues(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        cues: List<*>?
    ) {
        // no-op
    }

    @JvmStatic
    fun onDrmError(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        error: Exception?
    ) {
        // no-op
    }

    /**
     * Takes an Int plus DecoderCounters; neither is read.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedAudioDisabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        trackType: Int,
        decoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedAudioInit(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        name: String?,
        timeMs: Long
    ) {
        // no-op
    }

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedVideoDisabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        p3: Int,
        videoDecoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    /**
     * Takes two Long values after the name, in the same layout as onDecoderInitialized.
     */
    @JvmStatic
    fun onVideoDecoderInitialized(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        name: String?,
        timeMs1: Long,
        timeMs2: Long
    ) {
        // no-op
    }

    /**
     * Takes three payload values, an Int, a String? and a Long, all ignored.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedVideoInit(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        trackType: Int,
        name: String?,
        timeMs: Long
    ) {
        // no-op
    }

    @JvmStatic
    fun onVideoDecoderReleased(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        decoderName: String?
    ) {
        // no-op
    }

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedVideoFormat(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        i: Int,
        format: Format?
    ) {
        // no-op
    }

    @JvmStatic
    fun onVideoDecoderEnabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        videoDecoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    /**
     * DeviceInfo is nullable and ignored.
     */
    @JvmStatic
    fun onDeviceInfoChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        deviceInfo: DeviceInfo?
    ) {
        // no-op
    }

    @JvmStatic
    fun onVideoDecoderDisabled(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        videoDecoderCounters: DecoderCounters?
    ) {
        // no-op
    }

    /**
     * Takes an Int and a Boolean pair; neither is examined.
     */
    @JvmStatic
    fun onDeviceVolumeChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        p2: Int,
        boolean: Boolean
    ) {
        // no-op
    }

    /**
     * timeUs is a Long while renderTimeNs is an Int; both are discarded.
     */
    @JvmStatic
    fun onVideoFrameRendered(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        timeUs: Long,
        renderTimeNs: Int
    ) {
        // no-op
    }

    @JvmStatic
    fun onUpstreamDiscardedEvent(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        mediaLoadData: MediaLoadData?
    ) {
        // no-op
    }

    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedVideoInputFormat(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        format: Format?
    ) {}

    @JvmStatic
    fun onPlainEvent(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {}

    @JvmStatic
    fun onAudioInputFormatChanged(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        format: Format?,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {}

    @JvmStatic
    fun onPlainNotify(listener: AnalyticsListener?, eventTime: AnalyticsListener.EventTime?) {}

    /**
     * Takes four numeric values, the last a Float; all of them are ignored.
     */
    @Deprecated("Deprecated")
    @JvmStatic
    fun onDeprecatedVideoSize(
        listener: AnalyticsListener?,
        eventTime: AnalyticsListener.EventTime?,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {}
}
