/*
 * Holds FFT and buffering state for 16-bit PCM audio. configure must run first, since it fills the
 * lateinit format and srcBuffer. It creates a 512-point transform engine and sizes srcBuffer from
 * the AudioTrack minimum for that sample rate and channel count. mulSampleRate turns microseconds
 * into frames at a sample rate.
 */
package unnamed

import android.media.AudioFormat
import android.media.AudioTrack
import com.paramsen.noise.NoiseNativeBridge
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlin.math.max

class NoiseAudioProcessor() {

    companion object {
        private val emptyBuffer: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }

    lateinit var inputAudioFormat: InputAudioFormat
    var fftEngine: NoiseProcessor? = null

    var fft: FloatArray? = null
    lateinit var srcBuffer: ByteBuffer
    var srcBufferPosition: Int = 0
    val tempShortArray: ShortArray = ShortArray(512)
    val src: FloatArray = FloatArray(512)

    var audioBuffer: ByteBuffer = emptyBuffer

    fun configure(inputAudioFormat: InputAudioFormat) {
        this.inputAudioFormat = inputAudioFormat
        // The transform size of 512 matches the 512-element tempShortArray and src.
        fftEngine = NoiseProcessor(NoiseNativeBridge.a.realConfig(512), true)

        // Two bytes per 16-bit sample times the channel count, e.g. stereo gives 4.
        val bytesPerFrame = 2 * inputAudioFormat.channels

        val outputBufferMs = 30000

        val channelConfig = when (inputAudioFormat.channels) {
            1 -> AudioFormat.CHANNEL_OUT_MONO
            2 -> AudioFormat.CHANNEL_OUT_STEREO
            else -> 0
        }

        val minBufferSize = AudioTrack.getMinBufferSize(
            inputAudioFormat.sampleRate,
            channelConfig,
            AudioFormat.ENCODING_PCM_16BIT
        )

        // getMinBufferSize returns ERROR_BAD_VALUE for parameters it rejects, such as the 0
        // channel config chosen for more than two channels; check then throws.
        check(minBufferSize != AudioTrack.ERROR_BAD_VALUE)

        // Between 30 ms and 500 ms of audio, rounded down to whole frames.
        val bufferSize = (minBufferSize * 4).coerceIn(
            mulSampleRate(outputBufferMs, inputAudioFormat.sampleRate).toInt() * bytesPerFrame,
            max(
                minBufferSize.toLong(),
                mulSampleRate(500000, inputAudioFormat.sampleRate) * bytesPerFrame
            ).toInt()
        ) / bytesPerFrame * bytesPerFrame

        srcBuffer = ByteBuffer.allocate(bufferSize + 4096)
    }
}

/**
 * Example: 30000 us at 44100 Hz gives 44100*30000/1000000 = 1323 frames. The Long multiply keeps
 * the product from overflowing Int.
 */
fun mulSampleRate(us: Int, scale: Int): Long {
    val unit = TimeUnit.MICROSECONDS
    val unit2 = TimeUnit.SECONDS
    return (scale * us.toLong()) / unit.convert(1, unit2)
}
