/*
 * Base for image request handlers. Subclasses decide whether they canDecode a request and load it
 * into a Result2 that carries either a decoded Bitmap or a raw Source. Static helpers build
 * BitmapFactory.Options from RequestOptions and derive inSampleSize from target and source sizes.
 * By default there are zero retries and shouldRetry is false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Objects;

import okio.Source;

public abstract class ImageDecoder2
{
    /**
     * When the source exceeds the target on either axis, the ratio on each axis is floored, and a
     * zero target dimension means only the other axis counts. With both targets set, centerInside
     * takes the larger ratio, otherwise the smaller. Example: a 4000x3000 source and a 1000x1000
     * target give ratios 4 and 3, so 4 with centerInside and 3 without.
     */
    public static void calculateInSampleSize(final int targetWidth, final int targetHeight, final int width, final int height, final BitmapFactory.Options options, final RequestOptions requestOptions) {
        int sampleSize;
        if (height > targetHeight || width > targetWidth) {
            if (targetHeight == 0) {
                sampleSize = (int)Math.floor(width / (float)targetWidth);
            }
            else if (targetWidth == 0) {
                sampleSize = (int)Math.floor(height / (float)targetHeight);
            }
            else {
                final int heightRatio = (int)Math.floor(height / (float)targetHeight);
                final int widthRatio = (int)Math.floor(width / (float)targetWidth);
                sampleSize = ((requestOptions.centerInside) ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio));
            }
        }
        else {
            sampleSize = 1;
        }
        // Clearing inJustDecodeBounds lets the same Options object serve the full decode after a
        // bounds-only pass.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
    
    /**
     * The source size is the outWidth and outHeight left in the options by a prior bounds-only
     * decode.
     */
    public static void calculateInSampleSizeForBounds(final int targetWidth, final int targetHeight, final BitmapFactory.Options options, final RequestOptions requestOptions) {
        calculateInSampleSize(targetWidth, targetHeight, options.outWidth, options.outHeight, options, requestOptions);
    }
    
    /**
     * Returns null when no bounds pass, preferred config or purgeable flag is needed, so callers
     * must accept null Options. Otherwise purgeable sets both inPurgeable and inInputShareable.
     */
    public static BitmapFactory.Options createBitmapOptions(final RequestOptions requestOptions) {
        final boolean justBounds = requestOptions.needsBoundsDecode();
        final boolean hasConfig = requestOptions.preferredConfig != null;
        final boolean purgeable = requestOptions.purgeable;
        BitmapFactory.Options options;
        if (justBounds || hasConfig || purgeable) {
            (options = new BitmapFactory.Options()).inJustDecodeBounds = justBounds;
            options.inInputShareable = purgeable;
            options.inPurgeable = purgeable;
            if (hasConfig) {
                options.inPreferredConfig = requestOptions.preferredConfig;
            }
        }
        else {
            options = null;
        }
        return options;
    }
    
    public abstract boolean canDecode(final RequestOptions p0);
    
    public int getRetryCount() {
        return 0;
    }
    
    @Nullable
    public abstract Result2 load(final RequestOptions p0, final int p1) throws IOException;
    
    public boolean shouldRetry(final boolean flag, final NetworkInfo networkInfo) {
        return false;
    }
    
    public static final class Result2
    {
        public final Bitmap bitmap;
        public final int exifRotation;
        public final ImageLoader3.LoadedFrom loadedFrom;
        public final Source source;
        
        public Result2(@NonNull final Source source, @NonNull final ImageLoader3.LoadedFrom loadedFrom) {
            this(null, Objects.requireNonNull(source, "source == null"), loadedFrom, 0);
        }
        
        public Result2(@Nullable final Bitmap bitmap, @Nullable final Source source, @NonNull final ImageLoader3.LoadedFrom loadedFrom, final int exifRotation) {
            // Exactly one of bitmap and source must be non-null; passing both or neither throws
            // AssertionError.
            if ((bitmap != null) == (source != null)) {
                throw new AssertionError();
            }
            this.bitmap = bitmap;
            this.source = source;
            this.loadedFrom = Objects.requireNonNull(loadedFrom, "loadedFrom == null");
            this.exifRotation = exifRotation;
        }
    }
}
