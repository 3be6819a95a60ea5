/*
 * Extracts a numeric error code from a JSON response body.
 */
package unnamed

import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object JsonErrorCodeParser {

    // Returns the integer "code" of the response's "error" object, or -1 if there is none.
    @JvmStatic
    @Throws(JSONException::class)
    fun parseErrorCode(body: String): Int {
        var errObj: JSONObject? = null
        // An empty body gives -1 without parsing, while a non-empty body that is not a JSON object
        // throws JSONException.
        if (body.isNotEmpty()) {
            val jsonBlob = JSONObject(body)
            if (jsonBlob.has("error") && !jsonBlob.isNull("error") && jsonBlob.get("error") is JSONObject) {
                errObj = jsonBlob.getJSONObject("error")
            }
        }
        // {"error":{"code":42}} gives 42, but {"error":"x"} or {"error":{"code":"42"}} give -1,
        // since the code must be an Int.
        return if (errObj != null && errObj.has("code") && !errObj.isNull("code") && errObj.get("code") is Int) {
            errObj.getInt("code")
        } else -1
    }
}
