/*
 * Result of a failed load that keeps an optional drawable, the request and the throwable, and
 * exposes the first two through DrawableResult.
 */
package unnamed

import android.graphics.drawable.Drawable

data class ErrorResult(
    private val drawable: Drawable?,
    private val request: ConnectionRequest,
    private val throwable: Throwable
) : DrawableResult() {

    override fun getDrawable(): Drawable? = drawable

    override fun getDrawableSource() = request
}
