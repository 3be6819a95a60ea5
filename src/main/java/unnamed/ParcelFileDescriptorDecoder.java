/*
 * Decodes images from a ParcelFileDescriptor by passing it to the supplied downsampler. handles
 * refuses very large descriptors on two device makers and requires rewinder support. decode wraps
 * the descriptor in a file-descriptor reader that shares the downsampler's array pool and
 * rewinder.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import java.io.IOException;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class ParcelFileDescriptorDecoder implements Converter<ParcelFileDescriptor> {
  public final Downsampler downsampler;

  public ParcelFileDescriptorDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(
      @NonNull ParcelFileDescriptor source, @NonNull DecodeOptions DecodeOptions)
      throws IOException {
    // On Huawei and Honor devices, descriptors larger than 512 MiB are not handled.
    boolean withinSizeLimit =
        !("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER))
        || source.getStatSize() <= 536870912L;
    // Both checks must pass, so even a small descriptor is refused when rewinding is unsupported.
    return withinSizeLimit && ParcelFileDescriptorRewinder.isSupported();
  }

  @Nullable
  @Override
  public Resource decode(
      @NonNull ParcelFileDescriptor source, int width, int height,
          @NonNull DecodeOptions DecodeOptions)
      throws IOException {
    // Passes the requested width and height through unchanged, with the downsampler's default
    // callbacks.
    return downsampler.decode(
        new ImageSource.FileDescriptorImageReader(source, downsampler.arrayPool, downsampler.rewinder),
        width,
        height,
        DecodeOptions,
        Downsampler.DEFAULT_CALLBACKS);
  }
}
