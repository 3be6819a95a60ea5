/*
 * Fits DoubleArray into the shared primitive-array serializer, with DoubleSerializer describing
 * each element. Decoding appends elements one by one to a growable DoubleArrayBuilder, and
 * encoding writes them by index.
 */
package unnamed

import kotlinx.serialization.internal.DoubleArrayBuilder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.PrimitiveArraySerializer

import kotlin.PublishedApi

/**
 * Serializer for [DoubleArray] arrays.
 */
@PublishedApi
internal object DoubleArraySerializer :
    PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(DoubleSerializer) {
    override fun DoubleArray.collectionSize(): Int = size
    /**
     * The index is used only to decode the element, and checkIndex is ignored. Each value is
     * appended at the builder's position after ensureCapacity grows the buffer if needed, so
     * elements land in the order they are read.
     */
    override fun readElement(decoder: Decoder, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeDoubleElement(descriptor, index)
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }
    override fun emptyResult(): DoubleArray = DoubleArray(0)
    override fun DoubleArray.toBuilder(): DoubleArrayBuilder = DoubleArrayBuilder(this)
    /**
     * Writes only the first size elements, each under its own index.
     */
    override fun writeElement(encoder: StructWriter, content: DoubleArray, size: Int) {
        for (index in 0 until size) {
            encoder.encodeDoubleElement(descriptor, index, content[index])
        }
    }
}
