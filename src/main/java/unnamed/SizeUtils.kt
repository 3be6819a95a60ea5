/*
 * Computes target pixel sizes for scaling an image. computeDstSize returns the source size
 * unchanged for OriginalSize. For a PixelSize target, it multiplies both source sides by the
 * single factor from computeScale, which keeps the aspect ratio.
 */
package unnamed

import androidx.annotation.Px
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import okio.ByteString.Companion.encodeUtf8

class SizeUtils {
    companion object {
        const val ZERO = 0

        // Signature byte sequences, encoded once when the class loads.
        private val GIF = "GIF".encodeUtf8()
        private val RIFF = "RIFF".encodeUtf8()
        private val WEBP = "WEBP".encodeUtf8()
        private val VP8X = "VP8X".encodeUtf8()
        private val FTYP = "ftyp".encodeUtf8()
        private val MSF1 = "msf1".encodeUtf8()
        private val HEVC = "hevc".encodeUtf8()
        private val HEVX = "hevx".encodeUtf8()

        @JvmStatic
        fun computeDstSize(
            srcWidth: Int,
            srcHeight: Int,
            dstSize: SizeSpec,
            scale: ScaleMode
        ): PixelSize {
            return when (dstSize) {
                is OriginalSize -> PixelSize(width = srcWidth, height = srcHeight)
                is PixelSize -> {
                    val multiplier = computeScale(
                        srcWidth = srcWidth,
                        srcHeight = srcHeight,
                        dstWidth = dstSize.width,
                        dstHeight = dstSize.height,
                        scale = scale,
                    )
                    // Example: a 4000x3000 source with a 1000x1000 target. FILL uses a factor of
                    // 0.333 and gives 1333x1000. SCALE_DOWN uses 0.25 and gives 1000x750.
                    PixelSize(
                        width = (srcWidth * multiplier).roundToInt(),
                        height = (srcHeight * multiplier).roundToInt(),
                    )
                }
            }
        }

        @JvmStatic
        fun computeScale(
            @Px srcWidth: Int,
            @Px srcHeight: Int,
            @Px dstWidth: Int,
            @Px dstHeight: Int,
            scale: ScaleMode
        ): Double {
            // A zero source side does not throw here because Double division gives Infinity or
            // NaN.
            val widthPercent = dstWidth.toDouble() / srcWidth
            val heightPercent = dstHeight.toDouble() / srcHeight
            return when (scale) {
                // The larger ratio makes the result cover both target sides, so one side may
                // overflow the target.
                ScaleMode.FILL -> max(widthPercent, heightPercent)
                // The smaller ratio makes the result fit inside the target, but it still enlarges
                // the image when both ratios exceed 1.
                ScaleMode.SCALE_DOWN -> min(widthPercent, heightPercent)
            }
        }
    }
}
