/*
 * Lowers the sample rate of mono or stereo short audio by dropping whole frames spread evenly
 * across the input. Each choice to keep or skip a frame compares how much of the quota of kept
 * frames remains with how much of the quota of dropped frames remains. The companion also holds
 * named symbols, an empty spec factory and a serialization error helper, none of which mix uses.
 */
package unnamed

import java.nio.ShortBuffer
import kotlin.jvm.JvmField
import kotlin.math.ceil
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException

open class DownsampleAudioResampler : ShortBufferMixer {

    override fun mix(inputData: ShortBuffer, inputRate: Int, outputData: ShortBuffer, outputRate: Int, channelCount: Int) {
        require(inputRate >= outputRate) { "Illegal use of DownsampleAudioResampler" }
        require(channelCount == 1 || channelCount == 2) { "Illegal use of DownsampleAudioResampler. Channels:$channelCount" }

        val sourceShorts = inputData.remaining() / channelCount
        // For example, going from 44100 to 22050 Hz with 10 frames gives 5 kept and 5 dropped. The
        // loop then writes frames 0, 2, 4, 6 and 8, skips 1, 3, 5 and 7, and leaves frame 9
        // unread.
        val outputSize = ceil(outputRate.toDouble() / inputRate * sourceShorts).toInt()
        val ceilSize = sourceShorts - outputSize

        var outLeft = outputSize
        var inLeft = ceilSize

        var outRatio = ratio(outLeft, outputSize)
        var inRatio = ratio(inLeft, ceilSize)

        // Stops when all kept frames are written; any input not consumed by then stays unread in
        // inputData.
        while (outLeft > 0) {
            // With equal rates nothing is dropped and inRatio is 0/0, which is NaN, so the inLeft
            // check is what copies every frame.
            if (inLeft <= 0 || outRatio >= inRatio) {
                outputData.put(inputData.get())
                if (channelCount == 2) {
                    outputData.put(inputData.get())
                }
                outRatio = ratio(--outLeft, outputSize)
            } else {
                // A skip moves past one whole frame, which is both channels when the audio is
                // stereo.
                inputData.position(inputData.position() + channelCount)
                inRatio = ratio(--inLeft, ceilSize)
            }
        }
    }

    companion object {
        @JvmField
        val NULL = NamedSymbol("NULL")

        @JvmField
        val UNINITIALIZED = NamedSymbol("UNINITIALIZED")

        @JvmStatic
        fun emptySpec(): NamedSpec {
            val builder = NamedSpecs.emptyBuilder
            return NamedSpec("Empty", (builder.invoke() as NamedSpec.Builder).content, null)
        }

        @JvmStatic
        @JvmName("throwSubtypeNotRegistered")
        fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>): Nothing {
            val scope = "in the scope of '" + baseClass.simpleName + "'"
            throw SerializationException(
                if (subClassName == null)
                    "Class discriminator was missing and no default polymorphic serializers were registered $scope"
                else
                    "Class '$subClassName' is not registered for polymorphic serialization $scope" +
                        ".\nMark the base class as 'sealed' or register the serializer explicitly."
            )
        }

        @JvmStatic
        fun ratio(left: Int, max: Int) = left.toFloat() / max
    }
}
