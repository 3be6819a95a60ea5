/*
 * Contract for a bitmap pool: it stores bitmaps, gets one back by pixel width, height and config,
 * builds a string key from either form, and removes the last entry.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Px;

public interface BitmapPoolStrategy {
    Bitmap getBitmap(@Px int width, @Px int height, Bitmap.Config config);

    String keyFor(@Px int width, @Px int height, Bitmap.Config config);

    String keyForBitmap(Bitmap bitmap);

    void put(Bitmap bitmap);

    Bitmap removeLast();
}
