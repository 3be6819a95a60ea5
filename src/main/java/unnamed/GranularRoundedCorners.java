/*
 * Rounds each corner of a bitmap with its own radius. transform passes the pooled input to
 * roundedCorners, which paints the source through a shader into a rounded-rectangle path on a
 * cleared bitmap taken from the pool. updateDigest, equals and hashCode all depend on the four
 * radii, so instances with equal radii compare equal and feed the same bytes into cache keys.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

/** Crop the corners of the Bitmap to achieve a granular rounded corners effect. */
public final class GranularRoundedCorners extends BitmapResizer {
  /**
   * A fixed prefix fed into the digest, so these keys differ from those of other transformations
   * that have the same radius bytes.
   */
  public static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners".getBytes(DigestUpdatable.CHARSET);

  public final float topLeftRadius;
  public final float topRightRadius;
  public final float bottomRightRadius;
  public final float bottomLeftRadius;

  public GranularRoundedCorners(
      float topLeftRadius,
      float topRightRadius,
      float bottomRightRadius,
      float bottomLeftRadius
  ) {
    this.topLeftRadius = topLeftRadius;
    this.topRightRadius = topRightRadius;
    this.bottomRightRadius = bottomRightRadius;
    this.bottomLeftRadius = bottomLeftRadius;
  }

  @Override
  public Bitmap transform(
      @NonNull BitmapPool2 pool,
      @NonNull Bitmap toTransform,
      int outWidth,
      int outHeight
  ) {
    // The result keeps the prepared source's size; outWidth and outHeight are not passed on.
    return roundedCorners(
        pool,
        toTransform,
        topLeftRadius,
        topRightRadius,
        bottomRightRadius,
        bottomLeftRadius
    );
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);

    // Four floats at four bytes each fill the 16-byte buffer exactly, in top-left, top-right,
    // bottom-right, bottom-left order.
    byte[] radiusData = ByteBuffer.allocate(16)
        .putFloat(topLeftRadius)
        .putFloat(topRightRadius)
        .putFloat(bottomRightRadius)
        .putFloat(bottomLeftRadius)
        .array();
    messageDigest.update(radiusData);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GranularRoundedCorners) {
      GranularRoundedCorners other = (GranularRoundedCorners) o;
      // Floats are compared with ==, so every radius must match exactly.
      return topLeftRadius == other.topLeftRadius && topRightRadius == other.topRightRadius
          && bottomRightRadius == other.bottomRightRadius && bottomLeftRadius == other.bottomLeftRadius;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int result = Util.hashCode(topLeftRadius, 17) * 31 - 2013597734;
    result = Util.hashCode(topRightRadius, result);
    result = Util.hashCode(bottomRightRadius, result);
    return Util.hashCode(bottomLeftRadius, result);
  }

  private static Bitmap roundedCorners(
      @NonNull BitmapPool2 pool,
      @NonNull Bitmap inBitmap,
      float topLeftRadius,
      float topRightRadius,
      float bottomRightRadius,
      float bottomLeftRadius
  ) {
    Bitmap.Config config = TransformationUtils.resolveConfig(inBitmap);
    Bitmap squared = TransformationUtils.prepareSource(pool, inBitmap);
    Bitmap result = pool.get(squared.getWidth(), squared.getHeight(), config);

    result.setHasAlpha(true);

    BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setShader(shader);

    RectF rect = new RectF(0, 0, result.getWidth(), result.getHeight());

    Lock bitmapCanvasLock = TransformationUtils.CANVAS_LOCK;
    // Drawing happens while holding the shared canvas lock; the finally block releases the lock
    // even if drawing throws.
    bitmapCanvasLock.lock();
    try {
      Canvas canvas = new Canvas(result);
      // The bitmap from the pool is cleared first, so only the drawn shape stays visible.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

      Path path = new Path();
      // Each corner takes an x and a y radius, clockwise from top-left. For example, radii 8, 8,
      // 0, 0 give {8,8,8,8,0,0,0,0}, which rounds only the two top corners by 8 pixels.
      float[] radii = new float[] {
          topLeftRadius, topLeftRadius,
          topRightRadius, topRightRadius,
          bottomRightRadius, bottomRightRadius,
          bottomLeftRadius, bottomLeftRadius
      };
      path.addRoundRect(rect, radii, Path.Direction.CW);
      canvas.drawPath(path, paint);
      canvas.setBitmap(null);
    } finally {
      bitmapCanvasLock.unlock();
    }

    // If preparing produced a separate bitmap, that copy goes back to the pool; the input bitmap
    // itself is never put back here.
    if (!squared.equals(inBitmap)) {
      pool.put(squared);
    }

    return result;
  }
}
