/*
 * A growable boolean buffer seeded with the given array, all of whose elements count as already
 * filled.
 */
package unnamed

@PublishedApi
internal class BooleanArrayBuilder(
    bufferWithData: BooleanArray
) : PrimitiveArrayBuilder<BooleanArray>() {

    private var buffer: BooleanArray = bufferWithData
    private var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun toArray(): BooleanArray =
        buffer.copyOf(size)

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to double the size or to the requirement, whichever is larger: size 4 needing
            // 10 becomes 10.
            buffer = buffer.copyOf(buffer.size.times(2).coerceAtLeast(requiredCapacity))
        }
    }

    override fun getSize(): Int =
        size

}
