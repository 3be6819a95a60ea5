/*
 * Serializes Char values as the primitive CHAR kind named kotlin.Char, passing each value straight
 * to the encoder's encodeChar and reading it back with the decoder's decodeChar.
 */
package unnamed

import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

@PublishedApi
internal object CharSerializer : KSerializer<Char> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "kotlin.Char",
        PrimitiveKind.CHAR
    )

    override fun serialize(
        encoder: Encoder,
        value: Char
    ) = encoder.encodeChar(value)

    override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()
}
