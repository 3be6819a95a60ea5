package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The element as a string: a primitive's value, null for JSON null, else its JSON text. */
fun JsonElement.getStringValue(): String? = when {
    isJsonNull -> null
    isJsonPrimitive -> asString
    else -> toString()
}

/** The element as an object, or null when it is none. */
fun JsonElement?.toJsonObject(): JsonObject? = if (this != null && isJsonObject) asJsonObject else null

/** The element as an int: a number (or numeric string) primitive's value, else 0. */
fun JsonElement?.toInt(): Int =
    if (this != null && isJsonPrimitive) runCatching { asInt }.getOrDefault(0) else 0

/** JSON text parsed into an object; null for null, blank, invalid or non-object text. */
fun String?.parseJsonObject(): JsonObject? =
    if (isNullOrBlank()) null else runCatching { DataModule.jsonParser.parse(this).toJsonObject() }.getOrNull()

/** The value, or 0 when there is none. */
val Int?.intOrZero: Int
    get() = this ?: 0
