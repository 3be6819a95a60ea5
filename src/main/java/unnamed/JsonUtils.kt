/*
 * Reads typed values out of org.json objects with explicit handling of missing keys and JSON null,
 * and offers null checks and a kotlinx.serialization helper for polymorphic JSON. The required
 * getters throw JSONException on a missing or null key, while the optional ones fall back to
 * false, null or a default. Trimming, where asked, happens before any emptiness test.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

import org.json.JSONException
import org.json.JSONObject

open class JsonUtils
{
  fun optBoolean(name: String, jsonObject: JSONObject): Boolean {
    // A missing key and JSON null both give false, since isNull covers both; a present non-boolean
    // value still makes getBoolean throw.
    return if (!jsonObject.isNull(name)) jsonObject.getBoolean(name) else false
  }
  
  fun getRequiredString(name: String, jsonObject: JSONObject, trim: Boolean): String {
    if (!jsonObject.isNull(name)) {
      val value = jsonObject.getString(name)
      return if (trim) value.trim() else value
    }
    throw JSONException("Value bound to key $name cannot be null or key itself is missing")
  }
  
  fun getNonEmptyString(name: String, jsonObject: JSONObject, trim: Boolean): String {
    if (!jsonObject.isNull(name)) {
      val value = jsonObject.getString(name)
      val result = if (trim) value.trim() else value
      // With trim, a value of only spaces counts as empty: "  " becomes "" and is rejected.
      if (result.isNotEmpty()) return result
      throw JSONException("Value bound to key $name cannot be empty")
    }
    throw JSONException("Value bound to key $name cannot be null or key itself is missing")
  }
  
  fun optStringOrNull(name: String, jsonObject: JSONObject, trim: Boolean): String? {
    // isNull is true for a missing key as well, so both cases give null.
    if (jsonObject.isNull(name)) return null
    val value = jsonObject.getString(name)
    return if (trim) value.trim() else value
  }
  
  fun optString(name: String, jsonObject: JSONObject, defaultValue: String?, trim: Boolean): String? {
    // Returns defaultValue when the key is absent or bound to JSON null.
    return if (jsonObject.has(name) && !jsonObject.isNull(name)) {
      val value = jsonObject.getString(name)
      if (trim) value.trim() else value
    } else defaultValue
  }
  
  fun hasValue(jsonObject: JSONObject, name: String) = jsonObject.has(name) && !jsonObject.isNull(name)
  
  companion object {
    
    @JvmStatic
    fun check(value: Any?, type: Class<*>) {
      // Throws IllegalStateException naming the type's canonical name, e.g. "java.lang.String must
      // be set".
      if (value == null) {
        throw IllegalStateException("${type.canonicalName} must be set")
      }
    }

    /** The same check, under the name the component builders call it by. */
    @JvmStatic
    fun checkNotNull(value: Any?, type: Class<*>) = check(value, type)
    
    @JvmStatic
    fun <T> Json.decodePolymorphic(
            discriminator: String,
            element: JsonObject,
            deserializer: DeserializationStrategy<T>
    ): T = decodeFromJsonElement(
        deserializer,
        // the discriminator key names the type only: the tree decoder skips it
        JsonObject(element.filterKeys { it != discriminator })
    )
  }
}
