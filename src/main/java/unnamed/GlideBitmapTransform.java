/*
 * Applies a bitmap transformation to a GIF. The wrapped transformation runs on the first frame,
 * and then the wrapped transformation and the transformed first frame are handed to the drawable's
 * frame loader. Digest, equality and hash all come from the wrapped transformation, so two
 * wrappers around equal transformations compare equal.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

public class GlideBitmapTransform implements ImageTransformation<GifDrawable> {

  public final ImageTransformation<Bitmap> delegate;

  public GlideBitmapTransform(ImageTransformation<Bitmap> wrapped) {
    this.delegate = Objects.requireNonNull(wrapped, "Argument must not be null");
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    delegate.updateDigest(messageDigest);
  }

  @NonNull
  @Override
  public Resource<GifDrawable> transform(@NonNull final Context context, @NonNull final Resource<GifDrawable> resource, final int targetWidth,
                                          final int targetHeight) {
    final GifDrawable resourceGif = resource.get();

    BitmapPool2 bitmapPool = com.bumptech.glide.a.b(context).c;
    Bitmap firstFrame = resourceGif.getFirstFrame();

    BitmapResource bitmapResource = new BitmapResource(firstFrame, bitmapPool);
    Resource<Bitmap> transformed = delegate.transform(context, bitmapResource, targetWidth, targetHeight);

    // The temporary first-frame resource is recycled only when the delegate returned a different
    // resource. When the delegate returned the same one, that resource is still read on the next
    // line.
    if (!bitmapResource.equals(transformed)) {
      bitmapResource.recycle();
    }

    Bitmap bitmap = transformed.get();
    resourceGif.state.frameLoader.setFrameTransformation(delegate, bitmap);

    // The GIF resource itself is returned unchanged; the transformation reaches it only through
    // the frame loader.
    return resource;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GlideBitmapTransform) {
      GlideBitmapTransform other = (GlideBitmapTransform) o;
      return delegate.equals(other.delegate);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return delegate.hashCode();
  }
}
