package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Adapter look-up used by the generated JSON adapters: the adapter for a property's type, keyed by
 * the property name, with no qualifier annotations. A null result fails with the given message.
 */
object MoshiAdapterFactory {
    @JvmStatic
    fun <T> adapter(moshi: Moshi, type: Type, propertyName: String, message: String): JsonAdapter<T> =
        checkNotNull(moshi.adapter<T>(type, emptySet(), propertyName)) { message }

    @JvmStatic
    fun <T> adapterForProperty(moshi: Moshi, type: Type, propertyName: String, message: String): JsonAdapter<T> =
        adapter(moshi, type, propertyName, message)

    @JvmStatic
    fun <T> createAdapter(moshi: Moshi, type: Type, propertyName: String, message: String): JsonAdapter<T> =
        adapter(moshi, type, propertyName, message)

    @JvmStatic
    fun <T> create(moshi: Moshi, type: Type, propertyName: String, message: String): JsonAdapter<T> =
        adapter(moshi, type, propertyName, message)
}
