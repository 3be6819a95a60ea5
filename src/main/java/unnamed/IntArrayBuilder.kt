/*
 * Collects ints in a growable buffer seeded with existing data, and returns only the written part.
 */
package unnamed

@PublishedApi
internal class IntArrayBuilder(bufferWithData: IntArray) : PrimitiveArrayBuilder<IntArray>() {
    var buffer: IntArray = bufferWithData
    override var position = bufferWithData.size

    init { ensureCapacity(10) }

    override fun ensureCapacity(requested: Int) {
        val currentSize = buffer.size
        if (currentSize < requested) {
            // The new size is max(requested, double the current size): a buffer of size 4 asked
            // for 10 becomes 10.
            buffer = buffer.copyOf(requested.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun toResult(): IntArray {
        return buffer.copyOf(position)
    }
}
