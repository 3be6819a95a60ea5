package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * What one image load asks for, collected by ImageRequest2 and frozen into a RequestOptions when
 * the load starts.
 */
public final class RequestData {

    private RequestData() {
    }

    public static final class Builder {
        public Uri uri;
        public int resourceId;
        public int targetWidth;
        public int targetHeight;
        public boolean centerCrop;
        public boolean centerInside;
        public boolean onlyScaleDown;
        public float rotationDegrees;
        public boolean purgeable;
        public Bitmap.Config config;
        public List<Transformation> transformations;

        public Builder(Uri uri, int resourceId) {
            this.uri = uri;
            this.resourceId = resourceId;
        }

        /** False when neither a uri nor a resource was given: the load then only shows the placeholder. */
        public boolean hasImage() {
            return uri != null || resourceId != 0;
        }

        public boolean hasSize() {
            return targetWidth != 0 || targetHeight != 0;
        }

        /** A size of 0 on one side keeps the aspect ratio of the other. */
        public Builder resize(int targetWidth, int targetHeight) {
            if (targetWidth < 0) {
                throw new IllegalArgumentException("Width must be positive number or 0.");
            }
            if (targetHeight < 0) {
                throw new IllegalArgumentException("Height must be positive number or 0.");
            }
            if (targetHeight == 0 && targetWidth == 0) {
                throw new IllegalArgumentException("At least one dimension has to be positive number.");
            }
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            return this;
        }

        public Builder centerCrop() {
            if (centerInside) {
                throw new IllegalStateException("Center crop can not be used after calling centerInside");
            }
            centerCrop = true;
            return this;
        }

        public Builder centerInside() {
            if (centerCrop) {
                throw new IllegalStateException("Center inside can not be used after calling centerCrop");
            }
            centerInside = true;
            return this;
        }

        public Builder onlyScaleDown() {
            if (targetHeight == 0 && targetWidth == 0) {
                throw new IllegalStateException("onlyScaleDown can not be applied without resize");
            }
            onlyScaleDown = true;
            return this;
        }

        public Builder rotate(float degrees) {
            rotationDegrees = degrees;
            return this;
        }

        public Builder config(@NonNull Bitmap.Config config) {
            this.config = config;
            return this;
        }

        /** Transformations run in the order they were added, after resize and crop. */
        public Builder transform(@NonNull Transformation transformation) {
            if (transformation == null) {
                throw new IllegalArgumentException("Transformation must not be null.");
            }
            if (transformation.key() == null) {
                throw new IllegalArgumentException("Transformation key must not be null.");
            }
            if (transformations == null) {
                transformations = new ArrayList<>(2);
            }
            transformations.add(transformation);
            return this;
        }

        public Builder addTransformation(@NonNull Transformation transformation) {
            return transform(transformation);
        }

        public RequestOptions build() {
            if (centerInside && centerCrop) {
                throw new IllegalStateException("Center crop and center inside can not be used together.");
            }
            if (centerCrop && !hasSize()) {
                throw new IllegalStateException("Center crop requires calling resize with positive width and height.");
            }
            if (centerInside && !hasSize()) {
                throw new IllegalStateException("Center inside requires calling resize with positive width and height.");
            }
            List<Transformation> list = transformations == null
                    ? new ArrayList<Transformation>(0) : new ArrayList<>(transformations);
            return new RequestOptions(uri, resourceId, targetWidth, targetHeight, centerCrop, centerInside,
                    onlyScaleDown, rotationDegrees, purgeable, config, list);
        }
    }
}
