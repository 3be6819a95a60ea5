/*
 * Final pipeline stage for one track: each execute call writes one encoded sample to the DataSink
 * and then releases it. Format changes reach the sink through setFormat, and end of stream is
 * passed on.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat

class MediaCodecWriter(
    private val sink: DataSink,
    private val track: TrackType
) : StreamStage, MediaFormatListener {

    private val self: MediaCodecWriter = this

    private val logger = Logger("Writer")
    /**
     * Reused for every sample, so each call overwrites it.
     */
    private val bufferInfo = MediaCodec.BufferInfo()

    override fun getChannel(): Defaults = self

    override fun release() = Unit

    override fun onOutputFormatChanged(format: MediaFormat) {
        logger.debug { "Write format: $format" }
        sink.setFormat(track, format)
    }

    override fun execute(data: WriteState.WriteStateData<*>, firstTime: Boolean): WriteState {
        // The payload must be WriterData, or the cast throws.
        val sample = data.value as WriterData
        val isEos = data is WriteState.WriteStateEndOfStream
        val buffer = sample.buffer
        val timeUs = sample.timeUs
        // At end of stream, the end-of-stream bit is added to the sample flags; all other bits
        // are kept.
        val flags = if (isEos) sample.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM else sample.flags
        // Offset and size come from the buffer's current position and remaining bytes.
        bufferInfo.set(buffer.position(), buffer.remaining(), timeUs, flags)

        sink.writeSample(track, buffer, bufferInfo)
        sample.release()
        return if (isEos) WriteState.WriteStateEndOfStream(Unit)
        else WriteState.WriteStateData(Unit)
    }
}
