package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.zoho.livechat.android.utils.LiveChatUtil

/** JSON helpers of the live chat. */
object JsonUtil {
    /** [json] read as [type] with [gson]; null when it is null or does not convert (the error is logged). */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: JsonElement?, type: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            LiveChatUtil.log(e)
            null
        }
    }
}
