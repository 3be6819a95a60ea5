/*
 * Adapts the engine's createPipeline as a four-argument function. It casts the arguments, prepares
 * a per-track interpolator, source and sink, then picks a pipeline by track status. Interpolators
 * are cached in the engine timer's map, so repeated calls for one type and index share state.
 * Status ordinals 0 and 1 yield an empty pipeline, 2 a pass-through, and 3 an audio or video
 * pipeline by track type.
 */
package unnamed

import android.media.MediaFormat
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.NoWhenBranchMatchedException

/** Function reference to [TranscodeEngine2.createPipeline]. */
class PipelineCreator(receiver: Any?) : FunctionReferenceImpl(
    4,
    receiver,
    TranscodeEngine2::class.java,
    "createPipeline",
    "createPipeline(Lcom/otaliastudios/transcoder/common/TrackType;ILcom/otaliastudios/transcoder/common/TrackStatus;Landroid/media/MediaFormat;)Lcom/otaliastudios/transcoder/internal/pipeline/Pipeline;",
    0
), (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Arguments arrive untyped in createPipeline order: track type, index, status, format. A wrong
     * type throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val trackType = p1 as TrackType
        val index = (p2 as Number).toInt()
        val status = p3 as FormatResult
        val format = p4 as MediaFormat
        val engine = receiver as TranscodeEngine2

        // One interpolator per track type and index, created on first use.
        val timer = engine.timer
        // For example, audio index 0 and audio index 1 get separate CumulativeTimer instances,
        // while a second call for audio 0 reuses the first.
        val interpolator = timer.interpolators.getOrPut(trackType to index) {
            CumulativeTimer(index, timer, trackType)
        }
        val sources = engine.dataSource.sourcesFor(trackType)
        // Indexing sources throws if index is past the sources for this type. The chosen source is
        // wrapped in ForcingSource with a ForceCondition tied to this engine and type.
        val source = ForcingSource(sources[index], ForceCondition(engine, trackType))
        // All built pipelines share this sink, which filters the engine's data sink through an
        // IgnoreCondition made from the index and this type's sources.
        val sink = ChunkSinkFilter(engine.dataSink, IgnoreCondition(index, sources))

        return when (status.ordinal) {
            0, 1 -> Pipelines.empty()
            // Pass-through takes the steps from the builder's Pipeline.Builder and names the
            // pipeline after the track type's string form.
            2 -> {
                val name = "PassThrough($trackType)"
                val builder = PassThroughPipelineBuilder(source, trackType, interpolator, sink)
                Pipeline(name, (builder.invoke() as Pipeline.Builder).steps)
            }
            // Both transcoding branches build steps the same way. Audio adds the engine's
            // stretcher and resampler, video the engine's targetCount. Any other status ordinal
            // throws NoWhenBranchMatchedException.
            3 -> {
                // Track type ordinal 0 is audio, 1 is video.
                when (trackType.ordinal) {
                    0 -> {
                        val builder = AudioTrackPipeline(
                            source,
                            interpolator,
                            engine.audioStretcher,
                            engine.audioResampler,
                            format,
                            engine.codecs,
                            sink
                        )
                        Pipeline("Audio", (builder.invoke() as Pipeline.Builder).steps)
                    }
                    1 -> {
                        val builder = VideoPipelineBuilder(
                            source,
                            interpolator,
                            engine.targetCount,
                            format,
                            engine.codecs,
                            sink
                        )
                        Pipeline("Video", (builder.invoke() as Pipeline.Builder).steps)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
