// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversation store helper (com.zoho.livechat.android.provider.a; the SDK is not served): chats are kept on the device, as objects through LiveChatUtil's store and as rows of an SQLite database (SIQ_CONVERSATIONS, SIQ_PUSH_NOTIFICATIONS) that the SDK's queries read.
package com.zoho.livechat.android.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

object a {
    private class Store(context: Context) : SQLiteOpenHelper(context, "siq_mobilisten.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE ${b.a.TABLE} (_id INTEGER PRIMARY KEY AUTOINCREMENT, CONVID TEXT, CHATID TEXT UNIQUE, " +
                    "VISITORID TEXT, VISITID TEXT, RCHATID TEXT, STATUS INTEGER, UNREAD_COUNT INTEGER DEFAULT 0, " +
                    "ATTENDER_NAME TEXT, ATTENDER_ID TEXT, ATTENDER_EMAIL TEXT, DEPTID TEXT, DEPARTMENT_NAME TEXT, " +
                    "QUESTION TEXT, DRAFT TEXT, LASTMSGTIME INTEGER, INTIME INTEGER, SYNC_TIME INTEGER, " +
                    "QUEUE_POSITION INTEGER, TIMER_START_TIME INTEGER, TIMER_END_TIME INTEGER, " +
                    "WAITING_TIMER_START_TIME INTEGER)"
            )
            db.execSQL(
                "CREATE TABLE ${b.c.TABLE} (_id INTEGER PRIMARY KEY AUTOINCREMENT, CHATID TEXT, SENDER TEXT, " +
                    "DNAME TEXT, TYPE TEXT, GROUPID TEXT, TIMEUUID TEXT, MESSAGE TEXT, TARGETLINK TEXT, " +
                    "IMAGEPATH TEXT, TIME INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    private var store: Store? = null

    /** The store's database, opened on first use with the SDK's application. */
    @JvmStatic
    @Synchronized
    fun database(): SQLiteDatabase {
        val current = store ?: Store(
            MobilistenInitProvider.a() ?: throw IllegalStateException("Mobilisten is not initialised")
        ).also { store = it }
        return current.writableDatabase
    }

    /** The table a content URI of [b] names, or null for another URI. */
    @JvmStatic
    fun table(uri: Uri): String? = when (uri.lastPathSegment) {
        b.a.TABLE -> b.a.TABLE
        b.c.TABLE -> b.c.TABLE
        else -> null
    }

    /** Saves [chat] (its current fields) as the stored conversation of its chid; null is skipped. */
    @JvmStatic
    fun syncConversation(chat: SalesIQChat?) {
        if (chat != null) {
            LiveChatUtil.saveChat(chat)
            if (chat.chid != null) {
                runCatching {
                    val values = ContentValues().apply {
                        put("CONVID", chat.convID)
                        put("CHATID", chat.chid)
                        put("VISITORID", chat.visitorid)
                        put("VISITID", chat.visitid)
                        put("RCHATID", chat.rchatid)
                        put("STATUS", chat.status)
                        put("UNREAD_COUNT", chat.unreadCount)
                        put("ATTENDER_NAME", chat.attenderName)
                        put("ATTENDER_ID", chat.attenderid)
                        put("ATTENDER_EMAIL", chat.attenderEmail)
                        put("DEPTID", chat.deptid)
                        put("DEPARTMENT_NAME", chat.departmentName)
                        put("QUESTION", chat.question)
                        put("LASTMSGTIME", chat.lastmsgtime)
                        put("INTIME", chat.intime)
                        put("QUEUE_POSITION", chat.queuePosition)
                        put("TIMER_START_TIME", chat.timerStartTime)
                        put("TIMER_END_TIME", chat.timerEndTime)
                        put("WAITING_TIMER_START_TIME", chat.waitingTimerStartTime)
                    }
                    val db = database()
                    if (db.update(b.a.TABLE, values, "CHATID = ?", arrayOf(chat.chid)) == 0) {
                        db.insert(b.a.TABLE, null, values)
                    }
                }.onFailure(LiveChatUtil::log)
            }
        }
    }

    /** Runs [sql] (its ? placeholders bound to [selectionArgs]) on the store; the caller closes the cursor. */
    @JvmStatic
    @JvmOverloads
    fun executeRawQuery(sql: String, selectionArgs: Array<out String?>? = null): Cursor {
        @Suppress("UNCHECKED_CAST")
        return database().rawQuery(sql, selectionArgs as Array<String>?)
    }

    /** Deletes the rows of the table [uri] names that match [selection]; null deletes them all. */
    @JvmStatic
    fun delete(resolver: ContentResolver?, uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        val table = table(uri) ?: return 0
        // The deleted conversations leave LiveChatUtil's chat store too.
        val chats = if (table == b.a.TABLE) chats(selection, selectionArgs) else emptyList()
        @Suppress("UNCHECKED_CAST")
        return runCatching { database().delete(table, selection, selectionArgs as Array<String>?) }
            .onFailure(LiveChatUtil::log).getOrDefault(0)
            .also { rows -> if (rows > 0) chats.forEach { LiveChatUtil.deleteChat(it.chid) } }
    }

    /** The stored chats of the conversation rows that match [selection] (all rows for null), by CHATID or CONVID. */
    private fun chats(selection: String?, selectionArgs: Array<out String?>?): List<SalesIQChat> = runCatching {
        val where = selection?.let { " WHERE $it" } ?: ""
        executeRawQuery("SELECT CHATID, CONVID FROM ${b.a.TABLE}$where", selectionArgs).use { cursor ->
            val chats = ArrayList<SalesIQChat>()
            while (cursor.moveToNext()) {
                (LiveChatUtil.getChat(cursor.getString(0)) ?: LiveChatUtil.getChatFromConvID(cursor.getString(1)))?.let(chats::add)
            }
            chats
        }
    }.onFailure(LiveChatUtil::log).getOrDefault(emptyList())

    /**
     * Updates the rows of the table [uri] names that match [selection] with [values]; the updated conversations'
     * chats in LiveChatUtil's chat store take the same values (ids, status, unread count, department, queue).
     */
    @JvmStatic
    fun update(uri: Uri, values: ContentValues, selection: String?, selectionArgs: Array<out String?>?): Int {
        val table = table(uri) ?: return 0
        val chats = if (table == b.a.TABLE) chats(selection, selectionArgs) else emptyList()
        @Suppress("UNCHECKED_CAST")
        val rows = database().update(table, values, selection, selectionArgs as Array<String>?)
        if (rows > 0) {
            for (chat in chats) {
                if (values.containsKey("CHATID")) {
                    LiveChatUtil.deleteChat(chat.chid)
                    chat.chid = values.getAsString("CHATID")
                }
                values.getAsString("RCHATID")?.let { chat.rchatid = it }
                values.getAsString("VISITORID")?.let { chat.visitorid = it }
                values.getAsString("VISITID")?.let { chat.visitid = it }
                values.getAsString("DEPTID")?.let { chat.deptid = it }
                values.getAsInteger("STATUS")?.let { chat.status = it }
                values.getAsInteger("UNREAD_COUNT")?.let { chat.unreadCount = it }
                values.getAsInteger("QUEUE_POSITION")?.let { chat.queuePosition = it }
                values.getAsLong("WAITING_TIMER_START_TIME")?.let { chat.waitingTimerStartTime = it }
                LiveChatUtil.saveChat(chat)
            }
        }
        return rows
    }

    /** Keeps one received push notification (chat message or campaign) in SIQ_PUSH_NOTIFICATIONS. */
    @JvmStatic
    fun insertPushNotification(
        resolver: ContentResolver?,
        chatId: String?,
        sender: String?,
        displayName: String?,
        type: b.b,
        groupId: String?,
        timeUuid: String?,
        message: String?,
        targetLink: String?,
        imagePath: String?,
        time: Long?
    ) {
        val values = ContentValues().apply {
            put("CHATID", chatId)
            put("SENDER", sender)
            put("DNAME", displayName)
            put("TYPE", type.name)
            put("GROUPID", groupId)
            put("TIMEUUID", timeUuid)
            put("MESSAGE", message)
            put("TARGETLINK", targetLink)
            put("IMAGEPATH", imagePath)
            put("TIME", time)
        }
        runCatching { database().insert(b.c.TABLE, null, values) }.onFailure(LiveChatUtil::log)
    }
}
