/*
 * Serializes ByteArray values one byte element at a time through kotlinx.serialization's primitive
 * array support, with ByteArrayBuilder collecting the decoded bytes.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object ByteArraySerializer :
    PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(Byte.serializer()) {
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.decodeByteElement(descriptor, index)
        // Capacity is grown before the write so that the post-incremented position always indexes
        // inside buffer.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun toBuilder(content: ByteArray): ByteArrayBuilder = ByteArrayBuilder(content)
    override fun empty(): ByteArray = ByteArray(0)
    override fun getSize(content: ByteArray): Int = content.size
    override fun writeContent(encoder: FieldWriter, content: ByteArray, size: Int) {
        // Only the first size bytes are written, each under its own index in order.
        for (i in 0 until size) encoder.writeByte(descriptor, i, content[i])
    }
}
