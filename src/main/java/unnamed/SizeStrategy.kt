/*
 * Pools bitmaps keyed by allocation byte size and keeps a sorted count of pooled bitmaps per size
 * beside the multimap. put adds to both structures, while getBitmap and removeLast take from the
 * multimap and then decrement the matching count through removeSize.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.Px
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import java.util.TreeMap

/**
 * A strategy for pooling [Bitmap] objects that groups [Bitmap] objects by size.
 *
 *
 * Whenever possible, produces the smallest re-used objects.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
@VisibleForTesting
class SizeStrategy : BitmapPoolStrategy {
    @JvmField
    val bitmapsBySize = LinkedMultimap<Int, Bitmap>()

    // Number of pooled bitmaps for each size, with sorted keys.
    @JvmField
    val sizeCounts = TreeMap<Int, Int>()

    override fun put(bitmap: Bitmap) {
        val size = getAllocationSize(bitmap)
        bitmapsBySize.put(size, bitmap)
        val current = sizeCounts[size]
        sizeCounts[size] = (current ?: 0) + 1
    }

    override fun getBitmap(@Px width: Int, @Px height: Int, config: Bitmap.Config): Bitmap? {
        val bytesPerPixel = when {
            config == Bitmap.Config.ALPHA_8 -> 1
            config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
        // For a 100x100 ARGB_8888 request this is 100*100*4 = 40000 bytes.
        val size = width * height * bytesPerPixel
        // Use the smallest pooled size that fits, unless it is more than four times the requested size.
        val bestSize = sizeCounts.ceilingKey(size)
        // Example: for a request of 40000 with sizes 50000 and 200000 pooled, 50000 is picked; if
        // only 200000 were pooled, it exceeds 160000, so the exact size 40000 is tried instead.
        val targetSize = if (bestSize != null && bestSize <= 4 * size) bestSize else size
        val result = bitmapsBySize.removeLastValue(targetSize)
        if (result != null) {
            removeSize(targetSize)
            // A pooled bitmap can be reshaped to the requested size and config because its
            // allocation is at least the requested number of bytes.
            result.reconfigure(width, height, config)
        }
        return result
    }

    override fun removeLast(): Bitmap? {
        val removed = bitmapsBySize.removeLast()
        if (removed != null) {
            removeSize(removed.allocationByteCount)
        }
        return removed
    }

    fun removeSize(size: Int) {
        // getValue throws when the size is absent, so callers must pass only sizes that put has
        // counted.
        val current = sizeCounts.getValue(size)
        if (current == 1) {
            sizeCounts.remove(size)
        } else {
            sizeCounts[size] = current - 1
        }
    }

    override fun keyForBitmap(bitmap: Bitmap): String {
        val size = getAllocationSize(bitmap)
        return "[${size}]"
    }

    override fun keyFor(@Px width: Int, @Px height: Int, config: Bitmap.Config): String {
        val bytesPerPixel = when {
            config == Bitmap.Config.ALPHA_8 -> 1
            config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
        val size = width * height * bytesPerPixel
        return "[${size}]"
    }

    override fun toString(): String {
        return "SizeStrategy: entries=$bitmapsBySize, sizes=$sizeCounts"
    }
}
