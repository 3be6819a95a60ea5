/*
 * Serializes CharArray values with kotlinx.serialization. Decoding appends each char element to a
 * CharArrayBuilder, and encoding writes the first size chars, one element per index.
 */
package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.CharArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer

@PublishedApi
internal object CharArraySerializer : PrimitiveArraySerializer<Char, CharArray, CharArrayBuilder>(CharSerializer) {
    override fun CharArray.collectionSize(): Int = size
    override fun CharArray.toBuilder(): CharArrayBuilder = CharArrayBuilder(this)
    override fun empty(): CharArray = CharArray(0)

    /**
     * Reads the char at index, stores it at the builder's current position and then advances the
     * position; checkIndex is not consulted.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: CharArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeCharElement(descriptor, index)
        // grow the buffer by one slot before appending
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun writeContent(encoder: ArrayWriter, content: CharArray, size: Int) {
        for (i in 0 until size) encoder.encodeCharElement(descriptor, i, content[i])
    }
}
