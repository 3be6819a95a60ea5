/*
 * Callback contract for loading a bitmap for a transformation request, reporting a failure by a
 * reason code, and displaying the loaded bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {

    int DEFAULT_MODE = 0;

    BitmapSource load(ImageTransformation2 request);

    void onFailure(int reason);

    void display(ImageTransformation2 request, Bitmap bitmap, boolean cached);
}
