/*
 * Serializes an IntArray one element at a time. Decoding appends each decoded Int to a builder
 * buffer in order. Encoding writes the first size elements as indexed 32-bit ints.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object IntArraySerializer : PrimitiveArraySerializer<Int, IntArray, IntArrayBuilder>(Int.serializer()) {
    override fun size(collection: IntArray): Int = collection.size

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: IntArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.decodeIntElement(descriptor, index)
        builder.ensureCapacity()
        // Stores at the current position and then advances it, so elements keep their decode
        // order.
        builder.buffer[builder.position++] = value
    }

    override fun toBuilder(value: IntArray): IntArrayBuilder = IntArrayBuilder(value)
    override fun writeContent(encoder: FieldWriter, value: IntArray, size: Int) {
        for (i in 0 until size)
            encoder.writeInt32(descriptor, i, value[i])
    }
    override fun empty() = IntArray(0)
}
