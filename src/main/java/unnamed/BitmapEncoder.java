package unnamed;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Encodes a bitmap resource to a file.
 */
public class BitmapEncoder implements TypedSource {
private static final String TAG = "BitmapEncoder";

  /**
   * A value between 0-100 that indicates the quality of the compressed image.
   *
   * @see Bitmap#compress(Bitmap.CompressFormat, int, OutputStream)
   */
  public static final Option<Integer> COMPRESSION_QUALITY =
      Option.withKeyAndValue(
          "com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionQuality", 90);
  /**
   * A {@link Bitmap.CompressFormat} to use when
   * compressing the bitmap. If no value is set, the format defaults to
   * {@link Bitmap.CompressFormat#PNG} for bitmaps with alpha and
   * {@link Bitmap.CompressFormat#JPEG} otherwise.
   */
  public static final Option<Bitmap.CompressFormat> COMPRESSION_FORMAT =
      Option.withKey("com.bumptech.glide.load.resource.bitmap.BitmapEncoder.CompressionFormat");

  @Nullable
  public final ArrayPool arrayPool;

  public BitmapEncoder(@NonNull ArrayPool arrayPool) {
    this.arrayPool = arrayPool;
  }

  @NonNull
  @Override
  public CacheSource createSubscription(@NonNull Options options) {
    return CacheSource.TRANSFORMED;
  }

  @Override
  public boolean encode(@NonNull Object resource, @NonNull File file, @NonNull Options options) {
    // The resource must wrap a Bitmap. Any other type fails here with a ClassCastException before
    // a file is opened.
    Bitmap bitmap = (Bitmap) ((Resource) resource).get();
    Bitmap.CompressFormat format = options.get(BitmapEncoder.COMPRESSION_FORMAT);
    // An explicit COMPRESSION_FORMAT always wins. Without it, bitmaps with alpha use PNG, because
    // JPEG cannot store transparency, and the rest use JPEG.
    if (format != null) {
      // Do nothing.
    } else if (bitmap.hasAlpha()) {
      format = Bitmap.CompressFormat.PNG;
    } else {
      format = Bitmap.CompressFormat.JPEG;
    }

    bitmap.getWidth();
    bitmap.getHeight();
    int marker = LogTime.marker;
    long start = SystemClock.elapsedRealtimeNanos();
    // This falls back to the option default of 90 when the caller sets no quality.
    int quality = options.get(BitmapEncoder.COMPRESSION_QUALITY);
    boolean success = false;
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
      // The pool is nullable. Without it, the bitmap is written straight to the file stream with
      // no buffering.
      if (arrayPool != null) {
        os = new BufferedPoolOutputStream(os, arrayPool);
      }
      bitmap.compress(format, quality, os);
      // Closing inside the try means a failed flush or close leaves success false. The finally
      // block closes again only as a cleanup when opening or compressing threw.
      os.close();
      success = true;
    } catch (IOException e) {
      // Failure is reported through the return value.
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
    }
    if (Log.isLoggable(BitmapEncoder.TAG, Log.VERBOSE)) {
      Objects.toString(format);
      Util.getBitmapByteSize(bitmap);
      LogTime.getElapsedMillis(start);
      Objects.toString(options.get(BitmapEncoder.COMPRESSION_FORMAT));
      bitmap.hasAlpha();
    }
    return success;
  }
}
