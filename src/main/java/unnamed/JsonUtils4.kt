/*
 * Casts the x1 value's forJsonPut result to JSONObject and returns its text.
 */
package unnamed

import bo.app.x1

import org.json.JSONObject

object JsonUtils4 {
    @JvmStatic
    fun toJsonString(value: x1): String {
        return (value.forJsonPut() as JSONObject).toString()
    }
}
