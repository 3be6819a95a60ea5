/*
 * Reads SYNC_TIME for a chat from the first matching SIQ_CONVERSATIONS row. Errors inside the
 * query, a missing row and a null column are all logged or ignored and give success(null). Only a
 * throw outside that inner try gives a failure.
 */
package unnamed

import android.database.Cursor
import com.zoho.livechat.android.utils.LiveChatUtil

fun syncTimeQuery(chatId: String): Result<Long?> {
    return try{
        var syncTime: Long? = null
        var query: Cursor? = null
        try {
            query = com.zoho.livechat.android.provider.a.executeRawQuery("SELECT * FROM SIQ_CONVERSATIONS WHERE CHATID = ?",
                                                      arrayOf(chatId))
            if(query?.moveToFirst() == true) {
                val columnIndex = query!!.getColumnIndexOrThrow("SYNC_TIME")
                if(!query.isNull(columnIndex)) {
                    syncTime = query.getLong(columnIndex)
                }
            }
        } catch(th: Throwable) {
            LiveChatUtil.log(th)
        }
        // The cursor is closed whether or not the inner block threw.
        query?.close()
        Result.success(value = syncTime)
    } catch(th: Throwable) {
        Result.failure(exception = th)
    }
}
