/*
 * Serializes BooleanArray values one element at a time through the PrimitiveArraySerializer base.
 * Writing sends each of the first size entries under its index. Reading appends each decoded value
 * to a growable BooleanArrayBuilder.
 */
package unnamed

import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object BooleanArraySerializer :
    PrimitiveArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(BooleanSerialDescriptor) {

    override fun empty() = BooleanArray(0)

    override fun BooleanArray.collectionSize(): Int = size

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder = BooleanArrayBuilder(this)

    override fun readElement(
        decoder: FieldReader,
        index: Int,
        builder: BooleanArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.readBoolean(descriptor, index)
        // Room is reserved before the store, so writing at buffer[size] stays in bounds; size++
        // then points at the next free slot.
        builder.ensureCapacity()
        builder.buffer[builder.size++] = value
    }

    override fun writeContent(
        encoder: FieldWriter,
        content: BooleanArray,
        size: Int
    ) {
        for (index in 0 until size) {
            encoder.writeBoolean(descriptor, index, content[index])
        }
    }
}
