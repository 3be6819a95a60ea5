/*
 * Decodes images from a ByteBuffer on API 28 and later by wrapping the buffer in an
 * ImageDecoder.Source and passing it to a BitmapDecoder with the requested size and options.
 */
package unnamed;

import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes a {@link ByteBuffer} through {@link ImageDecoder}. */
@RequiresApi(api = 28)
public final class ByteBufferImageDecoder implements StreamDecoder {

  public final BitmapDecoder decoder;

  public ByteBufferImageDecoder() {
    decoder = new BitmapDecoder();
  }

  /**
   * Accepts any input without looking at it; decode then casts the source to ByteBuffer, so any
   * other type fails there with ClassCastException.
   */
  @Override
  public boolean canDecode(@NonNull Object data, @NonNull Options options)
      throws IOException {
    return true;
  }

  @Override
  public Resource decode(@NonNull Object source, int width, int height,
      @NonNull Options options) throws IOException {
    ImageDecoder.Source decodeSource = ImageDecoder.createSource((ByteBuffer) source);
    return decoder.decode(decodeSource, width, height, options);
  }
}
