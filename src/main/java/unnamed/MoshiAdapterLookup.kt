package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Same look-up as [MoshiAdapterFactory.adapter], under the name one generated adapter uses. */
object MoshiAdapterLookup {
    @JvmStatic
    fun <T> adapter(moshi: Moshi, type: Type, propertyName: String, message: String): JsonAdapter<T> =
        MoshiAdapterFactory.adapter(moshi, type, propertyName, message)
}
