package unnamed

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Returns the Drawable for the given resource id.
 *
 * @throws IllegalStateException if the drawable cannot be resolved.
 */
inline fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable {
    // checkNotNull turns a null result into the documented exception, with the id in its message.
    return checkNotNull(AppCompatResources.getDrawable(this, id)) {
        "Invalid resource ID: $id"
    }
}
