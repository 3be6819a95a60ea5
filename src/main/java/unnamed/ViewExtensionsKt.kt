package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import net.synovo.um.android.bossrevapp.R
import okhttp3.Headers

/** Empty headers. */
val emptyHeaders = Headers.Builder().build()

/** Get the MIME type for the file extension of a URL. */
fun MimeTypeMap.mimeTypeFromUrl(name: String?): String? {
    if (name.isNullOrBlank()) return null
    // The fragment is stripped before the query because '#' follows '?' in a URL. For example,
    // "a/b.tar.gz?x=1#y" gives "gz". Taking the last path segment first keeps a dot in a directory
    // or host from counting. A name with no dot yields an empty extension.
    val match = name.substringBeforeLast('#') // Strip the fragment.
            .substringBeforeLast('?') // Strip the query.
            .substringAfterLast('/') // Get the last path segment.
            .substringAfterLast('.', missingDelimiterValue = "") // Get the file extension.
    return getMimeTypeFromExtension(match)
}


/** Get the [ViewTargetRequestManager] of this view, creating and attaching one if needed. */
fun View.getRequestManager(): ViewTargetRequestManager {
    // Check for an existing request manager.
    val existing = getTag(R.id.coil_request_manager) as? ViewTargetRequestManager
    // This fast path reads the tag without locking.
    if (existing != null) return existing

    // Create a new request manager.
    synchronized(this) {
        // The tag is read again under the view's lock, so two callers racing past the fast path
        // still share one manager.
        val new = getTag(R.id.coil_request_manager) as? ViewTargetRequestManager
        if (new != null) return new

        // The manager follows this view's attach and detach events and is stored in the tag so
        // later calls reuse it.
        return ViewTargetRequestManager().apply {
            addOnAttachStateChangeListener(this)
            setTag(R.id.coil_request_manager, this)
        }
    }
}

/**
 * Scale types that keep the whole image inside the view map to FIT. All others, including
 * CENTER_CROP, FIT_XY and MATRIX, map to FILL.
 */
fun ImageView.toScale(): ScaleMode {
    return when (this.scaleType) {
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER_INSIDE -> ScaleMode.FIT
        else                              -> ScaleMode.FILL
    }
}

fun Drawable.isVector(): Boolean {
    return this is VectorDrawableCompat || this is VectorDrawable
}

/**
 * If the target is a [RequestTarget] with a view, make sure that view has a
 * [ViewTargetRequestManager].
 */
fun ImageLoadListener.bindRequestManager(metadata: DrawableResult.Metadata2) {
    val target = getRequestOptions()
    // Only a RequestTarget with a non-null view gets a manager. The returned manager is discarded
    // because the call is made only to attach one.
    if (target is RequestTarget) {
        target.getView()?.getRequestManager()
    }
}
