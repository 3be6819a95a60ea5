/*
 * Contract for a pool of reusable bitmaps that can be trimmed to a size, filled, drawn from by
 * dimensions and config, and cleared.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool2 {
  void trimToSize(int size);

  void put(Bitmap bitmap);

  @NonNull Bitmap get(int width, int height, Bitmap.Config config);

  @NonNull Bitmap getDirty(int width, int height, Bitmap.Config config);

  void clearMemory();
}
