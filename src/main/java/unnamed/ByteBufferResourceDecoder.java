/*
 * Fits ByteBuffer input to the StreamDecoder contract, accepting every source and decoding it
 * through a Downsampler.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Decodes {@link ByteBuffer} sources by delegating to the underlying {@link Downsampler}.
 */

public class ByteBufferResourceDecoder implements StreamDecoder {
    public final Downsampler downsampler;

    public ByteBufferResourceDecoder(Downsampler downsampler) {
        this.downsampler = downsampler;
    }


    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options)
            throws IOException {
        // Any source that is not a ByteBuffer fails here with a ClassCastException.
        ByteBuffer buffer = (ByteBuffer) source;

        // The buffer is wrapped in a reader built from two of the downsampler's own fields before
        // the full decode call.
        ImageDecoder3.ByteBufferImageReader reader =
                new ImageDecoder3.ByteBufferImageReader(
                        buffer, downsampler.d, downsampler.c);
        return downsampler.decode(reader, width, height, options, Downsampler.k);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // Returns true for every source once the cast and null check pass; a non-ByteBuffer throws
        // a ClassCastException instead of returning false.
        ByteBuffer buffer = (ByteBuffer) source;
        Objects.requireNonNull(downsampler);
        return true;
    }
}
