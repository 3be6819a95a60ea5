/*
 * Reports whether a bitmap is ready and returns that bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSource {

    boolean isReady();

    Bitmap getBitmap();

}
