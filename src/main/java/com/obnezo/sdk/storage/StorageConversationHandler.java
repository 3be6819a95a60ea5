/*
 * Stores conversations, their contacts, read-up-to markers, chat messages and attachments in
 * SQLite, and rebuilds Conversation and ChatMessage objects from the rows. Each entry method gets
 * the writable database from SqlStorageHandler and, for writes, usually wraps the work in a
 * transaction before calling private helpers that take the database and one shared ContentValues,
 * which the fill helpers clear before reuse. Conversation writes first try an update guarded by
 * modifiedon and insert only when that does not apply, then rewrite the convcontacts and readupto
 * rows. Message writes likewise update only when the incoming modifiedon is strictly newer,
 * otherwise insert, then store any attachment. Reads turn rows into messages according to
 * messagetype, loading the attachments row for attachment and control messages, and attach each
 * conversation's newest message.
 */
package com.obnezo.sdk.storage;

import unnamed.CommonUtils3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.ChatMessage.ChatMessageStatus;
import com.obnezo.sdk.data.ChatMessage.MessageType;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.MessageAttachment.AttachmentType;
import com.obnezo.sdk.data.UpdateState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the query table and the storage handler, so each call fetches the
 * database from the handler again and nothing is cached between calls.
 */
final class StorageConversationHandler implements StorageConstants {

    /**
     * Log tag for the warnings written when a message cannot be rebuilt and for the wtf reports of
     * caught SQL exceptions.
     */
    private static final String TAG = "idtm_StorageConvHandler";

    /**
     * SQL statements and WHERE clauses, looked up by the index constants below; initQueries fills
     * the array once in the constructor and no method writes it afterwards.
     */
    private String[] queries;

    /**
     * Source of the SQLiteDatabase; every method, including the read-only ones, calls
     * getWritableDatabase on it.
     */
    private SqlStorageHandler handler;
    
    /**
     * Length of the queries array; it must stay larger than the highest index constant, currently
     * 30, or initQueries throws ArrayIndexOutOfBoundsException.
     */
    private static final int QUERIES_COUNT = 31;

    //indexes for the queries
    private static final int RAW_NR_CONVERSATIONS = 0;
    /**
     * RAW_ entries are complete statements passed to rawQuery, with their ? placeholders bound in
     * order from the caller's argument array.
     */
    private static final int RAW_NR_CHATMESSAGES = 1;
    private static final int RAW_GET_MSG_LATEST_CREATEDON = 2;
    private static final int RAW_GET_MSG_LATEST_CREATEDON_USERID = 3;
    private static final int RAW_GET_MSG_OLDEST_CREATEDON = 4;	
    private static final int RAW_GET_LAST_CHATMESSAGES = 5;
    private static final int RAW_GET_LAST_CONVERSATION_CHATMESSAGE = 6;
    private static final int RAW_GET_LAST_NON_LOCAL_CONVERSATION_CHATMESSAGE = 7;
    private static final int RAW_GET_LOCAL_CONVERSATION_CHATMESSAGES = 8;
    private static final int RAW_GET_ALL_SENDER_IDS = 9;
    private static final int RAW_TOTAL_UNREAD_MESSAGES = 10;
    private static final int RAW_TOTAL_UNREAD_CONVERSATIONS = 11;
    private static final int RAW_GET_CONVERSATION_IDS = 12;

    /**
     * WHERE_ entries are only selection clauses, passed to query, update or delete together with a
     * table name and arguments.
     */
    private static final int WHERE_CHATMESSAGES_ID = 13;
    private static final int WHERE_CONVERSATIONS_ID = 15;
    private static final int WHERE_CHATMESSAGES_CONVERSATION_ID = 16;
    private static final int WHERE_CHATMESSAGES_GET_BY_CREATEDON = 17;
    private static final int WHERE_UPDATE_CHATMESSAGE = 18;
    private static final int WHERE_SET_CONVERSATION_READ = 19;
    private static final int WHERE_UPDATE_CONVERSATION = 20;
    private static final int WHERE_ATTACHMENTS_MESSAGE_ID = 21;
    private static final int WHERE_SET_CONVERSATIONS_FAVORITE = 22;
    private static final int WHERE_GET_CONVERSATIONS_FAVORITE = 23;
    private static final int WHERE_GET_CONVERSATIONS_UNREAD = 24;
    private static final int WHERE_UPDATE_READUPTO = 25;
    private static final int WHERE_READUPTO_CONVERSATION_ID = 26;
    private static final int WHERE_CHATMESSAGES_TASK_ID = 27;
    private static final int WHERE_GET_CONVERSATIONS_METADATA_PENDING = 28;
    private static final int WHERE_UPDATE_NRUNREAD = 29;
    private static final int WHERE_UPDATE_ATTACHMENT = 30;

    /**
     * Builds the query table at once, so every later lookup finds its slot already filled.
     */
    StorageConversationHandler(SqlStorageHandler handler) {
        this.handler = handler;
        initQueries();
    }
    
    /**
     * Placeholders in each string are bound by position, so every caller must list its arguments
     * in the same order as the ? marks appear.
     */
    private void initQueries() {
        queries = new String[QUERIES_COUNT];
        queries[RAW_NR_CONVERSATIONS] = "SELECT COUNT(*) FROM conversations";
        queries[RAW_NR_CHATMESSAGES] = "SELECT COUNT(*) FROM chatmessages WHERE conversationid=?";
        queries[RAW_GET_MSG_LATEST_CREATEDON] =
                "SELECT MAX(createdon) FROM chatmessages WHERE conversationid=?";
        queries[RAW_GET_MSG_LATEST_CREATEDON_USERID] =
                "SELECT MAX(createdon) FROM chatmessages WHERE conversationid=? AND senderid!=?";
        queries[RAW_GET_MSG_OLDEST_CREATEDON] =
                "SELECT MIN(createdon) FROM chatmessages WHERE conversationid=?";
        // String.format in getLastMessages puts a WHERE clause at %1$s. The inner select finds
        // each conversation's newest createdon among the filtered rows, and the join returns the
        // full rows at that time, so two messages that share that createdon both come back.
        queries[RAW_GET_LAST_CHATMESSAGES] =
                "SELECT * FROM chatmessages yt "
                + "INNER JOIN"
                + "(SELECT conversationid, MAX(createdon) createdon from chatmessages ss  %1$s group by conversationid) ss "
                + "on yt.conversationid==ss.conversationid and yt.createdon==ss.createdon";
        // Three messagetype placeholders: getLastMessage binds SYSTEM, TEXT and ATTACHMENT, which
        // leaves CONTROL messages out.
        queries[RAW_GET_LAST_CONVERSATION_CHATMESSAGE] =
                "SELECT * FROM chatmessages WHERE conversationid=? AND ("
                + "messagetype=? OR messagetype=? OR messagetype=?)"
                + " ORDER BY createdon DESC LIMIT 1";
        queries[RAW_GET_LAST_NON_LOCAL_CONVERSATION_CHATMESSAGE] =
                "SELECT * FROM chatmessages WHERE conversationid=? AND ("
                + "messagetype=? OR messagetype=?) AND ("
                + "status=? OR status=?)"
                + " ORDER BY createdon DESC LIMIT 1";
        // LIMIT 1 is enough because hasLocalMessages only checks whether a row exists.
        queries[RAW_GET_LOCAL_CONVERSATION_CHATMESSAGES] =
                "SELECT * FROM chatmessages WHERE conversationid=? AND ("
                + "status=? OR status=? OR status=? OR status=?)"
                + " ORDER BY createdon DESC LIMIT 1";
        queries[RAW_GET_ALL_SENDER_IDS] =
                "SELECT DISTINCT senderid FROM chatmessages WHERE senderid IS NOT NULL AND conversationid =?";
        queries[RAW_TOTAL_UNREAD_MESSAGES] = "SELECT SUM(nrunread) FROM conversations";
        queries[RAW_TOTAL_UNREAD_CONVERSATIONS] = "SELECT id FROM conversations WHERE nrunread>0";
        // The limit is bound as text. SQLite treats a negative LIMIT as no limit.
        queries[RAW_GET_CONVERSATION_IDS] =
                "SELECT id FROM conversations ORDER BY isfavorite DESC,nrunread DESC,modifiedon DESC LIMIT ?";
        queries[WHERE_CHATMESSAGES_ID] = "id=?";
        queries[WHERE_ATTACHMENTS_MESSAGE_ID] = "messageid=?";
        queries[WHERE_CONVERSATIONS_ID] = "id=?";
        queries[WHERE_CHATMESSAGES_CONVERSATION_ID] = "conversationid=?";
        queries[WHERE_CHATMESSAGES_GET_BY_CREATEDON] = "conversationid=? AND createdon=?";
        // Strict less-than: a stored message is overwritten only by a copy with a later
        // modifiedon.
        queries[WHERE_UPDATE_CHATMESSAGE] = "id=? AND modifiedon < ?";
        queries[WHERE_SET_CONVERSATION_READ] = "conversationid==? AND senderid!=?";
        // Less-or-equal: a conversation carrying the same modifiedon as the stored one is still
        // rewritten.
        queries[WHERE_UPDATE_CONVERSATION] = "id=? AND modifiedon <=?";
        queries[WHERE_UPDATE_ATTACHMENT] = "messageid=?";
        queries[WHERE_SET_CONVERSATIONS_FAVORITE] = "id IN (?)";
        queries[WHERE_GET_CONVERSATIONS_FAVORITE] = "isfavorite =?";
        queries[WHERE_GET_CONVERSATIONS_UNREAD] = "nrunread > 0";
        // Strict less-than on time keeps a read marker from moving backwards.
        queries[WHERE_UPDATE_READUPTO] = "conversationid =? AND userid=? AND time<?";
        queries[WHERE_READUPTO_CONVERSATION_ID] = "conversationid =?";
        queries[WHERE_CHATMESSAGES_TASK_ID] = "taskid=?";
        queries[WHERE_GET_CONVERSATIONS_METADATA_PENDING] = "mutedstate==? OR isfavoritestate==?";
        // Exact match, so the unread count is written only if the conversation has not changed
        // since the caller read its modifiedon.
        queries[WHERE_UPDATE_NRUNREAD] = "id=? AND modifiedon ==?";
    }
    
    /**
     * Builds the base column set and passes it to the private storeConversation, which updates or
     * inserts and then rewrites the contact and read-up-to rows. The transaction is committed
     * whatever that call returns. Only an exception leaves it uncommitted, so the returned flag
     * reports the outcome but does not decide the commit.
     */
    final boolean storeConversation(Conversation convo) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        
        boolean success = false;
        ContentValues values = new ContentValues();

        values.put("id", convo.id);
        values.put("topic", convo.topic);
        values.put("ownerid", convo.ownerId);
        values.put("createdon", convo.createdOn);
        values.put("modifiedon", convo.modifiedOn);
        values.put("avatarurl", convo.avatarUri != null ? convo.avatarUri.toString() : null);
        values.put("sound", convo.sound);
        // oldestcached is written only when it is true, so storing a conversation never clears it;
        // clearMessages resets it.
        if (convo.oldestCached) {
            values.put("oldestcached", 1);
        }
        values.put("isgroup", convo.isGroup ? 1 : 0);
        // A refreshedOn of -1 leaves the column out, so an update keeps the stored value.
        if (convo.refreshedOn != -1L) {
            values.put("refreshedon", convo.refreshedOn);
        }

        try {
            success = storeConversation(db, convo, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return success;
    }

    /**
     * Appends to the caller's list and returns it. The order is favorites first, then higher
     * unread counts, then the most recently modified.
     */
    final List<String> getConversationIds(int limit, List<String> retList) {
        String[] selectionArgs = new String[] { Integer.toString(limit) };
        SQLiteDatabase db = handler.getWritableDatabase();
        
        Cursor c = db.rawQuery(queries[RAW_GET_CONVERSATION_IDS], selectionArgs);
        while(c.moveToNext()) {
            retList.add(c.getString(c.getColumnIndex("id")));
        }
        c.close();
        
        return retList;
    }
    
    /**
     * COUNT(*) always yields one row, so the default of 0 matters only if the cursor comes back
     * empty.
     */
    final int getNrConversations() {
        SQLiteDatabase db = handler.getWritableDatabase();
        int nr = 0;

        Cursor c = db.rawQuery(queries[RAW_NR_CONVERSATIONS], null);
        if (c.moveToFirst()) {
            nr = c.getInt(0);
        }
        c.close();
        
        return nr;
    }
    
    /**
     * SUM over an empty table gives NULL, which getInt reads as 0, so no conversations means 0.
     */
    public final int getTotalUnreadMessageCount() {
        SQLiteDatabase db = handler.getWritableDatabase();
        int nr = 0;

        Cursor c = db.rawQuery(queries[RAW_TOTAL_UNREAD_MESSAGES], null);
        if (c.moveToFirst()) {
            nr = c.getInt(0);
        }
        c.close();

        return nr;
    }
    
    /**
     * Counts the returned rows instead of using COUNT(*). Each row is one conversation whose
     * nrunread is above zero.
     */
    public final int getTotalUnreadConversationCount() {
        SQLiteDatabase db = handler.getWritableDatabase();
        int count = 0;

        Cursor c = db.rawQuery(queries[RAW_TOTAL_UNREAD_CONVERSATIONS], null);
        count = c.getCount();
        c.close();
        
        return count;
    }

    final int getNrMessages(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        int nr = 0;

        String[] selectionArgs = new String[] { conversationId };
        Cursor c = db.rawQuery(queries[RAW_NR_CHATMESSAGES], selectionArgs);
        if (c.moveToFirst()) {
            nr = c.getInt(0);
        }
        c.close();
        return nr;
    }

    /**
     * Finds a message by taskid. If several messages share it, the first row the query returns
     * wins. Returns null when no row matches or when createMessage cannot build the row.
     */
    final ChatMessage getTranscodingMessage(String taskId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        String[] selectionArgs = new String[] { taskId };
        ChatMessage chatMessage = null;

        Cursor c = db.query("chatmessages", null, queries[WHERE_CHATMESSAGES_TASK_ID], selectionArgs,
                null, null, null);
        if (c.moveToFirst()) {
            chatMessage = createMessage(db, c);
        }
        c.close();
        return chatMessage;
    }

    /**
     * Returns null when the id is absent and also when createMessage returns null, for example for
     * an attachment message whose attachments row is missing.
     */
    final ChatMessage getMessage(String chatMessageId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        String[] selectionArgs = new String[] { chatMessageId };
        ChatMessage chatMessage = null;
        
        Cursor c = db.query("chatmessages", null, queries[WHERE_CHATMESSAGES_ID], selectionArgs,
                null, null, null);
        if (c.moveToFirst()) {
            chatMessage = createMessage(db, c);
        }
        c.close();
        return chatMessage;
    }
    
    /**
     * Overwrites every column that fillMessage sets, matching on id alone, so unlike storeMessage
     * it ignores modifiedon. It never inserts: a missing id gives false and the attachment is not
     * written.
     */
    final boolean updateMessage(ChatMessage message) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        boolean updated = false;
        ContentValues values = new ContentValues();

        try {
            fillMessage(message, values);
            int nrUpdated = db.update("chatmessages", values, queries[WHERE_CHATMESSAGES_ID],
                    new String[] { message.id });
            
            updated = nrUpdated > 0;

            // storeAttachment refills values with attachment columns. The message update has
            // already used them by this point.
            if (updated && message.isAttachmentMessage()) {
                storeAttachment(db, message.conversationId, message.id, message.attachment, values);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        
        return updated;
    }
    
    /**
     * Removes the attachments row keyed by the same message id in the same transaction. The result
     * reflects only the chatmessages delete.
     */
    final boolean deleteMessage(String chatMessageId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        boolean deleted = false;

        String[] selectionArgs = new String[] { chatMessageId };

        try {
            int nrChatMessages = db.delete("chatmessages", queries[WHERE_CHATMESSAGES_ID], selectionArgs);
            deleted = nrChatMessages > 0;
            db.delete("attachments", queries[WHERE_ATTACHMENTS_MESSAGE_ID], selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }
    
    /**
     * Deletes the old row and stores the new message in one transaction. replaced becomes true
     * whenever no exception occurs, even if storeMessage reports that nothing was stored.
     */
    final boolean replaceMessage(String oldMessageId, boolean deleteAttachment, ChatMessage newMessage) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        boolean replaced = false;
        try {
            String[] selectionArgs = new String[] { oldMessageId };
            //delete the old one
            int nrChatMessages = db.delete("chatmessages", queries[WHERE_CHATMESSAGES_ID], selectionArgs);
            // The old attachment is kept when deleteAttachment is false or when no old message row
            // was deleted.
            if (nrChatMessages > 0 && deleteAttachment) {
                selectionArgs = new String[] { oldMessageId };
                db.delete("attachments", queries[WHERE_ATTACHMENTS_MESSAGE_ID], selectionArgs);
            }
            //add the new one
            ContentValues values = new ContentValues();
            storeMessage(db, newMessage, values);

            replaced = true;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return replaced;
    }
    
    /**
     * Changes only the status column, matched by message id. Returns false when no message has
     * that id.
     */
    final boolean updateChatMessageStatus(String conversationId, String messageId,
            ChatMessageStatus newStatus) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();

        boolean updated = false;
        try {
            ContentValues values = new ContentValues();
            values.put("status", newStatus.getValue());

            int nrUpdated = db.update("chatmessages", values, queries[WHERE_CHATMESSAGES_ID],
                    new String[] { messageId });
            
            updated = nrUpdated > 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return updated;
    }
    
    /**
     * Stores a single message in its own transaction, like one step of storeMessages. The
     * transaction is committed whatever the returned flag says.
     */
    final boolean storeMessage(ChatMessage message) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        boolean success = false;

        ContentValues values = new ContentValues();
        try {
            success = storeMessage(db, message, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }
    
    /**
     * Returns 0 when the conversation does not exist.
     */
    final long getConversationModifiedOn(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor c = db.query("conversations",
                new String[] { "modifiedon" },
                queries[WHERE_CONVERSATIONS_ID],
                new String[] { conversationId }, null, null, null);
        long modifiedOn = 0L;
        if (c.moveToFirst()) {
            int index = c.getColumnIndex("modifiedon");
            modifiedOn = c.getLong(index);
        }
        c.close();
        return modifiedOn;
    }
    
    /**
     * Returns the newest createdon among messages from senders other than userId, falls back to
     * the newest from any sender, and finally to 0. Example: with messages at 100 from userId and
     * 80 from another sender, it returns 80. If only the 100 message exists, the first MAX is NULL
     * and reads as 0, so the fallback returns 100.
     */
    final long getMessagesLatestCreatedOn(String conversationId, String userId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor c = db.rawQuery(queries[RAW_GET_MSG_LATEST_CREATEDON_USERID],
                new String[] { conversationId, userId });
        long createdOn = 0L;
        if (c.moveToFirst()) {
            createdOn = c.getLong(0);
            c.close();
        }
        //if the messages only contain our own ones, get the latest created_on time
        if (createdOn == 0L) {
            c = db.rawQuery(queries[RAW_GET_MSG_LATEST_CREATEDON], new String[] { conversationId });
            if (c.moveToFirst()) {
                createdOn = c.getLong(0);
            }
            c.close();
        }
        return createdOn;
    }
    
    /**
     * MIN over no rows reads back as 0, so 0 means the conversation has no stored messages.
     */
    final long getMessagesOldestCreatedOn(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor c = db.rawQuery(queries[RAW_GET_MSG_OLDEST_CREATEDON], new String[] { conversationId });
        long createdOn = 0L;
        if (c.moveToFirst()) {
            createdOn = c.getLong(0);
        }
        c.close();
        return createdOn;
    }
    
    /**
     * Gets the database and delegates to the overload that takes it; code that already holds a
     * database calls that overload directly.
     */
    final ChatMessage getLastMessage(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        return getLastMessage(db, conversationId);
    }
    
    /**
     * Same delegation for the newest received or sent message.
     */
    final ChatMessage getLastNonLocalMessage(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        return getLastNonLocalMessage(db, conversationId);
    }
    
    /**
     * DISTINCT and the IS NOT NULL filter list each non-null sender once. The caller's list is
     * appended to and returned.
     */
    final List<String> getSenderIdsOfAllMessages(String conversationId,
            List<String> retList) {
        String[] selectionArgs = new String[] { conversationId };
        SQLiteDatabase db = handler.getWritableDatabase();

        Cursor c = db.rawQuery(queries[RAW_GET_ALL_SENDER_IDS], selectionArgs);
        while (c.moveToNext()) {
            int index = c.getColumnIndex("senderid");
            String senderId = c.getString(index);
            retList.add(senderId);
        }
        c.close();
        return retList;
    }
    
    /**
     * Returns 0 both when the conversation is missing and when refreshedon is NULL, since getLong
     * reads NULL as 0.
     */
    final long getConversationRefreshedOn(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        String[] selectionArgs = new String[] { conversationId };
        long modifiedOn = 0L;

        Cursor c = db.query("conversations",
                new String[] { "refreshedon" },
                queries[WHERE_CONVERSATIONS_ID],
                selectionArgs, null, null, null);
        if (c.moveToFirst()) {
            int index = c.getColumnIndex("refreshedon");
            modifiedOn = c.getLong(index);
        }
        c.close();
        return modifiedOn;
    }
    
    /**
     * True if a conversation row with this id exists; only the id column is fetched.
     */
    final boolean containsConversation(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        String[] selectionArgs = new String[] { conversationId };
        boolean contains;

        Cursor c = db.query("conversations",
                new String[] { "id" },
                queries[WHERE_CONVERSATIONS_ID],
                selectionArgs, null, null, null);

        contains = c.moveToFirst(); 
        c.close();
        return contains;
    }
    
    /**
     * Trims a conversation's history in one transaction and returns how many messages were
     * deleted, or 0 when the work was rolled back or failed.
     */
    final int clearMessages(String conversationId, String contactId, int nrMessagesLeft) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();

        int nrDeleted = 0;
        try {
            // The subquery finds the createdon of the (nrMessagesLeft+1)-th newest message not
            // sent by contactId, using LIMIT 1 OFFSET nrMessagesLeft. Every message of the
            // conversation older than that, from any sender, is deleted. Example: nrMessagesLeft 2
            // and other senders' messages at 50, 40, 30 and 20 give 30, so messages before 30 go
            // and the one at 30 stays.
            StringBuilder sb = new StringBuilder();
            sb.append("conversationid");
            sb.append("=? AND ");
            sb.append("createdon");
            sb.append(" < ");
            sb.append(" (SELECT ");
            sb.append("createdon");
            sb.append(" FROM ");
            sb.append("chatmessages");
            sb.append(" WHERE ");
            sb.append("conversationid");
            sb.append("=? AND ");
            sb.append("senderid");
            sb.append(" !=? ORDER BY ");
            sb.append("createdon");
            sb.append(" DESC LIMIT 1 OFFSET ?)");
            // Argument order follows the placeholders: outer conversationid, subquery
            // conversationid, excluded sender, then the offset.
            String[] args = new String[] {
                conversationId,
                conversationId,
                contactId,
                Integer.toString(nrMessagesLeft)
            };

            // If fewer than nrMessagesLeft+1 qualifying messages exist, the subquery yields NULL,
            // the comparison is never true and nothing is deleted.
            int deleted = db.delete("chatmessages", sb.toString(), args);
            // Commits when nothing was deleted, or when messages were deleted and oldestcached was
            // cleared. If deletions happened but no conversation row matched, the deletions roll
            // back and 0 is returned.
            if (deleted == 0 || resetOldestCached(db, conversationId)) {
                db.setTransactionSuccessful();
                nrDeleted = deleted;
            }
        } catch (SQLException e) {
            Log.wtf(TAG, e);
            nrDeleted = 0;
        } finally {
            db.endTransaction();
        }
        return nrDeleted;
    }

    /**
     * Sets oldestcached to 0 for the conversation. Returns false when no conversation row matched.
     */
    private boolean resetOldestCached(SQLiteDatabase db, String conversationId) {
        int nrUpdated = 0;
        ContentValues values = new ContentValues();
        values.put("oldestcached", 0);
        nrUpdated = db.update("conversations", values, queries[WHERE_CONVERSATIONS_ID],
                new String[]{conversationId});
        return nrUpdated > 0;
    }
    
    /**
     * Runs the clearMessages subquery on its own and logs the cutoff createdon it finds, showing
     * which message clearMessages would keep as the oldest. Writes nothing; SQL errors are only
     * logged.
     */
    final void debug(String conversationId, String contactId, int noMessagesLeft) {
        SQLiteDatabase db = handler.getWritableDatabase();

        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("createdon");
            sb.append(" FROM ");
            sb.append("chatmessages");
            sb.append(" WHERE ");
            sb.append("conversationid");
            sb.append("=? AND ");
            sb.append("senderid");
            sb.append(" !=? ORDER BY ");
            sb.append("createdon");
            sb.append(" DESC LIMIT 1 OFFSET ?");
            String[] args = new String[] {
                conversationId,
                contactId,
                Integer.toString(noMessagesLeft)
            };

            Cursor c = db.rawQuery(sb.toString(), args);
            while (c.moveToNext()) {
                long createdOn = c.getLong(c.getColumnIndex("createdon"));
                Log.i(TAG, "createdon: " + createdOn);
            }
            c.close();
        } catch (SQLException e) {
            Log.wtf(TAG, e);
        }        
    }
    
    /**
     * Writes the favorite flag together with its sync state. Returns false when no conversation
     * has the id.
     */
    final boolean updateConversationIsFavorite(String conversationId, boolean favorite, UpdateState state) {
        ContentValues values = new ContentValues();
        int nrUpdated = 0;
        values.put("isfavorite", favorite ? 1 : 0);
        values.put("isfavoritestate", state.getValue());
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            nrUpdated = db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], new String[]{conversationId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nrUpdated > 0;
    }

    /**
     * Writes the muted flag with its sync state, the same way as the favorite flag.
     */
    final boolean updateConversationMuted(String conversationId, boolean muted, UpdateState state) {
        ContentValues values = new ContentValues();
        int nrUpdated = 0;
        values.put("muted", muted ? 1 : 0);
        values.put("mutedstate", state.getValue());
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            nrUpdated = db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], new String[]{conversationId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nrUpdated > 0;
    }

    /**
     * Replaces only the topic column. Returns false when no conversation has the id.
     */
    final boolean updateConversationTopic(String conversationId, String topic) {
        ContentValues values = new ContentValues();
        int nrUpdated = 0;
        values.put("topic", topic);
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            nrUpdated = db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], new String[]{conversationId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nrUpdated > 0;
    }

    /**
     * Replaces only the avatarurl column, which may be null.
     */
    final boolean updateConversationAvatar(String conversationId, String avatarUrl) {
        ContentValues values = new ContentValues();
        int nrUpdated = 0;
        values.put("avatarurl", avatarUrl);
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            nrUpdated = db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], new String[]{conversationId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return nrUpdated > 0;
    }

    /**
     * Writes one convcontacts row per contact with replace, clearing and reusing values each time.
     * A failed replace makes the result false, but the loop still writes the remaining contacts.
     */
    final boolean insertConversationContacts(SQLiteDatabase db, Conversation conversation, ContentValues values) {
        boolean insertOk = true;
        for (Contact contact : conversation.contacts) {
            values.clear();
            values.put("ccconversationid", conversation.id);
            values.put("ccuserid", contact.userId);
            // Membership comes from conversation.isMember, so contacts that are not members are
            // also stored, with 0.
            values.put("ccismember", conversation.isMember(contact.userId) ? 1 : 0);
            insertOk = db.replace("convcontacts", null, values) != -1 ? insertOk : false;
        }
        return insertOk;
    }

    /**
     * Writes one readupto row per map entry with replace, using the same pattern; a failure turns
     * the result false without stopping the loop.
     */
    final boolean insertConversationReadUpTo(SQLiteDatabase db, Conversation conversation, ContentValues values) {
        boolean insertOk = true;
        for (Map.Entry<String, Long> readUpTo : conversation.readUpTo.entrySet()) {
            values.clear();
            values.put("conversationid", conversation.id);
            values.put("userid", readUpTo.getKey());
            values.put("time", readUpTo.getValue());
            insertOk = db.replace("readupto", null, values) != -1 ? insertOk : false;
        }
        return insertOk;
    }

    /**
     * Tries to insert a new marker and, when that fails, moves an existing one forward only if
     * time is later. Example: a stored 500 and a time of 400 leave the row alone and return false,
     * while 600 updates it. A false result leaves the transaction uncommitted.
     */
    final boolean storeConversationReadUpTo(String conversationId, String userId, long time) {
        SQLiteDatabase db = handler.getWritableDatabase();
        boolean success = false;
        db.beginTransaction();
        try {
            try {
                // Order matters: the insert runs first so a missing row is created, and the update
                // runs only when the insert fails.
                if (insertReadUpTo(db, conversationId, userId, time) || updateReadUpTo(db, conversationId, userId, time)) {
                    db.setTransactionSuccessful();
                    success = true;
                }
            } catch (SQLException e) {
                Log.wtf(TAG, e);
                success = false;
            }
        } finally {
            db.endTransaction();
        }
        return success;
    }

    private boolean updateReadUpTo(SQLiteDatabase db, String conversationId, String userId, long time) {
        boolean success;
        ContentValues values = new ContentValues();
        values.put("time", time);
        String[] args = new String[] {
            conversationId,
            userId,
            Long.toString(time)
        };
        int nrUpdated = db.update("readupto", values, queries[WHERE_UPDATE_READUPTO], args);
        success = nrUpdated > 0;
        return success;
    }

    /**
     * insertOrThrow reports a constraint failure as an exception, which is caught and returned as
     * false so the caller falls back to updating.
     */
    private boolean insertReadUpTo(SQLiteDatabase db, String conversationId, String userId, long time) {
        boolean success = false;
        ContentValues values = new ContentValues();
        values.put("conversationid", conversationId);
        values.put("userid", userId);
        values.put("time", time);
        try {
            success = db.insertOrThrow("readupto", null, values) != -1;
        } catch (Exception e) {
            // a failed insert is reported as not inserted
        }
        return success;
    }

    /**
     * Empties all five tables in one transaction and always returns true.
     */
    final boolean deleteConversations() {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("conversations", null, null);
            db.delete("convcontacts", null, null);
            db.delete("chatmessages", null, null);
            db.delete("attachments", null, null);
            db.delete("readupto", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }
    
    /**
     * Removes the conversation together with its contacts, messages, attachments and read markers.
     * The result reflects only whether the conversation row existed; the other tables are cleared
     * for that id either way.
     */
    final boolean deleteConversation(String conversationId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        boolean deleted = false;
        String[] selectionArgs = new String[] { conversationId };

        try {
            int nrConversations = db.delete("conversations", "id=?", selectionArgs);
            deleted = nrConversations > 0;
            db.delete("convcontacts", "ccconversationid=?", selectionArgs);
            db.delete("chatmessages", "conversationid=?", selectionArgs);
            db.delete("attachments", "conversationid=?", selectionArgs);
            db.delete("readupto", "conversationid=?", selectionArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return deleted;
    }
    
    /**
     * Returns the newest SYSTEM, TEXT or ATTACHMENT message by createdon, or null if there is none
     * or that row cannot be built.
     */
    final ChatMessage getLastMessage(SQLiteDatabase db, String conversationId) {
        String[] selectionArgs = new String[] {
                conversationId,
                MessageType.SYSTEM.getValue(),
                MessageType.TEXT.getValue(),
                MessageType.ATTACHMENT.getValue()
        };
        Cursor c = db.rawQuery(queries[RAW_GET_LAST_CONVERSATION_CHATMESSAGE], selectionArgs);
        ChatMessage lastMessage = null;
        if (c.moveToFirst()) {
            lastMessage = createMessage(db, c);
        }
        c.close();
        return lastMessage;
    }

    /**
     * True when any message of the conversation is in a local status: pending, or marked to be
     * edited, deleted or retrieved.
     */
    final boolean hasLocalMessages(String conversationId) {
        String[] selectionArgs = new String[] {
            conversationId,
            ChatMessageStatus.PENDING.getValue(),
            ChatMessageStatus.MARKED_TO_EDITED.getValue(),
            ChatMessageStatus.MARKED_TO_DELETED.getValue(),
            ChatMessageStatus.MARKED_TO_RETRIEVED.getValue()
        };
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[RAW_GET_LOCAL_CONVERSATION_CHATMESSAGES], selectionArgs);
        boolean hasPending = cursor.moveToFirst();
        cursor.close();
        return hasPending;
    }

    /**
     * Returns the newest TEXT or ATTACHMENT message whose status is RECEIVED or SENT, so system
     * messages and messages in local statuses are passed over.
     */
    final ChatMessage getLastNonLocalMessage(SQLiteDatabase db, String conversationId) {
        String[] selectionArgs = new String[] {
                conversationId,
                MessageType.TEXT.getValue(),
                MessageType.ATTACHMENT.getValue(),
                ChatMessageStatus.RECEIVED.getValue(),
                ChatMessageStatus.SENT.getValue()
        };
        Cursor c = db.rawQuery(queries[RAW_GET_LAST_NON_LOCAL_CONVERSATION_CHATMESSAGE], selectionArgs);
        ChatMessage lastMessage = null;
        if (c.moveToFirst()) {
            lastMessage = createMessage(db, c);
        }
        c.close();
        return lastMessage;
    }
    
    /**
     * Puts the newest SYSTEM, TEXT or ATTACHMENT message of each conversation into retList using
     * one query. A null conversationIds means all conversations, while an empty list returns at
     * once without querying.
     */
    private void getLastMessages(SQLiteDatabase db, HashMap<String, ChatMessage> retList, List<String> conversationIds) {
        if (conversationIds != null && conversationIds.size() == 0) {
            //no ids to get, so no query
            return;
        }
        List<String> selectionList = new ArrayList<>();
        // The three type values come first because the messagetype condition comes before the
        // conversationid one in the built clause, and arguments must follow placeholder order.
        selectionList.add(MessageType.SYSTEM.getValue());
        selectionList.add(MessageType.TEXT.getValue());
        selectionList.add(MessageType.ATTACHMENT.getValue());
        
        StringBuilder sb = new StringBuilder();
        sb.append(" WHERE ");
        SqlStorageHandler.appendSubsetQuery(sb, "messagetype", 3);
        if (conversationIds != null) {
            sb.append(" AND ");
            SqlStorageHandler.appendSubsetQuery(sb, "conversationid", conversationIds.size());
            selectionList.addAll(conversationIds);
        }
        // The clause goes inside the inner select only. The outer join then returns every row that
        // matches a conversation and its newest createdon.
        String query = String.format(queries[RAW_GET_LAST_CHATMESSAGES], sb.toString());
        String[] selectionArgs = selectionList.toArray(new String[selectionList.size()]);
        Cursor cursor = db.rawQuery(query, selectionArgs);
        while (cursor.moveToNext()) {
            ChatMessage chatMessage = createMessage(db, cursor);
            if (chatMessage != null) {
                // Keyed by conversation id, so when two rows tie on createdon the one read last
                // replaces the other. Rows that createMessage cannot build are dropped.
                retList.put(chatMessage.conversationId, chatMessage);
            }
        }
        cursor.close();
    }
    
    /**
     * Tries the guarded update first and inserts only when the update did not apply. After either
     * one, the contact and read-up-to rows are written and their results ANDed into success. When
     * the update is refused and the insert fails as well, nothing more is written and false comes
     * back.
     */
    private boolean storeConversation(SQLiteDatabase db, Conversation conversation, ContentValues values) {
        boolean success = updateConversation(db, conversation, values);

        if (success || insertConversation(db, conversation, values)) {
            // contacts and read-up-to rows are (re)written in both cases
            success &= insertConversationContacts(db, conversation, values);
            success &= insertConversationReadUpTo(db, conversation, values);
        }
        return success;
    }

    /**
     * Adds the unread, favorite and muted fields and their states to the base values. The update
     * leaves these out so updateConversation can merge them one field at a time.
     */
    private boolean insertConversation(SQLiteDatabase db, Conversation conversation,
            ContentValues values) {
        try {
            values.put("nrunread", conversation.nrUnread);
            values.put("nrunreadstate", conversation.nrUnreadState.getValue());
            values.put("isfavorite", conversation.isFavorite ? 1 : 0);
            values.put("isfavoritestate", conversation.isFavoriteState.getValue());
            values.put("muted", conversation.muted ? 1 : 0);
            values.put("mutedstate", conversation.mutedState.getValue());

            return db.insertOrThrow("conversations", null, values) != -1;
        } catch (Exception e) {
            // a failed insert is reported as not inserted
            return false;
        }
    }
    
    /**
     * Reads the stored row first, so its modifiedon and the three value/state pairs are known
     * before the update overwrites modifiedon. The update applies only when the stored modifiedon
     * is at most the incoming one. Example: stored 100 with incoming 120 updates, while incoming
     * 90 matches no row and returns false. On success each flag is merged, then the old
     * convcontacts and readupto rows are deleted so the caller's rewrite replaces them.
     */
    private boolean updateConversation(SQLiteDatabase db, Conversation conversation,
            ContentValues values) {
        boolean success;
        String[] selectionArgs = new String[] { conversation.id };
        Cursor c = db.query("conversations", null, queries[WHERE_CONVERSATIONS_ID],
                selectionArgs, null, null, null);
        if (!c.moveToFirst()) {
            success = false;
            c.close();
        } else {
            long modifiedOn = c.getLong(c.getColumnIndex("modifiedon"));
            int nrUnread = c.getInt(c.getColumnIndex("nrunread"));
            UpdateState nrUnreadState = UpdateState.getUpdateState(c
                    .getString(c.getColumnIndex("nrunreadstate")));
            boolean isFavorite = c.getInt(c.getColumnIndex("isfavorite")) == 1;
            UpdateState isFavoriteState = UpdateState.getUpdateState(c.getString(c.getColumnIndex("isfavoritestate")));
            boolean muted = c.getInt(c.getColumnIndex("muted")) == 1;
            UpdateState mutedState = UpdateState.getUpdateState(c
                    .getString(c.getColumnIndex("mutedstate")));

            // Closed before writing, since the values it held have already been copied out.
            c.close();

            selectionArgs = new String[] { conversation.id,
                Long.toString(conversation.modifiedOn) };
            int nrUpdated = db.update("conversations", values,
                    queries[WHERE_UPDATE_CONVERSATION], selectionArgs);
            if (nrUpdated > 0) {
                selectionArgs = new String[] { conversation.id };
                // The helpers may copy stored values back into conversation so the object matches
                // the row afterwards. They also clear values, which the caller refills before
                // writing contacts.
                updateConversationNrUnread(db, values, conversation, selectionArgs, modifiedOn, nrUnread, nrUnreadState);
                updateConversationIsFavorite(db, values, conversation, selectionArgs, modifiedOn, isFavorite, isFavoriteState);
                updateConversationMuted(db, values, conversation, selectionArgs, modifiedOn, muted, mutedState);
                db.delete("convcontacts", "ccconversationid=?", selectionArgs);
                db.delete("readupto", "conversationid=?", selectionArgs);
                success = true;
            } else {
                success = false;
            }
        }
        return success;
    }

    /**
     * Keeps the stored count, copying it into conversation, when the incoming state is UNKNOWN or
     * when a stored PENDING count is not older than the incoming modifiedon; otherwise it writes
     * the incoming count. The update only ran when stored modifiedon was at most the incoming one,
     * so the time test holds only when they are equal: stored 100 with incoming 100 keeps a
     * pending count, and incoming 120 overwrites it.
     */
    private void updateConversationNrUnread(SQLiteDatabase db, ContentValues values,
                                            Conversation conversation, String[] selectionArgs, long modifiedOn, int nrUnread, UpdateState nrUnreadState) {
        if (conversation.nrUnreadState == UpdateState.UNKNOWN || (nrUnreadState== UpdateState.PENDING && conversation.modifiedOn <= modifiedOn)) {
            conversation.setNrUnread(nrUnread, nrUnreadState);
        } else {
            values.clear();
            values.put("nrunread", conversation.nrUnread);
            values.put("nrunreadstate", conversation.nrUnreadState.getValue());
            db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], selectionArgs);
        }
    }

    /**
     * Same merge without the time test: a stored PENDING favorite always survives, as does any
     * stored value when the incoming state is UNKNOWN.
     */
    private void updateConversationIsFavorite(SQLiteDatabase db, ContentValues values,
            Conversation conversation, String[] selectionArgs, long modifiedOn, boolean isFavorite,
            UpdateState isFavoriteState) {
        if (conversation.isFavoriteState == UpdateState.UNKNOWN || isFavoriteState == UpdateState.PENDING) {
            conversation.setIsFavorite(isFavorite, isFavoriteState);
        } else {
            values.clear();
            values.put("isfavorite", conversation.isFavorite ? 1 : 0);
            values.put("isfavoritestate", conversation.isFavoriteState.getValue());
            db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], selectionArgs);
        }
    }

    /**
     * Merges the muted flag exactly as the favorite flag is merged.
     */
    private void updateConversationMuted(SQLiteDatabase db, ContentValues values,
            Conversation conversation, String[] selectionArgs, long modifiedOn, boolean muted,
            UpdateState mutedState) {
        if (conversation.mutedState == UpdateState.UNKNOWN || mutedState == UpdateState.PENDING) {
            conversation.setMuted(muted, mutedState);
        } else {
            values.clear();
            values.put("muted", conversation.muted ? 1 : 0);
            values.put("mutedstate", conversation.mutedState.getValue());
            db.update("conversations", values,
                    queries[WHERE_CONVERSATIONS_ID], selectionArgs);
        }
    }

    /**
     * Loads every conversation, fetching all last messages with one query beforehand and matching
     * them by id. Conversations without a stored message get a null lastMessage. When requested,
     * read-up-to markers cost one extra query per conversation.
     */
    final List<Conversation> getConversations(List<Conversation> retList, boolean includeReadUpTo) {
        SQLiteDatabase db = handler.getWritableDatabase();
        HashMap<String, ChatMessage> lastMessages = new HashMap<>();
        
        // A null id list asks for the last message of every conversation.
        getLastMessages(db, lastMessages, null);
        
        Cursor c = db.query("conversations", null, null, null, null, null, null);
        while (c.moveToNext()) {
            Conversation conversation = createConversation(db, c);
            conversation.lastMessage = lastMessages.get(conversation.id);
            if (includeReadUpTo) {
                setReadUpTo(db, conversation);
            }
            retList.add(conversation);
        }
        c.close();
        return retList;
    }

    /**
     * Returns null without touching the database when contactId is null; apart from that check,
     * contactId is not used. Also returns null when no conversation has the id.
     */
    final Conversation getConversation(String conversationId, String contactId, boolean includeReadUpTo) {
        Conversation conversation = null;

        if (contactId != null) {
            SQLiteDatabase db = handler.getWritableDatabase();

            Cursor c = db.query("conversations",
                    null,
                    queries[WHERE_CONVERSATIONS_ID],
                    new String[] { conversationId },
                    null, null, null);
            if (c.moveToFirst()) {
                conversation = createConversation(db, c);
                conversation.lastMessage = getLastMessage(db, conversation.id);
                if (includeReadUpTo) {
                    setReadUpTo(db, conversation);
                }
            }

            c.close();
        }

        return conversation;

    }

    /**
     * Adds every readupto row of the conversation to it through addReadUpTo.
     */
    private void setReadUpTo(SQLiteDatabase db, Conversation conversation) {
        String[] selectionArgs = new String[] { conversation.id };
        Cursor c = db.query("readupto", null, queries[WHERE_READUPTO_CONVERSATION_ID], selectionArgs,
                null, null, null);
        while (c.moveToNext()) {
            conversation.addReadUpTo(
                    c.getString(c.getColumnIndex("userid")),
                    c.getLong(c.getColumnIndex("time")));
        }
        c.close();
    }

    /**
     * All messages share one transaction. An exception rolls back the whole batch and empties
     * messagesStored.
     */
    final List<ChatMessage> storeMessages(List<ChatMessage> messages, List<ChatMessage> messagesStored) {
        // Messages that storeMessage reports as not stored, such as ones not newer than their
        // stored copy, are left out of messagesStored but do not stop the batch. One ContentValues
        // serves all messages because fillMessage clears it first.
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            for (ChatMessage message : messages) {
                if (storeMessage(db, message, values)) {
                    messagesStored.add(message);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            messagesStored.clear();
        } finally {
            db.endTransaction();
        }
        return messagesStored;
    }

    /**
     * Selects conversations whose muted or favorite state is PENDING; nrunreadstate is not part of
     * the filter. The final loop walks the whole retList, so entries already in the caller's list
     * also get their lastMessage reset, to null if they are not among the selected ids.
     */
    public final List<Conversation> getPendingDataConversations(List<Conversation> retList, boolean includeReadUpTo) {
        String stringPending = UpdateState.PENDING.getValue();
        SQLiteDatabase db = handler.getWritableDatabase();

        //select the conversations of interest
        Cursor cursor = db.query("conversations", null,
                queries[WHERE_GET_CONVERSATIONS_METADATA_PENDING],
                new String[] { stringPending, stringPending }, null, null, null);
        List<String> conversationIds = new ArrayList<String>();
        while (cursor.moveToNext()) {
            Conversation conversation = createConversation(db, cursor);
            if (includeReadUpTo) {
                setReadUpTo(db, conversation);
            }
            retList.add(conversation);
            conversationIds.add(conversation.id);
        }
        cursor.close();

        //request the chat messages of all the conversations...
        HashMap<String, ChatMessage> lastMessages = new HashMap<String, ChatMessage>();
        // Runs after the cursor is closed. With no matching conversations, the empty id list makes
        // getLastMessages return without querying.
        getLastMessages(db, lastMessages, conversationIds);
        //... and set the last message to the conversation
        for (Conversation conversation : retList) {
            conversation.lastMessage = lastMessages.get(conversation.id);
        }
        return retList;
    }

    /**
     * Builds the filter step by step, adding each argument in the same order as its placeholder:
     * status, conversation, excluded sender, then message types. A null conversationId, contactId
     * or messageTypes drops that condition. Results come oldest first and without a cap, since
     * createMessagesBefore with a null id and -1 neither skips nor stops early.
     */
    final List<ChatMessage> getMessages(ChatMessageStatus status, String conversationId, String contactId,
            List<MessageType> messageTypes, List<ChatMessage> retList) {
        SQLiteDatabase db = handler.getWritableDatabase();

        List<String> selectionArgsList = new ArrayList<String>();
        selectionArgsList.add(status.getValue());
        StringBuilder sb = new StringBuilder();
        sb.append("status");
        sb.append("==?");
        if (conversationId != null) {
            sb.append(" AND ");
            sb.append(queries[WHERE_CHATMESSAGES_CONVERSATION_ID]);
            selectionArgsList.add(conversationId);
        }
        if (contactId != null) {
            sb.append(" AND ");
            sb.append("senderid");
            sb.append("!=?");
            selectionArgsList.add(contactId);
        }
        if (messageTypes != null) {
            for (MessageType messageType : messageTypes) {
                selectionArgsList.add(messageType.getValue());
            }
            sb.append(" AND ");
            SqlStorageHandler.appendSubsetQuery(sb, "messagetype", messageTypes.size());
        }
        String[] selectionArgs = selectionArgsList.toArray(new String[selectionArgsList.size()]);
        Cursor cursor = db.query("chatmessages", null, sb.toString(),
                selectionArgs, null, null,
                "createdon ASC");
        retList = createMessagesBefore(db, cursor, null, -1, retList);
        cursor.close();
        return retList;
    }

    /**
     * Returns the conversation's messages newest first, optionally only those at or before
     * minCreatedOn (a negative value turns this off) and only of the given types, leaving out the
     * message whose id is lastMessageId.
     */
    final List<ChatMessage> getMessagesBefore(String conversationId, String lastMessageId, long minCreatedOn, 
            int limit, List<MessageType> messageTypes, List<ChatMessage> retList) {
        List<String> args = new ArrayList<String>();
        args.add(conversationId);
        SQLiteDatabase db = handler.getWritableDatabase();
        
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append("chatmessages");
        // INDEXED BY makes SQLite fail the statement when the cmindexconvid index does not exist,
        // instead of falling back to another plan.
        sb.append(" INDEXED BY cmindexconvid");
        sb.append(" WHERE ");
        sb.append("conversationid");
        sb.append("=? ");
        
        if (messageTypes != null) { 
            for (MessageType messageType : messageTypes) {
                args.add(messageType.getValue());
            }
            sb.append(" AND ");
            SqlStorageHandler.appendSubsetQuery(sb, "messagetype", messageTypes.size());
        }
        if (minCreatedOn >= 0) {
            sb.append(" AND ");
            sb.append("createdon");
            sb.append(" <=");
            // minCreatedOn is a long, so it is written into the SQL as digits instead of being
            // bound.
            sb.append(Long.toString(minCreatedOn));
        }
        
        sb.append(" ORDER BY ");
        sb.append("createdon");
        sb.append(" DESC");

        // A negative limit adds no LIMIT clause. With the extra row, createMessagesBefore can
        // still return limit messages after dropping lastMessageId. Example: a limit of 3 fetches
        // 4 rows; if the newest is lastMessageId it is skipped and the next three are returned,
        // otherwise the first three are returned and the fourth is never read.
        if (limit >= 0) {
            //get one more than the limit (if there are more) to know that there are 
            //more messages available
            sb.append(" LIMIT ");
            sb.append(Integer.toString(limit + 1));
        }
        String[] selectionArgs = args.toArray(new String[args.size()]);
        Cursor cursor = db.rawQuery(sb.toString(), selectionArgs);

        retList = createMessagesBefore(db, cursor, lastMessageId, limit, retList);

        cursor.close();
        return retList;
    }

    /**
     * Reads the conversation's messages newest first with no SQL limit, leaving
     * createMessagesSince to decide where to stop.
     */
    final List<ChatMessage> getMessagesSince(String conversationId, long minCreatedOn, int nrMessages, 
            List<MessageType> messageTypes, List<ChatMessage> retList) {
        List<String> args = new ArrayList<String>();
        args.add(conversationId);
        SQLiteDatabase db = handler.getWritableDatabase();
        
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append("chatmessages");
        sb.append(" INDEXED BY cmindexconvid");
        sb.append(" WHERE ");
        sb.append("conversationid");
        sb.append("=? ");
        if (messageTypes != null) { 
            for (MessageType messageType : messageTypes) {
                args.add(messageType.getValue());
            }
            sb.append(" AND ");
            SqlStorageHandler.appendSubsetQuery(sb, "messagetype", messageTypes.size());
        }
        sb.append(" ORDER BY ");
        sb.append("createdon");
        sb.append(" DESC");

        String[] selectionArgs = args.toArray(new String[args.size()]);
        Cursor cursor = db.rawQuery(sb.toString(), selectionArgs);

        retList = createMessagesSince(db, cursor, minCreatedOn, nrMessages, retList);

        cursor.close();
        return retList;
    }

    /**
     * Without an ORDER BY, which row is returned when several messages share createdon depends on
     * SQLite.
     */
    final ChatMessage getMessageByCreatedOn(String conversationId, long createdOn) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor c = db.query("chatmessages", null, queries[WHERE_CHATMESSAGES_GET_BY_CREATEDON],
                new String[] { conversationId, String.valueOf(createdOn) }, null, null, null);

        ChatMessage chatMessage = null;

        if (c.moveToFirst()) {
            chatMessage = createMessage(db, c);
        }

        c.close();
        return chatMessage;
    }

    /**
     * Writes the unread count and its state only if the stored modifiedon equals
     * refreshModifiedOn. Example: the caller read 100; if a newer store has since made it 120, no
     * row matches and false is returned, leaving the newer data alone.
     */
    final boolean updateConversationNrUnread(String conversationId, int nrUnread, UpdateState updateState, long refreshModifiedOn) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();

        boolean updated = false;
        try {
            ContentValues values = new ContentValues();
            values.put("nrunread", nrUnread);
            values.put("nrunreadstate", updateState.getValue());

            int nrUpdated = db.update("conversations", values, queries[WHERE_UPDATE_NRUNREAD],
                    new String[] { conversationId, Long.toString(refreshModifiedOn) });

            updated = nrUpdated > 0;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return updated;
    }

    /**
     * Makes exactly the given ids favorites. All rows are first reset to not favorite, then the
     * listed ones are set, both marked SYNCED, in one transaction, so no reader sees the reset on
     * its own. Always returns true.
     */
    final boolean storeFavoriteConversations(List<String> conversationIds) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues unsetFavorites = new ContentValues();
            unsetFavorites.put("isfavoritestate", UpdateState.SYNCED.getValue());
            unsetFavorites.put("isfavorite", 0);
            // A null selection updates every conversation row.
            db.update("conversations", unsetFavorites, null, null);

            ContentValues setFavorites = new ContentValues();
            setFavorites.put("isfavoritestate", UpdateState.SYNCED.getValue());
            setFavorites.put("isfavorite", 1);
            StringBuilder sb = new StringBuilder();
            // One placeholder per id, bound from conversationIds in list order.
            SqlStorageHandler.appendSubsetQuery(sb, "id", conversationIds.size());
            db.update("conversations", setFavorites, sb.toString(),
                    conversationIds.toArray(new String[conversationIds.size()]));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Selects rows with isfavorite 1, then fills lastMessage from one batch query. As in
     * getPendingDataConversations, the final loop covers the whole retList.
     */
    final List<Conversation> getFavoriteConversations(List<Conversation> retList, boolean readUpTo) {
        SQLiteDatabase db = handler.getWritableDatabase();

        //select the conversations of interest
        Cursor cursor = db.query("conversations", null,
                queries[WHERE_GET_CONVERSATIONS_FAVORITE],
                new String[] { "1" }, null, null, null);
        List<String> conversationIds = new ArrayList<String>();
        while (cursor.moveToNext()) {
            Conversation conversation = createConversation(db, cursor);
            if (readUpTo) {
                setReadUpTo(db, conversation);
            }
            retList.add(conversation);
            conversationIds.add(conversation.id);
        }
        cursor.close();

        //request the chat messages of all the conversations...
        HashMap<String, ChatMessage> lastMessages = new HashMap<>();
        getLastMessages(db, lastMessages, conversationIds);
        //... and set the last message to the conversation
        for (Conversation conversation : retList) {
            conversation.lastMessage = lastMessages.get(conversation.id);
        }

        return retList;
    }

    /**
     * Unlike the favorite and pending variants, this fetches each conversation's last message with
     * its own query while the cursor is open.
     */
    final List<Conversation> getUnreadConversations(List<Conversation> retList, boolean readUpTo) {
        SQLiteDatabase db = handler.getWritableDatabase();

        Cursor cursor = db.query("conversations", null,
                queries[WHERE_GET_CONVERSATIONS_UNREAD], null, null, null, null);
        while (cursor.moveToNext()) {
            Conversation conversation = createConversation(db, cursor);
            conversation.lastMessage = getLastMessage(db, conversation.id);
            if (readUpTo) {
                setReadUpTo(db, conversation);
            }
            retList.add(conversation);
        }
        cursor.close();
        return retList;
    }
    
    /**
     * Reads the first attachments row for the message and builds the attachment according to its
     * stored type; returns null when there is no row. CONTACT and CALL pass url as a plain string,
     * and any type without its own case becomes a raw attachment built from mimetype, url,
     * thumbnail and data0.
     */
    private MessageAttachment getAttachment(SQLiteDatabase db, String messageId) {
        Cursor c = db.query("attachments", null, queries[WHERE_ATTACHMENTS_MESSAGE_ID],
                new String[] { messageId }, null, null, null);
        
        MessageAttachment attachment = null;
        
        if (c.moveToFirst()) {
            String attachmentType = c.getString(c.getColumnIndex("type"));
            AttachmentType type = MessageAttachment.getType(attachmentType);
            switch(type) {
                case DATA:
                    // preprocessor holds the enum ordinal that fillAttachment writes, so
                    // PreprocessorState must keep its constant order. Reordering the constants
                    // would change what stored rows mean, and a stored ordinal out of range
                    // throws.
                    attachment = MessageAttachment.newDataAttachment(
                            c.getString(c.getColumnIndex("caption")),
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            c.getInt(c.getColumnIndex("size")),
                            MessageAttachment.PreprocessorState.values()[c.getInt(c.getColumnIndex("preprocessor"))]);
                    break;
                case REFERENCE:
                    attachment = MessageAttachment.newReferenceAttachment(
                            c.getString(c.getColumnIndex("caption")),
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            MessageAttachment.getReference(c.getString(c.getColumnIndex("reference"))));
                    break;
                case PLACE:
                    attachment = MessageAttachment.newPlaceAttachment(
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            c.getString(c.getColumnIndex("data0")));
                    break;
                case STICKER:
                    attachment = MessageAttachment.newStickerAttachment(
                            c.getString(c.getColumnIndex("caption")),
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            c.getString(c.getColumnIndex("data0")));
                    break;
                case POPPER:
                    attachment = MessageAttachment.newPopperAttachment(
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            c.getString(c.getColumnIndex("data0")));
                    break;
                case CONTACT:
                    attachment = MessageAttachment.newContactAttachment(
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            c.getString(c.getColumnIndex("url")));
                    break;
                case CALL:
                    attachment = MessageAttachment.newCallAttachment(
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            c.getString(c.getColumnIndex("url")));
                    break;
                default:
                    attachment = MessageAttachment.newRawAttachment(
                            new ContentType(c.getString(c.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("thumbnailurl"))),
                            c.getString(c.getColumnIndex("data0")));
                    break;
            }
            
        }

        c.close();
        
        return attachment;
    }
    
    /**
     * Builds a conversation from the current cursor row without moving the cursor. The flags go
     * through the same setters that the merge helpers use.
     */
    private Conversation createConversation(SQLiteDatabase db, Cursor c) {

        Conversation conversation = new Conversation(
                c.getString(c.getColumnIndex("id")),
                c.getString(c.getColumnIndex("topic")),
                c.getString(c.getColumnIndex("ownerid")),
                c.getLong(c.getColumnIndex("createdon")),
                c.getLong(c.getColumnIndex("modifiedon")),
                CommonUtils3.parseUriOrNull(c.getString(c.getColumnIndex("avatarurl"))),
                null,
                c.getInt(c.getColumnIndex("isgroup")) == 1 ? true : false,
                c.getString(c.getColumnIndex("sound")));
        // A NULL refreshedon leaves refreshedOn at the value Conversation starts with, so NULL is
        // kept apart from 0.
        if (!c.isNull(c.getColumnIndex("refreshedon"))) {
            conversation.refreshedOn = c.getLong(c.getColumnIndex("refreshedon"));
        }
        conversation.setNrUnread(c.getInt(c.getColumnIndex("nrunread")),
                UpdateState.getUpdateState(c.getString(c.getColumnIndex("nrunreadstate"))));
        conversation.setIsFavorite(c.getInt(c.getColumnIndex("isfavorite")) == 1,
                UpdateState.getUpdateState(c.getString(c.getColumnIndex("isfavoritestate"))));
        conversation.setMuted(c.getInt(c.getColumnIndex("muted")) == 1,
                UpdateState.getUpdateState(c.getString(c.getColumnIndex("mutedstate"))));
        // lastMessage and read-up-to markers are not loaded here; callers attach them.
        conversation.oldestCached = c.getInt(c.getColumnIndex("oldestcached")) == 1;

        return conversation;
    }
    
    /**
     * Updates the stored row when the incoming modifiedon is strictly newer, otherwise tries an
     * insert. Example: stored 100 with incoming 120 updates; incoming 100 updates nothing and
     * falls through to the insert, and if that fails too, false is returned and the attachment is
     * not written. On success any non-null attachment is written, whatever the message type.
     */
    private boolean storeMessage(SQLiteDatabase db, ChatMessage message, ContentValues values) {
        fillMessage(message, values);
        
        boolean success;

        if (updateMessageNewModifiedOn(db, message, values) || insertChatMessage(db, values)) {
            if (message.attachment != null) {
                // storeAttachment refills values with attachment columns, so the message columns
                // are gone afterwards; the next fillMessage clears them anyway.
                storeAttachment(db, message.conversationId, message.id, message.attachment, values);
            }
            success = true;
        } else {
            success = false;
        }
        
        return success;
    }
    
    private boolean insertChatMessage(SQLiteDatabase db, ContentValues values) {
        boolean success = false;
        try {
            success = db.insertOrThrow("chatmessages", null, values) != -1;
        } catch (Exception e) {
            // a failed insert is reported as not inserted
        }
        return success;
    }

    private boolean updateMessageNewModifiedOn(SQLiteDatabase db, ChatMessage message,
            ContentValues values) {
        boolean success;
        String[] selectionArgs = new String[] { message.id,
                Long.toString(message.modifiedOn) };
        int nrUpdated = db.update("chatmessages", values, queries[WHERE_UPDATE_CHATMESSAGE],
                selectionArgs);
        success = nrUpdated > 0;
        return success;
    }
    
    /**
     * Clears values first, so a shared ContentValues carries nothing over from an earlier message
     * or attachment.
     */
    private void fillMessage(ChatMessage message, ContentValues values) {
        values.clear();
        values.put("id", message.id);
        values.put("conversationid", message.conversationId);
        values.put("createdon", message.createdOn);
        values.put("modifiedon", message.modifiedOn);
        values.put("body", message.body);
        values.put("messagetype", message.getMessageTypeValue());
        values.put("systemtype", message.systemType);
        values.put("status", message.getChatMessageStatusValue());
        values.put("senderid", message.senderId);
        values.put("sendername", message.senderName);
        values.put("taskid", message.taskId);
        values.put("seqnr", message.sequenceNr);
        values.put("sound", message.sound);
    }
    
    /**
     * Uses replace, so a conflicting existing row is deleted and the new one written instead of
     * the call failing.
     */
    private boolean storeAttachment(SQLiteDatabase db, String conversationId, String messageId,
            MessageAttachment attachment, ContentValues values) {
        fillAttachment(messageId, conversationId, attachment, values);
        return db.replace("attachments", null, values) != -1;
    }
    
    private void fillAttachment(String messageId, String conversationId, MessageAttachment attachment, ContentValues values) {
        values.clear();
        values.put("type", attachment.getTypeString());
        values.put("conversationid", conversationId);
        values.put("messageid", messageId);
        values.put("caption", attachment.caption);
        values.put("mimetype", attachment.getContentType());
        values.put("url", attachment.uri != null ? attachment.uri.toString() : null);
        values.put("thumbnailurl", attachment.thumbnailUri != null ? attachment.thumbnailUri.toString() : null);
        values.put("size", attachment.size);
        values.put("reference", attachment.getReferenceString());
        values.put("data0", attachment.data0);
        values.put("data1", attachment.data1);
        values.put("preprocessor", attachment.preprocessorState.ordinal());
    }

    /**
     * Adds every row except the first one whose id equals lastMessageId, stopping once nrMessages
     * rows have been counted. A value of -1 is never reached, so it means no cap, and a null
     * lastMessageId skips nothing.
     */
    private List<ChatMessage> createMessagesBefore(SQLiteDatabase db, Cursor cursor, String lastMessageId,
            int nrMessages, List<ChatMessage> retList) {
        boolean started = (lastMessageId == null ? true : false);

        int nr =0;
        while (cursor.moveToNext() && nr != nrMessages) {
            // Once started is true the id test is skipped, so only the first matching row is
            // dropped; rows before it are still added.
            if (!started && lastMessageId.equals(cursor.getString(cursor.getColumnIndex("id")))) {
                started = true;
                //skip the first one (the last message seen)
                continue;
            } 
            ChatMessage chatMessage = createMessage(db, cursor);
            if (chatMessage != null) {
                retList.add(chatMessage);
            }
            // Rows that createMessage cannot build still count toward nrMessages.
            nr++;
        }
        
        return retList;
    }
                                        
    /**
     * Adds every message newer than minCreatedOn and stops after nrMessages messages at or before
     * it. Example: minCreatedOn 100, nrMessages 2 and rows 130, 120, 100, 90, 80 give 130, 120,
     * 100, 90. With nrMessages 0 nothing is added, and rows that cannot be built do not count.
     */
    private List<ChatMessage> createMessagesSince(SQLiteDatabase db, Cursor cursor, long minCreatedOn,
            int nrMessages, List<ChatMessage> retList) {
        int nr =0;
        while (cursor.moveToNext() && nr < nrMessages) {
            ChatMessage chatMessage = createMessage(db, cursor);
            if (chatMessage != null) {
                retList.add(chatMessage);
                if (chatMessage.createdOn <= minCreatedOn) {
                    nr++;
                }
            }
        }

        return retList;
    }

    /**
     * Picks the builder by messagetype. A type that cannot be read or has no case yields null,
     * which the list readers drop.
     */
    private ChatMessage createMessage(SQLiteDatabase db, Cursor c) {

        MessageType messageType = ChatMessage.getMessageType(c.getString(c.getColumnIndex("messagetype")));

        ChatMessage chatMessage = null;
        if (messageType != null) {
            switch (messageType) {
                case ATTACHMENT:
                    chatMessage = createAttachmentMessage(db, c);
                    break;
                case SYSTEM:
                    chatMessage = createSystemMessage(db, c);
                    break;
                case TEXT:
                    chatMessage = createTextMessage(db, c);
                    break;
                case CONTROL:
                    chatMessage = createControlMessage(db, c);
                    break;
                default:
                    break;
            }
        }

        return chatMessage;
    }

    /**
     * Returns null when the id is NULL or no attachments row exists, so an attachment message is
     * never returned without its attachment.
     */
    private ChatMessage createAttachmentMessage(SQLiteDatabase db, Cursor c) {
        final ChatMessage chatMessage;
        String messageId = c.getString(c.getColumnIndex("id"));
        if (messageId == null) {
            Log.w(TAG, "createAttachmentMessage: Error loading attachment: no chatMessageId");
            chatMessage = null;
        } else {
            MessageAttachment messageAttachment = getAttachment(db, messageId);
            if(messageAttachment == null) {
                Log.w(TAG, "createAttachmentMessage: Error loading attachment");
                chatMessage = null;
            } else {
                chatMessage = ChatMessage.newAttachmentMessage(
                        c.getString(c.getColumnIndex("id")),
                        c.getInt(c.getColumnIndex("seqnr")),
                        c.getString(c.getColumnIndex("conversationid")),
                        c.getString(c.getColumnIndex("senderid")),
                        c.getString(c.getColumnIndex("sendername")),
                        c.getLong(c.getColumnIndex("createdon")),
                        c.getLong(c.getColumnIndex("modifiedon")),
                        c.getString(c.getColumnIndex("sound")),
                        ChatMessage.getChatMessageStatus(c.getString(c.getColumnIndex("status"))),
                        messageAttachment,
                        c.getString(c.getColumnIndex("taskid")));
            }
        }
        return chatMessage;
    }

    /**
     * Unlike an attachment message, a control message is built even when getAttachment returns
     * null.
     */
    private ChatMessage createControlMessage(SQLiteDatabase db, Cursor c) {
        final ChatMessage chatMessage;
        String messageId = c.getString(c.getColumnIndex("id"));
        if (messageId == null) {
            Log.w(TAG, "createControlMessage: Error loading control: no chatMessageId");
            chatMessage = null;
        } else {
            MessageAttachment messageAttachment = getAttachment(db, messageId);
            chatMessage = ChatMessage.newControlMessage(c.getString(c.getColumnIndex("id")),
                    c.getInt(c.getColumnIndex("seqnr")),
                    c.getString(c.getColumnIndex("conversationid")),
                    c.getString(c.getColumnIndex("senderid")),
                    c.getString(c.getColumnIndex("sendername")),
                    c.getLong(c.getColumnIndex("createdon")),
                    c.getLong(c.getColumnIndex("modifiedon")),
                    c.getString(c.getColumnIndex("sound")),
                    ChatMessage.getChatMessageStatus(c.getString(c.getColumnIndex("status"))),
                    c.getString(c.getColumnIndex("body")),
                    messageAttachment);
        }
        return chatMessage;
    }

    /**
     * Text messages take the body column and need no attachment lookup.
     */
    private ChatMessage createTextMessage(SQLiteDatabase db, Cursor c) {
        ChatMessage chatMessage = ChatMessage.newTextMessage(
                c.getString(c.getColumnIndex("id")),
                c.getInt(c.getColumnIndex("seqnr")),
                c.getString(c.getColumnIndex("conversationid")),
                c.getString(c.getColumnIndex("senderid")),
                c.getString(c.getColumnIndex("sendername")),
                c.getLong(c.getColumnIndex("createdon")),
                c.getLong(c.getColumnIndex("modifiedon")),
                c.getString(c.getColumnIndex("sound")),
                ChatMessage.getChatMessageStatus(c.getString(c.getColumnIndex("status"))),
                c.getString(c.getColumnIndex("body")));

        return chatMessage;
    }

    /**
     * System messages carry systemtype and body but no sender columns.
     */
    private ChatMessage createSystemMessage(SQLiteDatabase db, Cursor c) {

        return ChatMessage.newSystemMessage(
                c.getString(c.getColumnIndex("id")),
                c.getInt(c.getColumnIndex("seqnr")),
                c.getString(c.getColumnIndex("conversationid")),
                c.getLong(c.getColumnIndex("createdon")),
                c.getLong(c.getColumnIndex("modifiedon")),
                c.getString(c.getColumnIndex("sound")),
                ChatMessage.getChatMessageStatus(c.getString(c.getColumnIndex("status"))),
                c.getString(c.getColumnIndex("systemtype")),
                c.getString(c.getColumnIndex("body")));
    }

}
