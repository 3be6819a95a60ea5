/*
 * Wraps an already decoded Drawable as a Resource without reading any stream; width, height and
 * options are ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * A {@link StreamDecoder} for {@link Drawable}s.
 */
public class DrawableResourceDecoder implements StreamDecoder {
  @Nullable
  @Override
  public Resource decode(@NonNull Object source, int width, int height,
      @NonNull Options options) throws IOException {
      // A null source yields null, and a source that isn't a Drawable throws ClassCastException.
      return source == null ? null : new NonOwnedDrawableResource((Drawable) source);
  }

  /**
   * Always returns true.
   */
  @Override
  public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {return true;}
}
