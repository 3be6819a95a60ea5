/*
 * Image header parser that reads only the EXIF orientation, through the AndroidX ExifInterface. It
 * does not detect the image type, returning UNKNOWN for both streams and buffers. The buffer
 * variant wraps the buffer in a stream and reuses the stream variant.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

@RequiresApi(27)
public final class ExifOrientationParser implements ImageHeaderParser {

    @Override
    public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool arrayPool) throws IOException {
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // A missing orientation tag reads as ORIENTATION_NORMAL (1), so only an explicit
        // ORIENTATION_UNDEFINED (0) maps to -1.
        return orientation == ExifInterface.ORIENTATION_UNDEFINED ? -1 : orientation;
    }

    @NonNull
    @Override
    public ImageType getType(@NonNull final InputStream is) {
        return ImageType.UNKNOWN;
    }

    @NonNull
    @Override
    public ImageType getType(@NonNull final ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(@NonNull final ByteBuffer byteBuffer,
                              @NonNull final ArrayPool arrayPool) throws IOException {
        AtomicReference bufferRef = ByteBufferUtils.BUFFER_REF;
        return getOrientation(new ByteBufferUtils.ByteBufferStream(byteBuffer), arrayPool);
    }
}
