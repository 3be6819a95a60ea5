/*
 * Serializes UByte values through a signed Byte while keeping the same bits, so 255 is converted
 * to Byte -1 and read back as 255.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@ExperimentalUnsignedTypes
@PublishedApi
internal object UByteSerializer : KSerializer<UByte> {
    override val descriptor: SerialDescriptor =
        xu2.a(
            "kotlin.UByte",
            qv.e(Byte.Companion),
        )

    override fun deserialize(decoder: i71): UByte =
        decoder.g(descriptor).E().toUByte()

    override fun serialize(encoder: qq1, value: UByte) =
        encoder.t(descriptor).g(value.toByte())
}
