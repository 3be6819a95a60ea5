package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One image request as the request handlers read it: the source uri, the target size, the scale
 * mode and the decoding options.
 */
public final class RequestOptions {
    public final Uri uri;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean centerInside;
    public final boolean purgeable;
    public final Bitmap.Config preferredConfig;

    public RequestOptions(Uri uri, int targetWidth, int targetHeight, boolean centerInside,
                          boolean purgeable, Bitmap.Config preferredConfig) {
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerInside = centerInside;
        this.purgeable = purgeable;
        this.preferredConfig = preferredConfig;
    }

    /** A width or height of 0 means that side is free; both 0 means no resize. */
    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }

    /** Resized requests read the bounds first to pick the sample size. */
    public boolean needsBoundsDecode() {
        return hasSize();
    }
}
