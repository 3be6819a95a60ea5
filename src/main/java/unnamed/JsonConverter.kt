/*
 * Converts recursively between org.json values and plain Kotlin maps and lists. fromJson turns
 * objects into insertion-ordered maps, arrays into lists, BigDecimal into Double and
 * JSONObject.NULL into null. toJson turns maps and lists back into JSONObject and JSONArray. The
 * two directions reach nested values through the map helpers.
 */
package unnamed

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

object JsonConverter {

    fun fromJson(value: Any?): Any? {
        return when (value) {
            null -> null
            is JSONObject -> jsonObjectToMap(value)
            is JSONArray -> {
                val out = ArrayList<Any?>(value.length())
                for (i in 0 until value.length()) {
                    out.add(fromJson(value[i]))
                }
                out
            }

            is BigDecimal -> value.toDouble()
            // JSONObject.NULL is not a JSONObject instance, so it reaches this equality branch
            // instead of the object branch above.
            JSONObject.NULL -> null
            else -> value
        }
    }

    fun toJson(value: Any?): Any? {
        return when (value) {
            null -> null
            is Map<*, *> -> mapToJsonObject(value)
            is List<*> -> {
                val array = JSONArray()
                value.forEach { item ->
                    array.put(toJson(item))
                }
                array
            }

            else -> value
        }
    }

    fun mapToJsonObject(map: Map<*, *>?): JSONObject? {
        if (map == null) return null
        val json = JSONObject()
        map.forEach { (key, value) ->
            val k = key as? String ?: return@forEach
            json.put(k, toJson(value))
        }
        return json
    }

    fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        jsonObject.keys().forEach { key ->
            map[key] = fromJson(jsonObject.get(key))
        }
        return map
    }

    fun jsonObjectToNestedMap(jsonObject: JSONObject): Map<String, Map<String, Any?>> {
        val map = LinkedHashMap<String, Map<String, Any?>>()
        jsonObject.keys().forEach { key ->
            val value = jsonObject.get(key)
            map[key] = when (value) {
                is JSONObject -> jsonObjectToMap(value)
                is JSONArray -> emptyMap()
                JSONObject.NULL -> emptyMap()
                else -> emptyMap()
            }
        }
        return map
    }
}
