/*
 * Writes the byte data behind a GIF drawable to a file and reports whether the write succeeded,
 * and reports CacheSource.SOURCE as its cache source. It also keeps a process-wide one-time flag:
 * markInitialized returns true only to the first caller.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class ByteBufferFileEncoder2 implements TypedSource {
    public static boolean initialized = false;

    @Override
    @NonNull
    public CacheSource createSubscription(@NonNull Options options) {
        return CacheSource.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Object resource, @NonNull File file, @NonNull Options options) {
        boolean success = false;
        // The resource must be a Resource that holds a GifDrawable, or the casts throw
        // ClassCastException.
        GifDrawable drawable = (GifDrawable) ((Resource) resource).get();
        try {
            // asReadOnlyBuffer gives a view with its own position and limit over the same bytes,
            // so writing it out does not move the decoder's buffer position.
            ByteBufferUtils.writeToFile(drawable.state.frameLoader.decoder.getData().asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
        }
        // Any IOException while writing yields false instead of propagating.
        return success;
    }

    public static synchronized boolean markInitialized() {
        boolean isFirst = false;
        synchronized (ByteBufferFileEncoder2.class) {
            // Only the first call sees false here and flips the flag, so exactly one caller gets
            // true.
            if (!initialized) {
                initialized = true;
                isFirst = true;
            }
        }
        return isFirst;
    }
}
