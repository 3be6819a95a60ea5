/*
 * Thin wrappers expose the built-in kotlinx.serialization serializers for primitives, lists and
 * maps, plus a helper that makes a serializer nullable without wrapping it twice.
 */
package unnamed

import com.google.android.exoplayer2.source.MediaPeriod
import java.util.Collections
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

fun String.Companion.stringSerializer(): KSerializer<String> = String.serializer()

/**
 * Ignores both the receiver and the argument and always returns the shared immutable empty list.
 */
fun MediaPeriod.emptyPeriodList(list: List<*>): List<Any> = Collections.emptyList()

fun Int.Companion.intSerializer(): KSerializer<Int> = Int.serializer()

fun Short.Companion.shortSerializer(): KSerializer<Short> = Short.serializer()

fun Byte.Companion.byteSerializer(): KSerializer<Byte> = Byte.serializer()

fun Long.Companion.longSerializer(): KSerializer<Long> = Long.serializer()

fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)

fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> = MapSerializer(keySerializer, valueSerializer)

/**
 * A serializer whose descriptor already reports nullable is returned as it is, only cast, so
 * calling this twice wraps it just once.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KSerializer<T>.asNullable(): KSerializer<T?> = when (descriptor.isNullable) {
    false -> nullable
    true -> this as KSerializer<T?>
}
