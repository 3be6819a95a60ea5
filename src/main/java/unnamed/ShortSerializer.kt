/*
 * Serializes a Short by delegating straight to the encoder's and decoder's short primitives,
 * described as a primitive named kotlin.Short of short kind.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal object ShortSerializer: ElementSerializer<Short> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Short", PrimitiveSerialKind.ShortKind);

    override fun deserialize(decoder: Decoder): Short {
        return decoder.decodeShort();
    }

    override fun serialize(encoder: Encoder, value: Short) {
        encoder.encodeShort(value);
    }
}
