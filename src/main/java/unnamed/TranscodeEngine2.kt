/*
 * Runs a transcoding job from the data sources into the data sink. Construction builds the track
 * set, then a media pipeline of per-track segments, then the timeline and encoder-track helpers
 * that share the pipeline's outputs, and finally sets the sink's orientation, location and
 * per-track status. transcode advances the audio and video segments until none remain, reporting
 * progress and honouring thread interruption. releaseResources tears down the segments, sink,
 * sources and encoders in separate runCatching blocks, so one failure does not skip the rest.
 */
package unnamed

import java.util.Objects

class TranscodeEngine2(
    val dataSources: DataSource3,
    val dataSink: DataSink,
    strategies: TrackValues<TranscoderFactory>,
    val validator: NonEmptyListPredicate,
    val targetCount: Int,
    val audioStretcher: AudioStretcher,
    val audioResampler: ShortBufferMixer,
    interpolator: BufferReader
) : TranscodeEngine() {

    val logger2 = Logger2("TranscodeEngine")

    /**
     * Property initializers run in declaration order, so this track set must come before the three
     * properties below that take it.
     */
    val trackPipeline = TrackSet(strategies, dataSources, targetCount, false)

    val transcoder = MediaPipeline(dataSources, trackPipeline, PipelineCreator(this))

    val videoProcessor = TrackTimeline(interpolator, dataSources, trackPipeline, transcoder.outputs)

    val audioProcessor = EncoderSurfaceTracks(dataSources, trackPipeline, transcoder.outputs)

    init {
        dataSink.setOrientation(0)
        // The first source, across audio and video with duplicates removed, for which SizeMapper
        // returns a pair supplies the two values for setLocation. If no source does, the location
        // is never set.
        dataSources
            .run { audio() + video() }
            .distinct()
            .asSequence()
            .mapNotNull {
                SizeMapper.INSTANCE(it)
            }
            .firstOrNull()
            ?.run {
                dataSink.setLocation(component1(), component2())
            }
        dataSink.setTrackStatus(TrackType.VIDEO, trackPipeline.status.video())
        dataSink.setTrackStatus(TrackType.AUDIO, trackPipeline.status.audio())
    }

    override fun releaseResources() {
        runCatching {
            val videoPipelineSegment = transcoder.segments.videoOrNull()
            if (videoPipelineSegment != null) {
                transcoder.release(videoPipelineSegment)
            }
            val audioPipelineSegment = transcoder.segments.audioOrNull()
            if (audioPipelineSegment != null) {
                transcoder.release(audioPipelineSegment)
            }
        }
        runCatching {
            dataSink.release()
        }
        runCatching {
            dataSources.run {
                deinitialize(video())
                deinitialize(audio())
                deinitialize(extraSources)
            }
        }
        runCatching {
            // Only the first element of each encoder pair is released.
            audioProcessor.encoders.forEach { it.first.release() }
        }
    }

    @Throws(InterruptedException::class)
    override fun transcode(progress: (Double) -> Unit) {
        var loopCount = 0L
        videoProcessor.prepare()
        Objects.toString(videoProcessor.durations.audioOrNull())
        Objects.toString(videoProcessor.durations.videoOrNull())

        do {
            var stepAny = false
            val audioSegment = transcoder.getSegment(TrackType.AUDIO)
            val videoSegment = transcoder.getSegment(TrackType.VIDEO)
            // Both segments are advanced on every pass, even after the audio one has made
            // progress, so neither track waits for the other.
            if (audioSegment != null && audioSegment.advance()) {
                stepAny = true
            }
            if (videoSegment != null && videoSegment.advance()) {
                stepAny = true
            }
            // The job ends only when no segment advanced and neither track has segments left; a
            // stalled track that still has segments keeps the loop running.
            val noMoreSegments = !stepAny && !transcoder.hasSegments(TrackType.VIDEO) && !transcoder.hasSegments(TrackType.AUDIO)
            // Thread.interrupted also clears the interrupt flag, so the thrown
            // InterruptedException is what carries the interrupt onward.
            if (Thread.interrupted()) {
                throw InterruptedException()
            }
            if (noMoreSegments) {
                progress(1.0)
                dataSink.stop()
                return
            }
            // The 10 ms sleep happens only on passes where nothing advanced, which keeps an idle
            // pipeline from spinning.
            if (!stepAny) {
                Thread.sleep(10L)
            }
            loopCount++
            if (loopCount % 10 == 0L) {
                val audioProgress = videoProcessor.progress.audio()
                val videoProgress = videoProcessor.progress.video()
                val fraction = (videoProgress + audioProgress) / trackPipeline.active.size
                progress(fraction)
            }
        } while (true)
    }

    /**
     * Returns true while either track is COMPRESSING or REMOVING, and false for every other pair
     * of statuses.
     */
    override fun isProcessing(): Boolean {
        val videoStatus = trackPipeline.status.video()
        val audioStatus = trackPipeline.status.audio()
        val isCompressing = videoStatus == TrackStatus.COMPRESSING || audioStatus == TrackStatus.COMPRESSING
        val isRemoving = videoStatus == TrackStatus.REMOVING || audioStatus == TrackStatus.REMOVING
        val processing = isCompressing || isRemoving
        if (!processing) {
            return false
        }
        return true
    }
}
