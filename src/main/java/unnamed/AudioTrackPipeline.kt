/*
 * Builds, on each invoke, the audio chain for one track: samples are read from the source,
 * decoded, passed through the decoder timing step and the audio engine, re-encoded to the output
 * format and written to the sink, each stage joined with then in that order.
 */
package unnamed

import android.media.MediaFormat
import kotlin.jvm.internal.Lambda

public class AudioTrackPipeline(
   @JvmField public val track: VideoSource2,
   @JvmField public val extractor: BufferReader,
   @JvmField public val muxerStartEvent: AudioStretcher,
   @JvmField public val stopEvent: ShortBufferMixer,
   @JvmField public val inputFormat: MediaFormat,
   @JvmField public val outputFormat: EncoderSurfaceTracks,
   @JvmField public val writer: DataSink
) : Lambda<Any>(0), Function0<Any> {
   public override operator fun invoke(): Any {
      val trackType: TrackType = TrackType.AUDIO;
      val reader: BufferReader2 = BufferReader2(this.track, trackType);
      // The !! throws NullPointerException if the source has no audio track format.
      val format: MediaFormat = this.track.getTrackFormat(trackType)!!;
      return AnalyticsEvents.createStepChain(reader, TrackDecoder(format, true))
         .then(DecoderTimerModifier(trackType, this.extractor))
         .then(AudioEngine(this.muxerStartEvent, this.stopEvent, this.inputFormat))
         .then(TrackEncoder(this.outputFormat, trackType))
         .then(MediaCodecWriter(this.writer, trackType));
   }
}
