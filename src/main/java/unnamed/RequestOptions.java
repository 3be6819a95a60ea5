package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Transformation;

import java.util.Collections;
import java.util.List;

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
    /** A drawable resource to load instead of a uri (0: none). */
    public final int resourceId;
    public final boolean centerCrop;
    public final boolean onlyScaleDown;
    public final float rotationDegrees;
    public final List<Transformation> transformations;

    public RequestOptions(Uri uri, int targetWidth, int targetHeight, boolean centerInside,
                          boolean purgeable, Bitmap.Config preferredConfig) {
        this(uri, 0, targetWidth, targetHeight, false, centerInside, false, 0f, purgeable, preferredConfig,
                Collections.<Transformation>emptyList());
    }

    public RequestOptions(Uri uri, int resourceId, int targetWidth, int targetHeight, boolean centerCrop,
                          boolean centerInside, boolean onlyScaleDown, float rotationDegrees, boolean purgeable,
                          Bitmap.Config preferredConfig, List<Transformation> transformations) {
        this.resourceId = resourceId;
        this.centerCrop = centerCrop;
        this.onlyScaleDown = onlyScaleDown;
        this.rotationDegrees = rotationDegrees;
        this.transformations = transformations;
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

    /** Resize, crop or rotation is applied to the decoded bitmap with a matrix. */
    public boolean needsMatrixTransform() {
        return hasSize() || rotationDegrees != 0;
    }

    @Override
    public String toString() {
        return "Request{" + (resourceId != 0 ? "resource " + resourceId : String.valueOf(uri)) + '}';
    }
}
