/*
 * Serves the contents of a ByteBuffer to Android media APIs as random-access data. The size is the
 * buffer's limit, and each read moves the buffer's position to the requested offset before it
 * copies.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferMediaDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaDataSource(FrameDecoder.BufferInitializer initializer, ByteBuffer byteBuffer2) {
        this.buffer = byteBuffer2;
    }

    @Override
    public void close() {
    }

    @Override
    public long getSize() {
        return (long) this.buffer.limit();
    }

    @Override
    public int readAt(long position, byte[] dest, int offset, int size) {
        // Offsets at or past the limit report end of data with -1.
        if (position >= ((long) this.buffer.limit())) {
            return -1;
        }
        ((Buffer) this.buffer).position((int) position);
        // Each read is clipped to the bytes left after the position; for example, limit 100,
        // position 90 and size 20 copies 10 bytes.
        int min = Math.min(size, this.buffer.remaining());
        this.buffer.get(dest, offset, min);
        return min;
    }
}
