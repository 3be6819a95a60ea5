/*
 * Builds an inline class descriptor with the given name whose sole child is primitiveSerializer;
 * the wrapped serializer only answers childSerializers and throws IllegalStateException for
 * serialize, deserialize and descriptor.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

fun <T> createDescriptor(name: String, primitiveSerializer: ElementSerializer<T>): SerialDescriptor {
    return InlineClassDescriptor(name, object : TypedSerializer<T> {
        override fun serialize(encoder: Encoder, value: T) {
            throw IllegalStateException("unsupported")
        }

        override fun deserialize(decoder: Decoder): T {
            throw IllegalStateException("unsupported")
        }

        override fun childSerializers(): Array<ElementSerializer<*>> = arrayOf(primitiveSerializer)

        override val descriptor: SerialDescriptor
            get() = throw IllegalStateException("unsupported")
    })
}
