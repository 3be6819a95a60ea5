/*
 * Helpers for finding serializers. requireSerializer turns a failed resolveSerializer lookup for a
 * KType into a SerializationException that names the class. serializerOrNull checks the generated
 * serializer before the built-in map keyed by class.
 */
package unnamed

import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.SerializationException

object SerializerLookup {

    @JvmStatic
    fun SerializerRegistry.requireSerializer(type: KType): ElementSerializer<*> {
        val serializer = resolveSerializer(type, true)
        if (serializer == null) {
            val kClass = type.toKClass()
            throw SerializationException("Serializer for class '${kClass.simpleName}' is not found.\nMark the class as @Serializable or provide the serializer explicitly.")
        }
        return serializer
    }

    @JvmStatic
    fun KClass<*>.serializerOrNull(): ElementSerializer<*>? =
        findGenerated() ?: builtinSerializersByClass[this]

    // No-op
    @JvmStatic
    fun skipSeeker(seeker: BinarySearchSeeker.TimestampSeeker) {
    }
}
