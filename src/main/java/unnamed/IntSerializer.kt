/*
 * Encodes and decodes a Kotlin Int directly as a primitive integer, under a descriptor named
 * kotlin.Int of kind INT.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Default serializer for [Int] type.
 */
@PublishedApi
internal object IntSerializer : ElementSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveDescriptor("kotlin.Int", ValueKind.INT)

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }

    override fun deserialize(decoder: Decoder): Int {
        return decoder.decodeInt()
    }
}
