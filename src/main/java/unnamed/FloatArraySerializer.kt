/*
 * Serializes FloatArray values one element at a time through the PrimitiveArraySerializer base.
 * Writing emits each of the first size entries under its index. Reading appends each decoded float
 * to a growable FloatArrayBuilder.
 */
package unnamed

import kotlinx.serialization.internal.FloatArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object FloatArraySerializer :
    PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(FloatSerialDescriptor) {

    override fun empty() = FloatArray(0)

    override fun FloatArray.collectionSize(): Int = size

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder(this)

    override fun readElement(
        decoder: FieldReader,
        index: Int,
        builder: FloatArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.readFloat(descriptor, index)
        // Capacity is ensured before indexing, so buffer[size] is a valid slot; the post-increment
        // then advances size by one.
        builder.ensureCapacity()
        builder.buffer[builder.size++] = value
    }

    override fun writeContent(
        encoder: FieldWriter,
        content: FloatArray,
        size: Int
    ) {
        for (index in 0 until size) {
            encoder.writeFloat(descriptor, index, content[index])
        }
    }
}
