/*
 * Wraps a drawable as a resource whose size is estimated from its intrinsic dimensions and whose
 * recycle leaves the drawable untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/** Resource wrapping a drawable. */
public final class NonOwnedDrawableResource extends DrawableResource<Drawable> {
  public NonOwnedDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Estimates four bytes per pixel: a 100×50 drawable gives 20000. Non-positive products are
    // raised to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
