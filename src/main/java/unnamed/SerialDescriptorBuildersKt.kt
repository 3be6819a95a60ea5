/*
 * Builds serialization descriptors and decodes polymorphic JSON. The builders check the name, run
 * the caller's block, and size the descriptor from the element names it collected.
 * decodePolymorphicValue reads a whole JSON object and picks the discriminator key. It then
 * resolves the concrete serializer from that key's value and passes everything on to
 * decodePolymorphic.
 */
package unnamed

import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

inline fun createSerialDescriptor(
    serialName: String,
    typeParameters: Array<SerialDescriptor>,
    builderAction: ClassSerialDescriptorBuilder.() -> Unit
): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    val sdBuilder = ClassSerialDescriptorBuilder(serialName)
    sdBuilder.builderAction()
    // The element count equals the number of names the block added, so two element calls give a
    // two-element CLASS descriptor.
    return SerialDescriptorImpl(serialName, StructureKind.CLASS, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
}

public inline fun buildSerialDescriptor(
    serialName: String,
    kind: SerialKind,
    vararg typeParameters: SerialDescriptor,
    builder: ClassSerialDescriptorBuilder.() -> Unit = {}
): SerialDescriptor {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    // The CLASS kind is refused here, so class descriptors must come from a dedicated builder such
    // as createSerialDescriptor.
    require(kind != StructureKind.CLASS) {
        "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"
    }
    val sdBuilder = ClassSerialDescriptorBuilder(serialName)
    sdBuilder.builder()
    return SerialDescriptorImpl(serialName, kind, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
}

/**
 * Returns the class discriminator declared by a [JsonDiscriminator] annotation on this descriptor,
 * or the one from the JSON configuration if there is none.
 */
internal fun SerialDescriptor.getClassDiscriminator(json: Json): String {
    // The first JsonDiscriminator annotation found wins, and the configured default applies only
    // when there is none.
    for (annotation in annotations) {
        if (annotation is JsonDiscriminator) return annotation.discriminator
    }
    return json.configuration.classDiscriminator
}

@Suppress("UNCHECKED_CAST")
internal fun JsonDecoder.decodePolymorphicValue(deserializer: DeserializationStrategy<*>): Any? {
    // Non-polymorphic deserializers, and all deserializers while array polymorphism is on, decode
    // directly and skip the discriminator lookup.
    if (deserializer !is AbstractPolymorphicSerializer<*> || json.configuration.useArrayPolymorphism) {
        return deserializer.deserialize(this)
    }
    val jsonTree = decodeJsonElement()
    val descriptor = deserializer.descriptor
    if (jsonTree !is JsonObject) {
        throw JsonDecodingException(
            -1,
            "Expected ${JsonObject::class} as the serialized body of ${descriptor.serialName}, but had ${jsonTree::class}"
        )
    }
    val discriminator = deserializer.descriptor.getClassDiscriminator(json)
    // With the discriminator "type", {"type":"circle","r":1} yields "circle". A missing key yields
    // null, and an object value throws.
    val type = jsonTree[discriminator]?.let { element ->
        val primitive = element as? JsonPrimitive
            ?: throw IllegalArgumentException("Element ${element::class} is not a JsonPrimitive")
        primitive.content
    }
    // A null type is still passed to the lookup. If nothing resolves, the error names the missing
    // or unmatched discriminator and includes the whole tree.
    val actualSerializer = deserializer.findPolymorphicSerializerOrNull(this, type)
        ?: throw JsonDecodingException(
            -1,
            "Polymorphic serializer was not found for " +
                if (type == null) "missing class discriminator ('null')" else "class discriminator '$type'",
            jsonTree.toString()
        )
    return decodePolymorphic(json, discriminator, jsonTree, actualSerializer)
}

/**
 * Returns an independent copy of the same length, so writes to either array leave the other
 * unchanged.
 */
fun cloneFloatArray(matrix: FloatArray): FloatArray {
    return matrix.copyOf()
}
