package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap as JPEG at quality 100.
 */
public class br implements Transcoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format;
    public final int quality;

    public br() {
        format = Bitmap.CompressFormat.JPEG;
        quality = 100;
    }

    @Nullable
    @Override
    public Resource2<byte[]> transcode(@NonNull final Resource2<Bitmap> toTranscode, @NonNull tg4 options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The source resource is recycled right after compressing, so its bitmap must not be used
        // afterwards.
        toTranscode.recycle();
        return new lw(os.toByteArray());
    }
}
