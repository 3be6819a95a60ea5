/*
 * Keeps one reusable ShortBuffer per name, allocating a larger direct buffer only when the cached
 * one is too small.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

class ShortBufferCache {

    val buffers = mutableMapOf<String, ShortBuffer>()

    fun obtainBuffer(name: String, maxItems: Int): ShortBuffer {

        var buffer = buffers[name]

        // Buffers never shrink: asking for 100 after 400 reuses the 400-capacity buffer with limit
        // 100.
        if (buffer == null || buffer.capacity() < maxItems) {
            // Direct buffer in native byte order
            buffer = ByteBuffer.allocateDirect(maxItems * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
        }

        buffer.clear()
        buffer.limit(maxItems)

        buffers[name] = buffer
        return buffer
    }
}
