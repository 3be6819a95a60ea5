/*
 * Serializes UInt as an inline value over the Int primitive, keeping the same bits both ways, so
 * values above Int.MAX_VALUE are written as negative ints and read back intact: 4294967295u is
 * written as -1 and decodes to 4294967295u.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi

@PublishedApi
@ExperimentalUnsignedTypes
internal object UIntSerializer : ValueSerializer<UInt> {
    override val descriptor: SerialDescriptor =
        createDescriptor("kotlin.UInt", Int.primitiveSerializer())

    override fun serialize(encoder: ValueEncoder, value: UInt) {
        encoder.encodeInline(descriptor)
            .encodeInt(value.toInt())
    }

    override fun deserialize(decoder: ValueDecoder): UInt {
        return decoder.decodeInline(descriptor)
            .decodeInt().toUInt()
    }
}
