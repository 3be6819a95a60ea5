/*
 * Holds a growable ShortArray whose filled length is position. toArray copies exactly that many
 * elements.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.ranges.coerceAtLeast

@PublishedApi
internal class ShortArrayBuilder(
    @JvmField
    public var buffer: ShortArray,
) : PrimitiveArrayBuilder<ShortArray>() {

    @JvmField
    public var position: Int = buffer.size

    init {
        // Ensures at least ten slots, even when the builder starts from an empty array.
        ensureCapacity(10)
    }

    override fun getSize(): Int = position

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the current size, so 10 slots that need 11 become 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun toArray(): ShortArray {
        return buffer.copyOf(this.position)
    }
}
