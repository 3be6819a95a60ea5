/*
 * Maps Kotlin primitive and primitive-array classes to their serialization entries and adds a
 * String helper that uppercases the first character.
 */
package unnamed

import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.LongArraySerializer
import kotlinx.serialization.internal.UnitSerializer

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

internal object PrimitiveSerializers {

    /**
     * A class that is not listed gives null from a map lookup, so callers must handle the missing
     * case.
     */
    val serializersByClass: Map<KClass<*>, KSerializer<*>> = mapOf(
        String::class to StringSerializer,
        Char::class to CharSerializer,
        CharArray::class to CharArraySerializer,
        Double::class to DoubleSerializer,
        DoubleArray::class to DoubleArraySerializer,
        Float::class to FloatSerialDescriptor,
        FloatArray::class to FloatArraySerializer,
        Long::class to LongSerializer,
        LongArray::class to LongArraySerializer,
        Int::class to IntSerializer,
        IntArray::class to IntArraySerializer,
        Short::class to ShortSerializer,
        ShortArray::class to ShortArraySerializer,
        Byte::class to SerialDescriptors,
        ByteArray::class to ByteArraySerializer,
        Boolean::class to BooleanSerialDescriptor,
        BooleanArray::class to BooleanArraySerializer,
        Unit::class to UnitSerializer
    )
}

/**
 * Makes the first letter of the string uppercased.
 */
internal fun String.capitalize(): String {
    // Only a lowercase first character is title-cased and the rest is copied unchanged. For
    // example, "hello" becomes "Hello", "aBC" becomes "ABC", "Hello" is unchanged and an empty
    // string is returned as is.
    return if (isNotEmpty()) {
        StringBuilder()
            .append(if (this[0].isLowerCase()) this[0].titlecase() else this[0].toString())
            .append(this.substring(1))
            .toString()
    } else this
}
