/*
 * Chooses a bitmap pool once per instance from the SDK level, builds error results from a
 * request's fallback or error drawable, and checks whether a bitmap config may be hardware-backed
 * for a request. The supported config list likewise depends on the SDK level.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

import androidx.core.view.ViewCompat

import coil.request.NullRequestDataException

class ImageRequestService(
    val dependencies: Logger3
) {
    /**
     * On API 26 and 27 without isHardwareDisabled this is NoneBitmapPool, on 28 and up
     * ConstantSizeResolver(true), and below 26 or with isHardwareDisabled
     * ConstantSizeResolver(false).
     */
    val bitmapPool = when {
        VERSION.SDK_INT >= VERSION_CODES.O && !isHardwareDisabled -> {
            when (VERSION.SDK_INT) {
                VERSION_CODES.O -> NoneBitmapPool
                VERSION_CODES.O_MR1 -> NoneBitmapPool
                else -> ConstantSizeResolver(true)
            }
        }
        else -> ConstantSizeResolver(false)
    }

    fun createErrorResult(request: ConnectionRequest, throwable: Throwable): ErrorResult {
        return ErrorResult(
            if (throwable is NullRequestDataException) {
                // A NullRequestDataException selects the fallback drawable and resource, and any
                // other throwable selects the error drawable and resource.
                request.resolveDrawable(request.fallbackDrawable, request.fallbackResId, request.defaults.defaultWidth)
            } else {
                request.resolveDrawable(request.errorDrawable, request.errorResId, request.defaults.defaultHeight)
            },
            request,
            throwable
        )
    }

    /**
     * Returns 'false' if [requestedConfig] is a hardware config and [request] does not allow it,
     * or its view target is attached to a window without hardware acceleration.
     */
    fun isValidForHardware(
        request: ConnectionRequest,
        requestedConfig: Bitmap.Config
    ): Boolean {
        // Software configs are accepted without looking at the request.
        if (!requestedConfig.isHardware) return true
        if (!request.allowHardware) return false

        // Check if the request is valid for hardware.
        val target = request.target

        if (target is RequestTarget) {
            val view = target.view
            // A view that is not yet attached passes, because only an attached window reports its
            // acceleration reliably.
            if (ViewCompat.isAttachedToWindow(view) && !view.isHardwareAccelerated) return false
        }

        return true
    }

    companion object {
        /**
         * RGBA_F16 only exists from API 26.
         */
        @JvmField val supportedConfigs = if (VERSION.SDK_INT >= VERSION_CODES.O) {
            arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
        } else {
            arrayOf(Bitmap.Config.ARGB_8888)
        }
    }
}
