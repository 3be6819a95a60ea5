/*
 * Serializes and deserializes a JsonObject by checking the encoder or decoder first, then
 * delegating to a map serializer with string keys and JsonElementSerializer values. Its descriptor
 * copies that map descriptor but reports JsonObject's own serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.json.JsonObject

@PublishedApi
internal object JsonObjectSerializer : SerializationStrategyApi<JsonObject> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun serialize(encoder: ValueEncoder, value: JsonObject) {
        encoder.verifyJsonEncoder()
        mapSerializer(String.stringSerializer(), JsonElementSerializer).serialize(encoder, value)
    }

    override fun deserialize(decoder: ValueDecoder): JsonObject {
        decoder.verifyJsonDecoder()
        return JsonObject(mapSerializer(String.stringSerializer(), JsonElementSerializer).deserialize(decoder))
    }

    /**
     * Every descriptor member except serialName comes from the map descriptor, so the structure
     * matches a string-keyed map.
     */
    object JsonObjectDescriptor : SerialDescriptor by mapSerializer(String.stringSerializer(), JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }
}
