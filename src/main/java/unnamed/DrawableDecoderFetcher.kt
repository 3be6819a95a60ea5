/*
 * Turns a drawable into a result. Drawables for which isVector holds are rendered to a bitmap at
 * the requested size, config and scale, and other drawables pass through unchanged. No cache key
 * is produced, and filter accepts every drawable after running the default check.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableDecoderFetcher(
    private val drawableDecoder: DrawableBitmapConverter
) : MessageFilter<Drawable> {
    override fun filter(data: Drawable): Boolean {
        MessageFilter.Defaults.filter(data)
        return true
    }

    override fun key(data: Drawable): String? = null

    override suspend fun process(pool: BitmapPool, data: Drawable, size: Size, options: ImageRequestOptions): DrawableResult {
        var drawable = data
        val isVector = isVector(drawable)
        if (isVector) {
            val bitmap = drawableDecoder.drawToBitmap(
                drawable = drawable,
                config = options.config,
                size = size,
                scale = options.scale,
                allowInexactSize = options.allowInexactSize
            )
            drawable = BitmapDrawable(options.context.resources, bitmap)
        }
        // isSampled is true exactly when the drawable was rendered here, and the source is always
        // reported as memory.
        return DrawableResult(
            drawable = drawable,
            isSampled = isVector,
            from = CacheLevel.MEMORY
        )
    }
}
