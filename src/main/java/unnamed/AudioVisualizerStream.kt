/*
 * Turns PCM frames from a WebRTC audio track into barCount bar heights and streams them to Flutter
 * over an EventChannel. The constructor registers the object as the channel's stream handler and
 * as a sink on the track. Each onData call keeps the first channel, collects samples into
 * 512-sample blocks, runs a real FFT through the native bridge, averages spectrum pairs into
 * bands, reorders them around the center and eases them before posting to the main thread. State
 * carried between frames is inputFormat, the resampler's buffers and last spectrum, and
 * smoothedBars.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.paramsen.noise.NoiseNativeBridge
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt
import org.webrtc.AudioTrackSink

class AudioVisualizerStream(
    barCount: Int,
    webRtc: Boolean,
    private val audioTrack: AudioTrackWrapper,
    binaryMessenger: BinaryMessenger
) : EventChannel.StreamHandler, AudioTrackSink {
    private var eventSink: EventChannel.EventSink? = null
    private val resampler = NoiseAudioProcessor()
    private var outputData: FloatArray = floatArrayOf()
    /**
     * Holds the last values sent; each frame moves them part way toward new targets. Its length
     * must equal barCount, because mapIndexed indexes outputData with it.
     */
    private var smoothedBars = FloatArray(barCount)
    private var barCount: Int = 7 // number of bars to display
    private var startBin: Int = 1
    private var endBin: Int = 120

    // assume 48k, 1 channel, 16 bits per sample until
    // the first frame arrives and the actual format is known
    private var inputFormat = InputAudioFormat( 16, 48_000, 1)

    /**
     * Created lazily on the first frame; posting through it keeps EventSink calls on the main
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        this.barCount = barCount
        val eventChannel =
            EventChannel(
                binaryMessenger,
                "io.livekit.audio.visualizer/eventChannel-${audioTrack.id()}"
            )
        eventChannel.setStreamHandler(this);

        // configure resampler with default values, override if
        // onData is called later with a different format.
        resampler.configure(inputFormat)

        // Registered last, so inputFormat and the resampler are configured before any frame can
        // arrive.
        audioTrack.addSink(this)
    }

    override fun onListen(args: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(args: Any?) {
        eventSink = null
    }

    // override from AudioTrackSink
    override fun onData(
        audioData: ByteBuffer,
        bitsPerSample: Int,
        sampleRate: Int,
        numberOfChannels: Int,
        numberOfFrames: Int,
        timestamp: Long
    ) {
        if (inputFormat.sampleRate != sampleRate
            || inputFormat.bitsPerSample != bitsPerSample
            || inputFormat.channels != numberOfChannels
        ) {
            // Re-configure when format changes
            inputFormat =
                InputAudioFormat(
                    bitsPerSample,
                    sampleRate,
                    numberOfChannels
                )
            resampler.configure(inputFormat)
        }

        val processor = resampler
        // Without an FFT engine no new spectrum is computed, and the bars fall back to the last
        // stored fft.
        if (processor.fftEngine != null) {
            var position = audioData.position()
            val limit = audioData.limit()
            val bytesToProcess = limit - position
            // Mono byte count, assuming 2 bytes per sample: 480 stereo frames are 1920 bytes,
            // giving 1920 / 4 * 2 = 960.
            val outputSize = bytesToProcess / (processor.inputAudioFormat.channels * 2) * 2
            if (processor.audioBuffer.capacity() < outputSize) {
                processor.audioBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder())
            } else {
                processor.audioBuffer.clear()
            }

            // Mix down to mono: only the first channel of each frame is kept
            while (position < limit) {
                var summedUp: Short = 0
                for (channelIndex in 0 until processor.inputAudioFormat.channels) {
                    if (channelIndex == 0) {
                        // Absolute getShort does not move audioData's position, so the loop tracks
                        // the offset itself and writes it back afterwards.
                        summedUp = (audioData.getShort(channelIndex * 2 + position) + summedUp).toShort()
                    }
                }
                processor.audioBuffer.putShort(summedUp)
                position += processor.inputAudioFormat.channels * 2
            }
            audioData.position(position)

            val monoBuffer = processor.audioBuffer
            if (processor.fftEngine != null) {
                monoBuffer.flip()
                // Counts the bytes pending in srcBuffer; put throws BufferOverflowException if
                // srcBuffer cannot hold the leftover bytes plus this frame.
                processor.srcBufferPosition += monoBuffer.remaining()
                processor.srcBuffer.put(monoBuffer)
                // Run the FFT on every complete block of 512 samples (1024 bytes)
                while (processor.srcBufferPosition >= 1024) {
                    processor.srcBuffer.position(0)
                    processor.srcBuffer.asShortBuffer().get(processor.tempShortArray, 0, 512)
                    processor.tempShortArray.forEachIndexed { index, sample ->
                        processor.src[index] = sample.toFloat() / Short.MAX_VALUE
                    }
                    // Drops the 1024 consumed bytes: compact moves the rest to the front and the
                    // position is set after them, so 1500 pending bytes leave 476.
                    processor.srcBuffer.position(1024)
                    processor.srcBuffer.compact()
                    processor.srcBufferPosition -= 1024
                    processor.srcBuffer.position(processor.srcBufferPosition)

                    // 514 floats hold 257 real and imaginary pairs for a 512-sample input; require
                    // throws IllegalArgumentException if src has another length.
                    val spectrum = FloatArray(514)
                    val engine = processor.fftEngine
                    val result: FloatArray? = if (engine != null) {
                        require(spectrum.size == processor.src.size + 2) {
                            "Cannot compute FFT, dst length must equal src length + 2"
                        }
                        NoiseNativeBridge.real(processor.src, spectrum, engine.nativeHandle)
                        spectrum
                    } else {
                        null
                    }
                    processor.fft = result!!
                }
            }
        }

        // Returns until the first block completes; after that, frames that complete no block reuse
        // the previous spectrum.
        val fft = resampler.fft ?: return

        // Zero-filled on every call, so previous below is 0 and each band equals its averaged
        // magnitude.
        val nextOutputData = FloatArray(barCount)

        val subset = fft.slice(startBin until endBin)

        val dataPerBar = FloatArray(barCount)

        if (subset.isNotEmpty()) {
            for (i in dataPerBar.indices) {
                // Bounds are even offsets, so each step reads one real and imaginary pair, rounded
                // half to even; with 119 values and 7 bars they are 0, 16, 34, 52, 68, 84, 102,
                // and 120 clamped to 118.
                val segmentStart = round(subset.size / 2f * i / dataPerBar.size)
                    .toInt()
                    .times(2)
                    .coerceIn(0, subset.size - 1)

                val segmentEnd = round(subset.size / 2f * (i + 1) / dataPerBar.size)
                    .toInt()
                    .times(2)
                    .coerceIn(
                        0,
                        subset.size - 1
                    )

                var sum = 0f
                // Sum the magnitudes of complex numbers (real, imaginary) pairs
                for (j in segmentStart until segmentEnd step 2) {
                    sum += sqrt(subset[j].toDouble().pow(2.0) + subset[j + 1].toDouble().pow(2.0)).toFloat()
                }

                // Average the magnitude
                val magnitude = if (segmentEnd - segmentStart != 0) {
                    // Divides by the offset span, which is twice the pair count: 8 pairs over a
                    // span of 16 give sum / 16.
                    sum / (segmentEnd - segmentStart)
                } else {
                    0f
                }

                val previous = nextOutputData[i]
                // The value is then clamped to 0.1..1 and mapped onto 0..1: 0.55 becomes (0.55 -
                // 0.1) / 0.9 = 0.5.
                nextOutputData[i] = magnitude - previous / 5 + previous
                // Normalize into the range 0.0 - 1.0
                dataPerBar[i] = (nextOutputData[i].coerceIn(0.1f, 1.0f) - 0.1f) / 0.9f
            }
        }

        outputData = dataPerBar


        val nextOutputDataHighEnd = FloatArray(outputData.size)
        // Even-indexed bands fill rightward from the middle, odd ones leftward; with 7 bars the
        // order is b5, b3, b1, b0, b2, b4, b6, so the lowest band sits in the center.
        var lowIndex = dataPerBar.size / 2
        var highIndex = lowIndex
        for (i in dataPerBar.indices) {
            val value = dataPerBar[i]
            if (i % 2 == 0) {
                nextOutputDataHighEnd[highIndex] = value
                highIndex += 1
            } else {
                lowIndex -= 1
                nextOutputDataHighEnd[lowIndex] = value
            }
        }

        outputData = nextOutputDataHighEnd


        val nextSmoothedBars =
            smoothedBars.mapIndexed { index, barValue ->
                val target = outputData[index]

                // output values fed into eventSink are in range 0.0 - 1.0
                // ease-in-out cubic step towards the target
                val t = 0.3f
                // t is fixed at 0.3, so easing is 4 * 0.027 = 0.108: a bar at 0.2 with a target of
                // 0.7 becomes 0.254.
                val easing = if (t < 0.5) 4 * t * t * t else 1 - (t * 2 - 2).pow(3) / 2
                (target - barValue) * easing + barValue
            }
        smoothedBars = nextSmoothedBars.toFloatArray()
        // The posted block reads smoothedBars and eventSink when it runs, so it sends the newest
        // array, or nothing if the stream was cancelled meanwhile.
        mainHandler.post {
            eventSink?.success(smoothedBars)
        }
    }
}
