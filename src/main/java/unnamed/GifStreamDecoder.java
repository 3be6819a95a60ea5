/*
 * Adapts a stream-based GIF decoder onto a ByteBuffer-based one. handles() accepts a source only
 * when the options do not disable animation and a header check over the parsers and array pool
 * yields the GIF image type. decode() then reads the whole InputStream into memory and passes the
 * wrapped bytes to the buffer decoder, with the same size and options.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class GifStreamDecoder implements StreamDecoder {
    public final ArrayPool arrayPool;
    public final StreamDecoder<ByteBuffer, GifDrawable> gifResourceDecoder;
    public final List<ImageHeaderParser> parsers;

    public GifStreamDecoder(List<ImageHeaderParser> parsers, StreamDecoder<ByteBuffer, GifDrawable> gifResourceDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifResourceDecoder = gifResourceDecoder;
        this.arrayPool = arrayPool;
    }

    /**
     * The source is copied in 16 KB chunks until read() returns -1. If reading throws, bytes stays
     * null and the method returns null instead of a resource, so callers get null rather than an
     * exception.
     */
    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        InputStream inputStream = (InputStream) source;
        byte[] bytes = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (IOException ignored) {
        }
        Resource<GifDrawable> resource = null;
        if (bytes != null) {
            resource = this.gifResourceDecoder.decode(ByteBuffer.wrap(bytes), width, height, options);
        }
        return resource;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        InputStream inputStream = (InputStream) source;
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue() && com.bumptech.glide.load.a.b(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
