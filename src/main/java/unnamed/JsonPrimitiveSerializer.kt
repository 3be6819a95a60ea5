/*
 * Serializes JsonPrimitive values through the JSON element tree. Decoding reads a whole element
 * and rejects anything that is not a primitive. Encoding picks one serializer for JsonNull and
 * another for all other primitives.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

import kotlin.PublishedApi
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

@PublishedApi
internal class JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR

    override fun deserialize(decoder: i71): JsonPrimitive {
        val result: JsonElement = v63.b(decoder).u()
        // Objects and arrays are rejected here, and the element's text is passed along.
        if (result !is JsonPrimitive) throw cd1.f(-1, "Unexpected JSON element, expected JsonPrimitive, had ${result::class}", result.toString())
        return result
    }

    override fun serialize(encoder: qq1, value: JsonPrimitive) {
        v63.a(encoder)
        // JsonNull has to be matched first because it is itself a JsonPrimitive.
        when (value) {
            is JsonNull -> encoder.A(c73.a, JsonNull)
            else -> encoder.A(z63.a, value as y63)
        }
    }

    companion object {
        @JvmField
        val instance = JsonPrimitiveSerializer()

        @JvmField
        val DESCRIPTOR: SerialDescriptor = ze5.c("kotlinx.serialization.json.JsonPrimitive", hu4.i.a, arrayOf<SerialDescriptor>(), null, 8)
    }
}
