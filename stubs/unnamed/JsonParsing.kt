// Stand-in for the Zoho SalesIQ Mobilisten SDK's JSON reading helper (the SDK is not served): a stored JSON text read
// back into its type with the SDK's Gson.
package unnamed

import com.google.gson.Gson

/** This JSON text as a [T]; null for null or blank text, or text that is no [T]. */
inline fun <reified T> String?.fromJson(gson: Gson): T? =
    if (isNullOrBlank()) null else runCatching { gson.fromJson(this, T::class.java) }.getOrNull()
