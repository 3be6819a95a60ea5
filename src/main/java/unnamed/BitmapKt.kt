/*
 * Extension helpers that work out how much memory a bitmap uses and choose a usable config,
 * falling back to ARGB_8888 when the config is missing or hardware.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build

fun Bitmap.allocationByteCountCompat(): Int {
    check(!isRecycled) { "Cannot obtain size for recycled bitmap: $this [$width x $height] + $config" }

    // In the fallback, a 100 x 50 RGB_565 bitmap gives 100 * 50 * 2 = 10,000 bytes. A recycled
    // bitmap fails the check above first, with IllegalStateException.
    return try {
        allocationByteCount
    } catch (e: Exception) {
        // Fall back on the bitmap's width, height and bytes per pixel.
        width * height * when (config) {
            Bitmap.Config.ALPHA_8 -> 1
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16) 8 else 4
        }
    }
}

fun Bitmap.safeConfig(): Bitmap.Config = config ?: Bitmap.Config.ARGB_8888

/**
 * This is always false below API 26.
 */
fun Bitmap.Config.isHardware(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this === Bitmap.Config.HARDWARE

fun safeConfigOrDefault(config: Bitmap.Config?): Bitmap.Config {
    return if (config == null || config.isHardware()) {
        // Missing and hardware configs fall back to ARGB_8888.
        Bitmap.Config.ARGB_8888
    } else {
        config
    }
}
