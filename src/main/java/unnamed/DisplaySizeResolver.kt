/*
 * Resolves a size from the display metrics of the context's resources, in pixels. Two resolvers
 * are equal when they wrap an equal context, and hashCode matches that rule.
 */
package unnamed

import android.content.Context

class DisplaySizeResolver(
    private val context: Context,
) : SizeResolver {
    override suspend fun resolveSize(): Size {
        val metrics = context.resources.displayMetrics
        // For example, a 1080 by 2400 display yields PixelSize(1080, 2400).
        return PixelSize(metrics.widthPixels, metrics.heightPixels)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is DisplaySizeResolver && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()

    override fun toString(): String = "DisplaySizeResolver(context=$context)"
}
