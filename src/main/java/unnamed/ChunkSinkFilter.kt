/*
 * A MediaSink wrapper: every call other than write goes unchanged to the wrapped sink. write asks
 * the condition again on each call, so filtering can switch on or off between buffers.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Strips the end-of-stream flag from written buffers while [ignoreCondition] holds,
 * and forwards everything else to [sink].
 */
class ChunkSinkFilter (val sink: MediaSink, val ignoreCondition: () -> Boolean) : MediaSink {
    /**
     * One BufferInfo is refilled for every filtered write, so a sink that keeps it past write will
     * see later values.
     */
    val reusableBufferInfo = MediaCodec.BufferInfo()
    override fun write(trackType: TrackKind,
                       byteBuf: ByteBuffer,
                       bufferInfo: MediaCodec.BufferInfo) {
        if (ignoreCondition.invoke()) {
            val filteredFlags = bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM.inv()
            val size = bufferInfo.size
            // An empty buffer whose only flag was end-of-stream is dropped. For example, size 0
            // with flags 4 gives 0 and nothing is written, while flags 5 keeps the key-frame bit 1
            // and is forwarded.
            if (size > 0 || filteredFlags != 0) {
                // The indexed assignment calls BufferInfo.set(offset, size, presentationTimeUs,
                // flags).
                reusableBufferInfo[bufferInfo.offset, size, bufferInfo.presentationTimeUs] = filteredFlags
                sink.write(trackType, byteBuf, reusableBufferInfo)
            }
        } else {
            // Pass through unmodified.
            sink.write(trackType, byteBuf, bufferInfo)
        }
    }

    override fun updateRotation(rotation: Int) {
        sink.updateRotation(rotation)
    }

    override fun release() {
        sink.release()
    }

    override fun updateTrackStatus(type: TrackKind, result: FormatResult) {
        sink.updateTrackStatus(type, result)
    }

    override fun updateTrackFormat(type: TrackKind, mediaFormat: MediaFormat) {
        sink.updateTrackFormat(type, mediaFormat)
    }

    override fun updateProgress(progress: Double, duration: Double) {
        sink.updateProgress(progress, duration)
    }

    override fun stop() {
        sink.stop()
    }

}
