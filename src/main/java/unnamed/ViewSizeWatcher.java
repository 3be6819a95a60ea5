/*
 * Waits until an ImageView has been laid out with a non-zero size, then sets the loader's request
 * to that width and height and loads the image into the view. It listens for attach events so a
 * pre-draw listener is present only while the view is in a window, and it removes both listeners
 * once it fires.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;

public class ViewSizeWatcher implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
  public final ImageRequest2 loader;
  /**
   * Weak, so a pending watcher does not keep the view alive; it is cleared once loading has
   * started.
   */
  @VisibleForTesting
  public final WeakReference<ImageView> imageViewRef;
  @VisibleForTesting
  public AvatarDrawable request;

  public ViewSizeWatcher(ImageRequest2 loader, ImageView view, AvatarDrawable request) {
    this.loader = loader;
    this.imageViewRef = new WeakReference<>(view);
    this.request = request;
    view.addOnAttachStateChangeListener(this);
    // A non-null window token means the view is already attached, and no attach callback would
    // arrive for it.
    if (view.getWindowToken() != null) {
      onViewAttachedToWindow(view);
    }
  }

  @Override public boolean onPreDraw() {
    ImageView imageView = imageViewRef.get();
    if (imageView == null) {
      // Returning true lets drawing go ahead in every case; the listener stays registered until a
      // usable size shows up.
      return true;
    }

    ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
    if (!viewTreeObserver.isAlive()) {
      return true;
    }

    int width = imageView.getWidth();
    int height = imageView.getHeight();

    // A zero size means layout has not happened yet, so it waits for a later pre-draw pass.
    if (width <= 0 || height <= 0) {
      return true;
    }

    // Both listeners come off before loading, so the load runs only once for this view.
    imageView.removeOnAttachStateChangeListener(this);
    viewTreeObserver.removeOnPreDrawListener(this);
    this.imageViewRef.clear();
    // The loader is marked not deferred and sized to the measured view before into is called.
    this.loader.deferred = false;
    this.loader.data.resize(width, height);
    this.loader.into(imageView, request);
    return true;
  }

  @Override public void onViewAttachedToWindow(View view) {
    view.getViewTreeObserver().addOnPreDrawListener(this);
  }

  @Override public void onViewDetachedFromWindow(View view) {
    view.getViewTreeObserver().removeOnPreDrawListener(this);
  }
}
