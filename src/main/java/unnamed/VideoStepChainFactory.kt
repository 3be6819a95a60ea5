/*
 * Builds a new step chain for the decoder's video track on each invoke. The steps are linked in
 * this order: BufferReader2, FormatStep, DecoderTimerModifier, VideoScaleStep, EglSurfaceRenderer,
 * ObservableOwner and MediaCodecWriter. Each then call appends one stage after the previous one
 * and passes in the constructor values that stage needs.
 */
package unnamed

import android.media.MediaFormat

class VideoStepChainFactory(private val decoder: Decoder,
                            private val surfaceClone: builders,
                            private val trackIndex: Int,
                            private val outputFormat: MediaFormat,
                            private val surfaceHandle: CodecSet,
                            private val drainStats: DrainStats) : () -> Any {


    override fun invoke(): Any {

        // The !! throws NullPointerException when the decoder reports no video track format.
        return chainWith(BufferReader2(decoder, TrackKind.VIDEO),
                FormatStep(decoder.getTrackFormat(TrackKind.VIDEO)!!, true))
                .then(DecoderTimerModifier(TrackKind.VIDEO, surfaceClone))
                .then(VideoScaleStep(decoder.getOrientation(), trackIndex, outputFormat))
                .then(EglSurfaceRenderer())
                .then(ObservableOwner(surfaceHandle, TrackKind.VIDEO))
                .then(MediaCodecWriter(drainStats, TrackKind.VIDEO))
    }

}
