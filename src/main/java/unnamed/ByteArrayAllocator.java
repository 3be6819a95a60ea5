/*
 * Supplies byte buffers to a frame decoder listener, taking them from an optional pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hands out byte arrays, taken from the ArrayPool when one is set.
 */
public final class ByteArrayAllocator implements FrameDecoder.Listener {
    public final BitmapPool allocator;

    @Nullable
    public final ArrayPool pool;

    public ByteArrayAllocator(BitmapPool allocator, @Nullable ArrayPool pool) {
        this.allocator = allocator;
        this.pool = pool;
    }

    @NonNull
    @Override
    public byte[] allocate(int size) {
        // Without a pool, each call returns a new array of exactly size bytes; otherwise the
        // request goes to pool.f keyed by the byte[] type.
        if (pool == null) {
            return new byte[size];
        }
        return pool.f(size, byte[].class);
    }
}
