/*
 * Writes a ByteBuffer resource to a target file and passes resources through unchanged; INSTANCE
 * is a shared instance with no state.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferFileEncoder implements FileValidator, Transcoder {
    public static final ByteBufferFileEncoder INSTANCE = new ByteBufferFileEncoder();

    @Override
    public boolean isValid(@NonNull Object resource, @NonNull File target, @NonNull Options options) {
        ByteBuffer omFile0 = (ByteBuffer) resource;
        try {
            // A successful write returns true; an IOException from the write returns false instead
            // of propagating.
            ByteBufferUtils.toFile(omFile0, target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    @Nullable
    public Resource transform(@NonNull Resource omFile, @NonNull Options options) {
        return omFile;
    }
}
