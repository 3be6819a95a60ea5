package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * Callbacks for an image load; every hook does nothing by default.
 */
abstract class ImageLoadListener {
  @MainThread
  open fun onStart() {
  }

  @MainThread
  open suspend fun onEvent(placeholder: DrawableHost?) {
  }

  @MainThread
  open suspend fun onSuccess(result: ErrorResult?) {
  }

  @MainThread
  open fun onResourceReady(resource: Drawable?, bitmap: Bitmap?) {
  }

  /**
   * Null unless a subclass overrides this getter.
   */
  open val requestOptions: DrawableTarget?
    get() = null
}
