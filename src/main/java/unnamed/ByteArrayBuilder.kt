/*
 * Growable byte buffer whose first position bytes hold data, and the given array counts as already
 * full. Growth takes max(required, double size), so a 3-byte start becomes 10 bytes at
 * construction.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.math.max

@PublishedApi
internal class ByteArrayBuilder(bufferWithData: ByteArray) : PrimitiveArrayBuilder<ByteArray>() {
    var position: Int = 0
        private set

    var buffer: ByteArray = bufferWithData
    init {
        position = buffer.size
        ensureCapacity(10)
    }

    override fun toArray(): ByteArray = buffer.copyOf(position)

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(
                max(requiredCapacity, buffer.size * 2)
            )
        }
    }

    override fun size() = position
}
