/*
 * Serializes ShortArray through kotlinx.serialization's primitive array support: decoding reads
 * short elements one at a time into a growable ShortArrayBuilder, and encoding writes the first
 * size elements back with their indices.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(
    Short.serializer()
) {
    override fun empty(): ShortArray = ShortArray(0)

    override fun ShortArray.collectionSize(): Int = size

    override fun ShortArray.toBuilder(): ShortArrayBuilder = ShortArrayBuilder(this)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeShortElement(descriptor, index)
        // Capacity is ensured before writing because position may equal the buffer length; each
        // element lands at builder.position, whatever index was decoded.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun writeContent(encoder: FieldWriter, content: ShortArray, size: Int) {
        for (i in 0 until size) encoder.encodeShortElement(descriptor, i, content[i])
    }
}
