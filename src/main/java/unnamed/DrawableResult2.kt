package unnamed

import android.graphics.drawable.Drawable

/**
 * An [ImageResult] holding a drawable.
 *
 * @param drawable The output image.
 * @param isSampled If true, [drawable] is sampled (i.e. downscaled).
 * @param dataSource The data source that provided the image.
 */
data class DrawableResult2(
    public val drawable: Drawable,
    public val isSampled: Boolean,
    public val dataSource: CacheLevel
) : ImageResult() {

    /**
     * Replaces the data-class default so the text reads DrawableResult, without the 2.
     */
    override fun toString(): String =
        "DrawableResult(drawable=$drawable, isSampled=$isSampled, dataSource=$dataSource)"
}
