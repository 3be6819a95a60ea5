/*
 * Serializes Kotlin's UShort as an inline value over a Short. Encoding reinterprets the 16 bits as
 * a signed Short and decoding converts them back, so the bit pattern survives the round trip.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

@ExperimentalUnsignedTypes
@PublishedApi
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object UShortSerializer : KSerializer<UShort> {
    /**
     * The descriptor names kotlin.UShort but carries Short's primitive kind, and both methods pass
     * it to encodeInline and decodeInline.
     */
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor("kotlin.UShort", Short.serializer())

    override fun serialize(encoder: Encoder, value: UShort) {
        // For example, 65535u is written as the Short -1, and decoding -1 with toUShort gives
        // 65535u again.
        encoder.encodeInline(descriptor).encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort {
        return decoder.decodeInline(descriptor).decodeShort().toUShort()
    }
}
