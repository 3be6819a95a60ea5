/*
 * Room data-access interface for the messages table, with lookups and observable streams keyed by
 * chat id, acknowledgement key, conversation id or r_chat_id, plus inserts, single-column updates
 * and deletes. Many lookups OR together clauses of the form ":x IS NOT NULL AND col = :x", so a
 * row matches when any non-null key matches, and a null key is never compared. The transactional
 * default methods build on the generated ones: upsertMessages pairs insertIgnoring with
 * getMessageById and insertOrReplace. deleteTriggerChatInvites reads through observeMessages, maps
 * the rows to domain messages and deletes them one by one through deleteMessage. Several reads
 * keep only rows whose is_typing is NULL or 1.
 */
package unnamed

import android.app.Application
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Dao
interface MessageDao2 {

    // Inserts each message; when it already exists, the stored times, read flag and typing flag are merged into it before replacing
    @Transaction
    suspend fun upsertMessages(messages: List<MessageEntity>) {
        // Messages are handled one at a time in list order, so a later duplicate in the same list
        // is merged against the row the earlier one just wrote.
        for (msg in messages) {
            // insertIgnoring returns -1 when the IGNORE strategy skipped the row because of a
            // conflict, and otherwise returns the new row id.
            val rowId = insertIgnoring(msg)
            if (rowId == -1L) {
                // If the conflicting row cannot be found by chat id or acknowledgement key plus
                // message id, the incoming message is dropped without being written.
                val existing = getMessageById(msg.chatId, msg.acknowledgementKey, msg.messageId) ?: continue
                // A positive stored client time wins over the incoming one, so the message keeps
                // its original position. For example, stored 100 and incoming 200 gives a stored
                // client time of 100; a stored 0 takes the incoming 200.
                val timeToKeep = if (existing.time.clientTime > 0) msg.time.copy(clientTime = existing.time.clientTime) else msg.time
                val mergedPreviousDateTime = if (existing.time.previousMessageTime > 0) timeToKeep.copy(previousMessageTime = existing.time.previousMessageTime) else timeToKeep
                // The read flag can only move from false or null to true here, never back.
                val readStatusToKeep = if (existing.readStatus == true) true else msg.readStatus
                // Any non-null stored typing flag wins, including false, so an incoming true
                // cannot revive a row already marked as not typing.
                val typingStatus = if (existing.isTyping != null) existing.isTyping else msg.isTyping
                insertOrReplace(msg.copy(time = mergedPreviousDateTime, readStatus = readStatusToKeep, isTyping = typingStatus))
            }
        }
    }

    /**
     * Writes both messages in one transaction. A message whose flag is true is
     * updated, otherwise it is inserted, replacing any existing row.
     *
     * @return Always true.
     */
    @Transaction
    suspend fun upsertMessagePairs(updatePair: Pair<MessageEntity, Boolean>, typingPair: Pair<MessageEntity, Boolean>): Boolean {
        // updateMessage matches on the primary key and its row count is ignored, so an update
        // whose row is missing writes nothing and still reaches return true.
        if (updatePair.second) {
            updateMessage(updatePair.first)
        } else {
            insertOrReplace(updatePair.first)
        }

        if (typingPair.second) {
            updateMessage(typingPair.first)
        } else {
            insertOrReplace(typingPair.first)
        }

        return true
    }

    // ------------------------
    // READ Queries
    // ------------------------

    @Query("SELECT * FROM messages WHERE ((:chatId IS NOT NULL AND chat_id = :chatId) OR (:acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey)) AND (is_typing IS NULL OR is_typing = 1) ORDER BY client_time DESC LIMIT 24")
    suspend fun getRecentMessages(chatId: String?, acknowledgementKey: String?): List<MessageEntity?>?

    @Query("SELECT * FROM messages WHERE (chat_id = :chatId OR acknowledgement_key = :acknowledgementKey) AND (is_typing IS NULL OR is_typing = 1) ORDER BY client_time DESC")
    fun observeMessages(chatId: String?, acknowledgementKey: String?): Flow<List<MessageEntity>>

    /**
     * When both chatId and acknowledgementKey are null, no row can match, and the result is null.
     */
    @Query("SELECT * FROM messages WHERE ((:chatId IS NOT NULL AND chat_id = :chatId) OR (:acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey)) AND message_id = :messageId")
    suspend fun getMessageById(chatId: String?, acknowledgementKey: String?, messageId: String?): MessageEntity?

    @Query("SELECT COUNT(*) FROM MESSAGES WHERE chat_id = :chatId AND message_type = :messageType")
    suspend fun countMessagesByType(chatId: String?, messageType: String?): Int

    /**
     * Ascending client time, unlike the descending order of the other message lists, so the oldest
     * message of the type comes first.
     */
    @Query("SELECT * FROM messages WHERE ((:chatId IS NOT NULL AND chat_id = :chatId) OR (:acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey)) AND message_type = :type ORDER BY client_time ASC")
    fun observeMessagesByType(chatId: String?, acknowledgementKey: String?, type: String?): Flow<List<MessageEntity?>?>?

    @Query("SELECT * FROM messages WHERE ((:chatId IS NOT NULL AND chat_id = :chatId) OR (:conversationId IS NOT NULL AND conversation_id = :conversationId) OR (:rChatId IS NOT NULL AND r_chat_id = :rChatId)) AND " + "((:messageUID IS NOT NULL AND message_uid = :messageUID) OR (:messageId IS NOT NULL AND message_id = :messageId))")
    suspend fun findMessage(chatId: String?, conversationId: String?, rChatId: String?, messageUID: String?, messageId: String?): MessageEntity?

    @RawQuery
    @Transaction
    suspend fun getRawMessage(query: SupportSQLiteQuery?): MessageEntity?

    @RawQuery(observedEntities = [MessageEntity::class])
    @Transaction
    suspend fun getRawMessages(query: SupportSQLiteQuery?): List<MessageEntity?>?

    @Query("SELECT * FROM messages WHERE client_time IN (SELECT MAX(client_time) FROM messages WHERE is_typing IS NULL GROUP BY chat_id)")
    fun observeLatestMessages(): Flow<List<MessageEntity?>?>?

    @RawQuery(observedEntities = [MessageEntity::class])
    @Transaction
    suspend fun runRawStatement(query: SupportSQLiteQuery?): Int

    /**
     * The Int is read from the result of the caller-built SQL. What it means depends entirely on
     * the statement passed in.
     */
    @RawQuery(observedEntities = [MessageEntity::class])
    @Transaction
    suspend fun runRawStatementForCount(query: SupportSQLiteQuery?): Int

    @RawQuery(observedEntities = [MessageEntity::class])
    @Transaction
    suspend fun runRawStatementForRows(query: SupportSQLiteQuery?): Int

    /**
     * The sender must start with "LD" or "b" (LIKE ignores ASCII case, so "ld" and "B" also match)
     * or consist only of digits. For example, "12345" matches, "12a" fails the NOT GLOB test, and
     * an empty sender is excluded.
     */
    @Query("SELECT * FROM messages WHERE :chatId IS NOT NULL AND chat_id = :chatId AND (is_typing IS NULL OR is_typing = 1) AND (sender LIKE 'LD%' OR sender LIKE 'b%' OR (sender <> '' AND sender NOT GLOB '*[^0-9]*')) ORDER BY client_time DESC LIMIT 1")
    suspend fun getLatestSentMessage(chatId: String?): MessageEntity?

    @Query("SELECT * FROM messages WHERE :acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey AND (is_typing IS NULL OR is_typing = 1) AND (sender LIKE 'LD%' OR sender LIKE 'b%' OR (sender <> '' AND sender NOT GLOB '*[^0-9]*')) ORDER BY client_time DESC LIMIT 1")
    suspend fun getLatestSenderMessageByAcknowledgementKey(acknowledgementKey: String?): MessageEntity?

    @Query("SELECT * FROM messages WHERE client_time IN (SELECT MAX(client_time) FROM messages GROUP BY chat_id)")
    suspend fun getLatestMessagePerChat(): List<MessageEntity?>?

    @Query("SELECT * FROM messages WHERE :chatId IS NOT NULL AND chat_id = :chatId ORDER BY client_time DESC LIMIT 1")
    suspend fun getLatestByChatId(chatId: String?): MessageEntity?

    @Query("SELECT * FROM messages WHERE :acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey ORDER BY client_time DESC LIMIT 1")
    suspend fun getLatestByAcknowledgementKey(acknowledgementKey: String?): MessageEntity?

    @Query("SELECT * FROM messages WHERE :acknowledgementKey IS NOT NULL AND acknowledgement_key = :acknowledgementKey ORDER BY client_time DESC")
    suspend fun getMessagesByAcknowledgementKey(acknowledgementKey: String?): List<MessageEntity?>?

    // ------------------------
    // INSERT / UPSERT
    // ------------------------

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(message: MessageEntity?): Long

    /**
     * upsertMessages relies on the -1 this returns on conflict to choose its merge path.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoring(message: MessageEntity?): Long

    // Update / Delete
    // ------------------------

    @Update
    suspend fun updateMessage(message: MessageEntity?): Int

    /**
     * Rows are matched by equality, so a null chatId or messageId deletes nothing.
     */
    @Query("DELETE FROM messages WHERE chat_id = :chatId AND message_id = :messageId")
    suspend fun deleteMessage(chatId: String?, messageId: String?)

    @Query("DELETE FROM messages WHERE chat_id = :chatId")
    suspend fun deleteByChatId(chatId: String?)

    /**
     * The comparison is strict, so a message whose client time equals the cutoff is kept.
     */
    @Query("DELETE FROM messages WHERE chat_id = :chatId AND client_time < :time")
    suspend fun deleteBeforeTime(chatId: String?, time: Long)

    @Query("DELETE FROM messages WHERE chat_id = :chatId AND message_type = :messageType")
    suspend fun deleteByMessageType(chatId: String?, messageType: String?)

    /**
     * Matches on acknowledgement key alone, without a chat id, so it reaches rows not yet given a
     * chat id.
     */
    @Query("UPDATE messages SET status = :status WHERE acknowledgement_key = :acknowledgementKey AND message_type = :messageType")
    suspend fun updateStatusByAcknowledgementKey(acknowledgementKey: String?, messageType: String?, status: Int): Int

    @Query("UPDATE messages SET status = :status WHERE :chatId IS NOT NULL AND chat_id = :chatId AND message_id = :messageId")
    suspend fun updateStatusByMessageId(chatId: String?, messageId: String?, status: Int): Int

    /**
     * All three identifiers are overwritten together, and a null argument clears that column on
     * every row with the key.
     */
    @Query("UPDATE messages SET conversation_id = :conversationId, chat_id = :chatId, r_chat_id = :rChatId WHERE acknowledgement_key = :acknowledgementKey")
    suspend fun updateIdentifiers(conversationId: String?, chatId: String?, rChatId: String?, acknowledgementKey: String?): Int

    /**
     * A row qualifies by its UID or by a server time at or before the cutoff, inclusive.
     * updateReadStatusByChatBeforeTime uses a strict comparison instead.
     */
    @Query("UPDATE messages SET read_status = :isRead WHERE ((:chatId IS NOT NULL AND chat_id = :chatId) OR (:conversationId IS NOT NULL AND conversation_id = :conversationId)) AND status = :status AND (message_uid = :messageUId OR server_time <= :time)")
    suspend fun updateReadStatusBeforeTime(chatId: String?, conversationId: String?, messageUId: String?, time: Long, isRead: Boolean, status: Int): Int

    @Query("UPDATE messages SET read_status = :isRead WHERE chat_id = :chatId AND status = :status AND server_time < :time")
    suspend fun updateReadStatusByChatBeforeTime(chatId: String?, time: Long, isRead: Boolean, status: Int): Int

    @Query("UPDATE messages SET status = :status WHERE conversation_id = :conversationId AND message_type = :messageType")
    suspend fun updateStatusByConversation(conversationId: String?, messageType: String?, status: Int): Int

    /**
     * Rows are matched by r_chat_id and sender, not by chat_id.
     */
    @Query("UPDATE messages SET display_name = :displayName WHERE r_chat_id = :wmsChatId AND sender = :sender")
    suspend fun updateDisplayName(displayName: String?, wmsChatId: String?, sender: String?)

    /**
     * Passing null clears the flag, and the reads that accept "is_typing IS NULL" then show the
     * row again.
     */
    @Query("UPDATE messages SET is_typing = :status WHERE chat_id = :chatId AND message_id = :messageId")
    suspend fun updateTypingStatus(chatId: String?, messageId: String?, status: Boolean?): Int

    /**
     * Moves every row of the old chat id to the new one. A null previousChatId matches nothing.
     */
    @Query("UPDATE messages SET chat_id = :chatId WHERE chat_id = :previousChatId")
    suspend fun updateChatId(chatId: String?, previousChatId: String?): Int

    @Query("UPDATE messages SET r_chat_id = :wmsChatId WHERE chat_id = :previousChatId")
    suspend fun updateRChatId(wmsChatId: String?, previousChatId: String?): Int

    @Query("UPDATE messages SET responded_message = :respondedMessage WHERE chat_id = :chatId AND message_id = :messageId")
    suspend fun updateRespondedMessage(respondedMessage: String?, chatId: String?, messageId: String?): Int

    @Query("UPDATE messages SET extras = :extras WHERE chat_id = :chatId AND message_id = :messageId")
    suspend fun updateExtras(extras: String?, chatId: String?, messageId: String?): Int

    // ------------------------
    // Transactions
    // ------------------------
    @Transaction
    suspend fun deleteTriggerChatInvites(chatId: String?, acknowledgementKey: String?) {
        // firstOrNull takes only the first emission of the Flow, the rows present now, and stops
        // collecting. Rows with is_typing = 0 are excluded by that query, so they are never
        // considered for deletion.
        val messageEntities = observeMessages(chatId, acknowledgementKey).firstOrNull()
            ?: return
        // The !! throws a NullPointerException inside the transaction when the init provider has
        // no application instance, and no row is then deleted.
        val application: Application = MobilistenInitProvider.getApplicationInstance()!!
        val listMessages: List<Message> = MessageMapper.toMessages(
            messageEntities,
            application,
            MessageSource.DATABASE,
            false,
            null
        )
        val messagesToDelete = ArrayList<Message>()
        for (m in listMessages) {
            // Both conditions are required: the chat id must be exactly "trigger_temp_chid" and
            // the extras must flag a trigger chat invite. A null extras never matches.
            if (m.chatId == "trigger_temp_chid" && m.extras?.isTriggerChatInvite == true) {
                messagesToDelete.add(m)
            }
        }
        // Matches are collected first and deleted afterwards, so the list being mapped is never
        // changed during the scan.
        for (m in messagesToDelete) {
            // The mapped message's id is passed as the message_id key, together with its chat id.
            deleteMessage(m.chatId, m.id)
        }
    }

    // True when the implementation's count query returns exactly one
    suspend fun checkExists(chatId: String?, acknowledgementKey: String?): Boolean {
        // The cast throws ClassCastException if this interface is backed by any instance other
        // than MessageDao2_Impl.
        return (this as MessageDao2_Impl).existsForChat(chatId, acknowledgementKey) == 1
    }

}
