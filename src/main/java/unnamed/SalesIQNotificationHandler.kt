/*
 * Reads SalesIQ conversation data for notifications. getUnreadCount adds up UNREAD_COUNT over the
 * SIQ_CONVERSATIONS rows, and parseNotification turns a string map into an EndChatDetails, Chat or
 * VisitorHistory payload, or null. parseNotification takes its JSON either from the map's addInfo
 * entry or, when fromPayload is true, from the whole map serialized to JSON. It then resolves the
 * local SalesIQChat through chatCache to fill in visit and department fields. The companion's
 * shared chatCache, siteConfig and store are set up once, when the class is initialized.
 */
package unnamed

import android.database.Cursor
import android.database.DatabaseUtils
import com.google.gson.JsonObject
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.HashMap

class SalesIQNotificationHandler : NotificationSource {
    /**
     * The inner runCatching logs query errors and still returns what was summed so far, so a
     * failing query yields a success, such as 0. Only rows with a nonzero count are selected, so
     * rows holding 3 and 2 give 5.
     */
    override fun getUnreadCount(): ApiResult<Int> = runCatching {
        var count = 0
        var cursor: Cursor? = null
        runCatching {
            cursor = com.zoho.livechat.android.provider.a.executeRawQuery(
                "SELECT * FROM SIQ_CONVERSATIONS WHERE UNREAD_COUNT != 0"
            )
            while (cursor!!.moveToNext()) {
                count += cursor!!.getInt(cursor!!.getColumnIndexOrThrow("UNREAD_COUNT"))
            }
        }.onFailure(LiveChatUtil::log)
        // Closing happens after the inner block whether it succeeded or failed; cursor stays null
        // if executeRawQuery threw.
        cursor?.close()
        count
    }.toApiResult()

    override suspend fun parseNotification(
        payloadMap: Map<String, String>,
        fromPayload: Boolean
    ): ApiResult<SalesIQNotificationPayload?> {
        // addInfo is read from the caller's map before the copy is made.
        val addInfo = payloadMap["addInfo"]

        @Suppress("NAME_SHADOWING")
        val payloadMap = HashMap<String, String>(payloadMap)
        // When fromPayload is true this check is skipped, and any map is parsed.
        if ((NotificationChecker.isSalesIqNotification(payloadMap)
                .not()) && !fromPayload
        ) {
            val exception = Throwable("Not a SalesIQ Notification")
            LiveChatUtil.log(exception)
            return ApiResult(
                ApiResult.ParseError(
                    message = exception.message?.trim(),
                    code = -1,
                    throwable = exception
                )
            )
        }

        var addInfoJson: JsonObject? = null

        var chat: SalesIQChat? = run {
            // When fromPayload is false and addInfo is missing, chat is null and addInfoJson stays
            // null, so the payload below is null and the result is ApiResult(null).
            if (addInfo == null && !fromPayload)
                return@run null
            var chat: SalesIQChat? = null
            if (fromPayload) {
                // The map is serialized before "uid" is added, so addInfoJson has no uid entry;
                // uid reaches the payload only through payloadMap.
                addInfoJson = DataModule.jsonParser.parse(DataModule.gson.toJson(payloadMap)).toJsonObject()
                payloadMap.put("uid", LiveChatUtil.getAnnonID())

                // Only chid values starting with "LD" are looked up in the database; for example
                // "LD123" triggers the query, while "123" is used as it is.
                val chatId = payloadMap["chid"].let {
                    if ((it?.startsWith("LD") == true)) it else null
                }

                val chId = if (null != chatId) {
                    // sqlEscapeString wraps the id in quotes and escapes any quotes inside it
                    // before it is joined into the SQL.
                    val query = "SELECT * FROM SIQ_CONVERSATIONS WHERE RCHATID = " +
                        DatabaseUtils.sqlEscapeString(chatId)
                    var ch: String? = null
                    var cursor: Cursor? = null
                    runCatching {
                        cursor = com.zoho.livechat.android.provider.a.executeRawQuery(query)
                        ch = if (cursor!!.moveToFirst()) cursor!!.getString(cursor!!.getColumnIndex("CHATID")) else null
                    }.onFailure(LiveChatUtil::log)
                    cursor?.close()
                    // Falls back to the raw chid when no row matches or the query failed.
                    ch ?: payloadMap["chid"]
                } else {
                    payloadMap["chid"]
                }

                chat = chatCache.getChat(chId)
                if (chat == null)
                    // When no chat is found by id, the lookup is tried again by
                    // acknowledgement_key.
                    chat = chatCache.getChatByAcknowledgementKey(payloadMap["acknowledgement_key"])
            } else {
                val addInfoJsonObject = DataModule.jsonParser.parse("$addInfo").toJsonObject()
                addInfoJson = addInfoJsonObject
                // Uses the chid string from the addInfo JSON, or null when parsing returned null
                // or the key is missing.
                chat = chatCache.getChat(addInfoJsonObject?.get("chid").let { if (addInfoJsonObject != null && it != null) it.getStringValue() else null })
            }
            if (chat == null) null else chat
        }
        val siteId = siteConfig.getSiteId()

        // Requires "msg" in the map itself, not in the JSON; without it, or without JSON, the
        // payload is null.
        val payload = if (addInfoJson == null || payloadMap["msg"] == null) {
            null
        } else {
            val groupId = addInfoJson!!.get("groupid")?.getStringValue()
            // These comparisons ignore case, and a null groupId equals neither value, so it falls
            // into this first branch.
            when {
                !groupId.equals("siq_vh", true) && !groupId.equals(
                    "siq_customer",
                    true
                ) -> {
                    // This match is case-sensitive: "siq_endchat" yields EndChatDetails, while any
                    // other value, including null or "SIQ_ENDCHAT", yields Chat.
                    when (groupId) {
                        "siq_endchat" -> {
                            // The visit id comes from the chat when it has one, otherwise from the
                            // JSON chid.
                            SalesIQNotificationPayload.EndChatDetails(
                                payloadMap["msg"],
                                payloadMap["uid"],
                                (chat?.takeUnless { it.visitid == null }?.visitid)
                                    ?: addInfoJson!!.get("chid")?.getStringValue(),
                                addInfoJson!!.get("title")?.getStringValue(),
                                chat?.takeUnless { it.deptid == null }
                                    ?.let {
                                        SalesIQNotificationPayload.EndChatDetails.Department(
                                            it.deptid,
                                            it.departmentName
                                        )
                                    }
                            )
                        }
                        else -> {
                            // Every "%" is replaced with "_", so "a%b" becomes "a_b".
                            val lastMessageGuid =
                                addInfoJson!!.get("lmsguid")?.getStringValue()
                                    ?.replace("%", "_")
                            val messageGuid =
                                addInfoJson!!.get("msguid")?.getStringValue()
                                    ?.replace("%", "_")
                            // Keeps the last "_" segment and removes its first "b": "x_b42" gives
                            // "42", and "x_4b2" gives "42".
                            val senderId =
                                addInfoJson!!.get("sender")?.getStringValue()
                                    ?.split("_")?.lastOrNull()?.replaceFirst("b", "", false)
                            // The message text prefers rmsg over msg and is HTML-unescaped.
                            SalesIQNotificationPayload.Chat(
                                LiveChatUtil.unescapeHtml(
                                    (addInfoJson!!.get("rmsg") ?: addInfoJson!!.get("msg"))
                                        ?.getStringValue()
                                ),
                                payloadMap["uid"],
                                (chat?.takeIf { !(it.visitid?.startsWith("0") ?: false) }?.visitid?.takeIf { !it.startsWith("0") })
                                    ?: addInfoJson!!.get("chid")?.getStringValue()
                                        ?.takeIf { !it.startsWith("LD") }
                                    ?: chat?.chid?.takeUnless { it.contains("temp") }
                                    ?: chat?.convID,
                                addInfoJson!!.get("dname")
                                    ?.getStringValue(),
                                lastMessageGuid,
                                messageGuid,
                                senderId,
                                addInfoJson!!.get("dname")
                                    ?.getStringValue(),
                                chat?.takeUnless { it.deptid == null }
                                    ?.let {
                                        SalesIQNotificationPayload.Chat.Department(
                                            it.deptid,
                                            it.departmentName
                                        )
                                    })
                        }
                    }
                }
                else -> {
                    // For siq_customer the imgpath is used as it is. For siq_vh it is wrapped in a
                    // download URL under the site id, for example
                    // base/42/downloadsdkimg.ls?imgpath=p&downloadtype=sdkimage, or becomes null
                    // when no site id is set.
                    val imagePath = addInfoJson!!.get("imgpath")
                        ?.getStringValue()?.let {
                            if (groupId.equals("siq_customer", true)) {
                                it
                            } else if (siteId != null) {
                                ApiEndpoints.getBaseUrl()
                                    .plus("/$siteId/downloadsdkimg.ls?imgpath=$it&downloadtype=sdkimage")
                            } else {
                                null
                            }
                        }
                    SalesIQNotificationPayload.VisitorHistory(
                        imagePath,
                        addInfoJson!!.get("targetlink")
                            ?.getStringValue(),
                        addInfoJson!!.get("title")?.getStringValue(),
                        payloadMap["msg"],
                    )
                }
            }
        }
        return ApiResult(payload)
    }

    companion object {
        @JvmField
        var instance: SalesIQNotificationHandler? = null

        @JvmField
        val lock = Any()

        /**
         * Under SingletonHolder.lock, reuses SingletonHolder.instance or creates one and stores
         * it, so every reader gets the same holder.
         */
        @JvmField
        val store: SingletonHolder = synchronized(SingletonHolder.lock) {
            SingletonHolder.instance ?: SingletonHolder().also { SingletonHolder.instance = it }
        }

        @JvmField
        val chatCache = ChatUpdater.chatCache

        /**
         * Companion fields initialize in declaration order when the class is first initialized, so
         * this factory lookup runs then and not at each use.
         */
        @JvmField
        val siteConfig: StorageFactory =
            StorageFactory.getInstance(MobilistenInitProvider.a.a()!!)
    }
}
