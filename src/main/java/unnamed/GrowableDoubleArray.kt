/*
 * Double buffer that can grow, with size counting the values in use. At construction the buffer
 * grows to at least 10 slots: a 3-value array becomes max(10, 6) = 10 slots while size stays 3.
 * toTrimmedArray copies back only those 3.
 */
package unnamed

import kotlin.math.max

@PublishedApi
internal class GrowableDoubleArray(
    bufferWithData: DoubleArray
) : GrowableArray<DoubleArray>() {

    @JvmField
    var buffer: DoubleArray = bufferWithData

    @JvmField
    var size: Int

    init {
        size = bufferWithData.size
        ensureCapacity(10)
    }

    override fun toTrimmedArray(): DoubleArray =
        buffer.copyOf(size)

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Growth at least doubles, so repeated small increases copy the buffer only a
            // logarithmic number of times.
            val newSize = max(requiredCapacity, buffer.size * 2)
            buffer = buffer.copyOf(newSize)
        }
    }

    override fun count(): Int =
        size
}
