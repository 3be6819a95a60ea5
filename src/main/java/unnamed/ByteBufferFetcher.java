/*
 * Glide DataRewinder over a ByteBuffer. Rewinding moves the position back to zero so each reader
 * starts at the first byte, and the nested Factory wraps whatever ByteBuffer Glide passes to it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public DataRewinder<ByteBuffer> build(ByteBuffer byteBuffer) {
            return new ByteBufferFetcher(byteBuffer);
        }
    }

    /**
     * No resource is freed here.
     */
    @Override
    public void cleanup() {
    }

    /**
     * Returns the same buffer rather than a copy, so a reader's position changes persist until the
     * next rewindAndGet resets them to zero; the limit is not touched.
     */
    @Override
    @NonNull
    public ByteBuffer rewindAndGet() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public ByteBufferFetcher(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }
}
