/*
 * Maps conversations, chat messages, message attachments and per-user read markers between SQLite
 * rows and SDK data objects. The readers take a cursor already positioned on a row and build
 * objects column by column. readChatMessage also needs the database, because it loads a message's
 * attachment row through queryAttachment. The writers fill ContentValues and first try a
 * conditional update, then fall back to an insert when no row changed. saveConversation also
 * reconciles per-field update states with the stored row and rewrites the conversation's contact
 * and read-marker rows; all SQL texts are built once in the constructor and kept in queries,
 * indexed by the I_ constants.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ContentType;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.UpdateState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method works on the SQLiteDatabase passed in by the caller, and several reuse a
 * caller-supplied ContentValues by clearing or extending it.
 */
public final class ConversationDao
{
    /**
     * Indexes into queries; each one selects a full SQL statement or a bare WHERE fragment
     * assigned in the constructor. The values run from 0 to 32 and must stay below the array
     * length.
     */
    private static final int I_COUNT_CONVERSATIONS = 0;
    private static final int I_COUNT_CONVERSATION_MESSAGES = 1;
    private static final int I_CONVERSATION_MESSAGES_MAX_CREATED_ON = 2;
    private static final int I_CONVERSATION_MESSAGES_MAX_CREATED_ON_OTHER_SENDER = 3;
    private static final int I_CONVERSATIONS_MESSAGES_MIN_CREATED_ON = 4;
    private static final int I_CONVERSATIONS_MESSAGES_MIN_CREATED_ON_TEXT_AUDIO = 5;
    private static final int I_PROV_CONVERSATIONS_LAST_MESSAGES = 6;
    private static final int I_PROV_LOAD_LAST_MESSAGE = 7;
    private static final int I_PROV_LOAD_LAST_TEXT_AUDIO_MESSAGE = 8;
    private static final int I_PROV_LOAD_LAST_SOLVED_MESSAGE = 9;
    private static final int I_PROV_LOAD_SENDERS_FROM_CONVERSATION = 10;
    private static final int I_SUM_UNREAD_MESSAGES = 11;
    private static final int I_PROV_UNREAD_CONVERSATIONS = 12;
    private static final int I_PROV_CONVERSATIONS_TOP_X = 13;
    private static final int I_CONVERSATIONS_WHERE_ID_EQUALS_CLAUSE = 14;
    private static final int I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE = 15;
    private static final int I_CONVERSATIONS_WHERE_CONVERSATION_ID_EQUALS_CLAUSE = 16;
    private static final int I_CONVERSATION_MESSAGES_WHERE_CONVERSATION_ID_EQUALS_AND_CREATED_ON_EQUALS_CLAUSE = 17;
    private static final int I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE = 18;
    private static final int I_CONVERSATION_MESSAGES_WHERE_CONVERSATION_ID_EQUALS_AND_DIFFERENT_SENDER_ID_CLAUSE = 19;
    private static final int I_CONVERSATIONS_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE = 20;
    private static final int I_CONVERSATION_MESSAGES_WHERE_MESSAGE_ID_EQUALS_CLAUSE = 21;
    private static final int I_CONVERSATION_CONTACTS_WHERE_IN_IDS_CLAUSE = 22;
    private static final int I_UNREAD_CONVERSATIONS_WHERE_FAVORITE_EQUALS_CLAUSE = 23;
    private static final int I_UNREAD_CONVERSATIONS_WHERE_UNREAD_IS_GRATER_THEN_ZERO = 24;
    private static final int I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS_AND_USER_ID_EQUALS_AND_TIME_LESS_THEN = 25;
    private static final int I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS = 26;
    private static final int I_ATTACHMENTS_WHERE_TASK_ID_EQUALS = 27;
    private static final int I_CONVERSATIONS_WHERE_MUTED_STATE_EQUALS_AND_FAVORITE_STATE_EQUALS = 28;
    private static final int I_CONVERSATIONS_WHERE_ID_EQUALS_AND_MODIFIED_ON_EQUALS = 29;
    private static final int I_CONVERSATION_WHERE_MESSAGE_ID_EQUALS_CLAUSE = 30;
    private static final int I_VIEW_CONVERSATIONS_DELTA = 31;
    private static final int I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_AND_MODIFIED_ON_EQUALS_CLAUSE = 32;

    /**
     * Storage handler given at construction; the methods in this class take their database as a
     * parameter instead.
     */
    public SqliteStorageHandler sqlHelper;
    /**
     * Statements and WHERE fragments; a fragment with ? placeholders is passed as the selection,
     * with selectionArgs bound in placeholder order.
     */
    public String[] queries;

    public ConversationDao(SqliteStorageHandler sqlHelper)
    {
        this.sqlHelper = sqlHelper;
        // The length 33 matches indexes 0 to 32. A new constant at 33 would need a larger array,
        // or its assignment throws ArrayIndexOutOfBoundsException.
        queries = new String[33];

        queries[I_COUNT_CONVERSATIONS] = "SELECT COUNT(*) FROM conversations";
        // The count and aggregate queries each take the conversation id as their first argument.
        queries[I_COUNT_CONVERSATION_MESSAGES] = "SELECT COUNT(*) FROM chatmessages WHERE conversationid=?";
        queries[I_CONVERSATION_MESSAGES_MAX_CREATED_ON] = "SELECT MAX(createdon) FROM chatmessages WHERE conversationid=?";
        // The newest message time in a conversation, ignoring one sender; bind the conversation
        // id, then the sender id. MAX gives NULL when no row matches.
        queries[I_CONVERSATION_MESSAGES_MAX_CREATED_ON_OTHER_SENDER] = "SELECT MAX(createdon) FROM chatmessages WHERE conversationid=? AND senderid!=?";
        queries[I_CONVERSATIONS_MESSAGES_MIN_CREATED_ON] = "SELECT MIN(createdon) FROM chatmessages WHERE conversationid=?";
        // Oldest message time restricted to two status values; bind the conversation id, then two
        // status strings.
        queries[I_CONVERSATIONS_MESSAGES_MIN_CREATED_ON_TEXT_AUDIO] = "SELECT MIN(createdon) FROM chatmessages WHERE conversationid=? AND (status=? OR status=?)";
        // Template whose %1$s slot String.format fills with a WHERE clause. The inner query finds
        // each conversation's greatest createdon among the matching rows, and the join returns the
        // full message rows at that time. If two messages share that time, both rows come back.
        queries[I_PROV_CONVERSATIONS_LAST_MESSAGES] = "SELECT * FROM chatmessages yt INNER JOIN" +
                "(SELECT conversationid, MAX(createdon) createdon from chatmessages ss  %1$s group by conversationid) ss " +
                "on yt.conversationid==ss.conversationid and yt.createdon==ss.createdon";
        // Three messagetype placeholders follow the conversation id; ORDER BY createdon DESC LIMIT
        // 1 yields at most the newest matching row.
        queries[I_PROV_LOAD_LAST_MESSAGE] = "SELECT * FROM chatmessages WHERE conversationid=? AND (messagetype=? OR messagetype=? OR messagetype=?) ORDER BY createdon DESC LIMIT 1";
        queries[I_PROV_LOAD_LAST_TEXT_AUDIO_MESSAGE] = "SELECT * FROM chatmessages WHERE conversationid=? AND (messagetype=? OR messagetype=?) AND (status=? OR status=?) ORDER BY createdon DESC LIMIT 1";
        // Four status placeholders after the conversation id; only the newest match is returned.
        queries[I_PROV_LOAD_LAST_SOLVED_MESSAGE] = "SELECT * FROM chatmessages WHERE conversationid=? AND (status=? OR status=? OR status=? OR status=?) ORDER BY createdon DESC LIMIT 1";
        // Distinct non-NULL sender ids of one conversation.
        queries[I_PROV_LOAD_SENDERS_FROM_CONVERSATION] = "SELECT DISTINCT senderid FROM chatmessages WHERE senderid IS NOT NULL AND conversationid =?";
        queries[I_SUM_UNREAD_MESSAGES] = "SELECT SUM(nrunread) FROM conversations";
        queries[I_PROV_UNREAD_CONVERSATIONS] = "SELECT id FROM conversations WHERE nrunread>0";
        // Conversation ids ranked by favorite first, then by more unread, then by most recently
        // modified; the row limit is the single argument.
        queries[I_PROV_CONVERSATIONS_TOP_X] = "SELECT id FROM conversations ORDER BY isfavorite DESC,nrunread DESC,modifiedon DESC LIMIT ?";
        // Bare fragments without the WHERE keyword, because SQLiteDatabase query, update and
        // delete add it themselves.
        queries[I_CONVERSATIONS_WHERE_ID_EQUALS_CLAUSE] = "id=?";
        queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE] = "id=?";
        queries[I_CONVERSATIONS_WHERE_CONVERSATION_ID_EQUALS_CLAUSE] = "conversationid=?";
        queries[I_CONVERSATION_MESSAGES_WHERE_CONVERSATION_ID_EQUALS_AND_CREATED_ON_EQUALS_CLAUSE] = "conversationid=? AND createdon=?";
        // Strict less-than: saveMessage overwrites a stored message only when the stored
        // modifiedon is older than the incoming one.
        queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE] = "id=? AND modifiedon < ?";
        queries[I_CONVERSATION_MESSAGES_WHERE_CONVERSATION_ID_EQUALS_AND_DIFFERENT_SENDER_ID_CLAUSE] = "conversationid==? AND senderid!=?";
        // Compares with <=, so saveConversation also updates a stored conversation whose
        // modifiedon equals the incoming one.
        queries[I_CONVERSATIONS_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE] = "id=? AND modifiedon <=?";
        queries[I_CONVERSATION_MESSAGES_WHERE_MESSAGE_ID_EQUALS_CLAUSE] = "messageid=?";
        queries[I_CONVERSATION_CONTACTS_WHERE_IN_IDS_CLAUSE] = "id IN (?)";
        queries[I_UNREAD_CONVERSATIONS_WHERE_FAVORITE_EQUALS_CLAUSE] = "isfavorite =?";
        queries[I_UNREAD_CONVERSATIONS_WHERE_UNREAD_IS_GRATER_THEN_ZERO] = "nrunread > 0";
        // time<? lets updateReadUpTo only move a marker forward.
        queries[I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS_AND_USER_ID_EQUALS_AND_TIME_LESS_THEN] = "conversationid =? AND userid=? AND time<?";
        queries[I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS] = "conversationid =?";
        queries[I_ATTACHMENTS_WHERE_TASK_ID_EQUALS] = "taskid=?";
        // Matches rows where either state column equals its argument, because the two tests are
        // joined by OR.
        queries[I_CONVERSATIONS_WHERE_MUTED_STATE_EQUALS_AND_FAVORITE_STATE_EQUALS] = "mutedstate==? OR isfavoritestate==?";
        queries[I_CONVERSATIONS_WHERE_ID_EQUALS_AND_MODIFIED_ON_EQUALS] = "id=? AND modifiedon ==?";
        queries[I_CONVERSATION_WHERE_MESSAGE_ID_EQUALS_CLAUSE] = "messageid=?";
        // Joins each conversation to its convcontacts rows and keeps the non-group conversations
        // (isgroup = 0) that list the given user id.
        queries[I_VIEW_CONVERSATIONS_DELTA] = "SELECT * FROM conversations ltb INNER JOIN " +
                "convcontacts rtb ON ltb.id = rtb.ccconversationid WHERE " +
                "rtb.ccuserid=? AND isgroup = 0";
        queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_AND_MODIFIED_ON_EQUALS_CLAUSE] = "id=? AND modifiedon ==?";
    }

    /**
     * Builds a Conversation from the cursor's current row, so the caller must position the cursor
     * first; every named column must be in the result set. Integer flag columns count as true only
     * when they equal 1. One constructor argument is passed as null, and readupto rows are not
     * read here; loadReadUpTo adds them separately.
     */
    public final Conversation toConversation(Cursor cursor)
    {
        Conversation conversation = new Conversation(
                cursor.getString(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("topic")),
                cursor.getString(cursor.getColumnIndex("ownerid")),
                cursor.getLong(cursor.getColumnIndex("createdon")),
                cursor.getLong(cursor.getColumnIndex("modifiedon")),
                CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("avatarurl"))),
                null,
                cursor.getInt(cursor.getColumnIndex("isgroup")) == 1,
                cursor.getString(cursor.getColumnIndex("sound")));

        // refreshedon may be NULL. Reading it only when it is present keeps a missing time apart
        // from a stored zero, and the field otherwise keeps its default.
        if (!cursor.isNull(cursor.getColumnIndex("refreshedon")))
        {
            conversation.refreshedOn = cursor.getLong(cursor.getColumnIndex("refreshedon"));
        }

        // Each counter and flag is set together with its stored update state; saveConversation
        // compares these states later when it decides whether to overwrite.
        conversation.setNrUnread(cursor.getInt(cursor.getColumnIndex("nrunread")),
                UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("nrunreadstate"))));
        conversation.setNrMissedCalls(cursor.getInt(cursor.getColumnIndex("nrmissedcalls")),
                UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("nrmissedcallsstate"))));
        conversation.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")) == 1,
                UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("isfavoritestate"))));
        conversation.setMuted(cursor.getInt(cursor.getColumnIndex("muted")) == 1,
                UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("mutedstate"))));
        // Assigned directly rather than through a setter, with 1 meaning true as for the other
        // flags.
        conversation.oldestCached = cursor.getInt(cursor.getColumnIndex("oldestcached")) == 1;
        conversation.setHasCalls(cursor.getInt(cursor.getColumnIndex("hascalls")) == 1);
        conversation.setHasMessages(cursor.getInt(cursor.getColumnIndex("hasmessages")) == 1);
        conversation.setHidden(cursor.getInt(cursor.getColumnIndex("ishidden")) == 1);

        return conversation;
    }

    /**
     * Builds a message from the current row according to its messagetype. It returns null when the
     * type string is not recognized, for a control message with a null id, for an attachment
     * message with a null id or no attachment row, and for any type without a case. The database
     * is needed because control and attachment messages look up the attachments row keyed by the
     * message id.
     */
    public final ChatMessage readChatMessage(SQLiteDatabase db, Cursor cursor)
    {
        ChatMessage message = null;
        MessageAttachment attachment = null;
        ChatMessage.MessageType messageType = ChatMessage.getMessageType(cursor.getString(cursor.getColumnIndex("messagetype")));
        // An unrecognized type string ends the method before any other column is read.
        if (messageType == null)
        {
            return null;
        }

        switch (messageType)
        {
            case TEXT:
                message = ChatMessage.newTextMessage(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("seqnr")),
                        cursor.getString(cursor.getColumnIndex("conversationid")),
                        cursor.getString(cursor.getColumnIndex("senderid")),
                        cursor.getString(cursor.getColumnIndex("sendername")),
                        cursor.getLong(cursor.getColumnIndex("createdon")),
                        cursor.getLong(cursor.getColumnIndex("modifiedon")),
                        cursor.getString(cursor.getColumnIndex("sound")),
                        ChatMessage.getChatMessageStatus(cursor.getString(cursor.getColumnIndex("status"))),
                        cursor.getString(cursor.getColumnIndex("body"))
                );
                break;
            case CONTROL:
            {
                // The message's own id is the key of its attachments row, which saveAttachment
                // stores in the messageid column.
                String attachmentId = cursor.getString(cursor.getColumnIndex("id"));
                if (attachmentId == null)
                {
                    break;
                }

                // A control message is still built when no attachment row exists; its attachment
                // is then null.
                attachment = queryAttachment(db, attachmentId);
                message = ChatMessage.newControlMessage(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("seqnr")),
                        cursor.getString(cursor.getColumnIndex("conversationid")),
                        cursor.getString(cursor.getColumnIndex("senderid")),
                        cursor.getString(cursor.getColumnIndex("sendername")),
                        cursor.getLong(cursor.getColumnIndex("createdon")),
                        cursor.getLong(cursor.getColumnIndex("modifiedon")),
                        cursor.getString(cursor.getColumnIndex("sound")),
                        ChatMessage.getChatMessageStatus(cursor.getString(cursor.getColumnIndex("status"))),
                        cursor.getString(cursor.getColumnIndex("body")),
                        attachment
                );
                break;
            }
            case ATTACHMENT:
            {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                if (id == null)
                {
                    break;
                }

                attachment = queryAttachment(db, id);
                // Unlike a control message, an attachment message whose attachment row is missing
                // is dropped, and the method returns null.
                if (attachment == null)
                {
                    break;
                }
                message = ChatMessage.newAttachmentMessage(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("seqnr")),
                        cursor.getString(cursor.getColumnIndex("conversationid")),
                        cursor.getString(cursor.getColumnIndex("senderid")),
                        cursor.getString(cursor.getColumnIndex("sendername")),
                        cursor.getLong(cursor.getColumnIndex("createdon")),
                        cursor.getLong(cursor.getColumnIndex("modifiedon")),
                        cursor.getString(cursor.getColumnIndex("sound")),
                        ChatMessage.getChatMessageStatus(cursor.getString(cursor.getColumnIndex("status"))),
                        attachment,
                        cursor.getString(cursor.getColumnIndex("taskid")));
                break;
            }
            case SYSTEM:
            {
                // System messages take no sender columns but do read systemtype.
                message = ChatMessage.newSystemMessage(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("seqnr")),
                        cursor.getString(cursor.getColumnIndex("conversationid")),
                        cursor.getLong(cursor.getColumnIndex("createdon")),
                        cursor.getLong(cursor.getColumnIndex("modifiedon")),
                        cursor.getString(cursor.getColumnIndex("sound")),
                        ChatMessage.getChatMessageStatus(cursor.getString(cursor.getColumnIndex("status"))),
                        cursor.getString(cursor.getColumnIndex("systemtype")),
                        cursor.getString(cursor.getColumnIndex("body"))
                );
                break;
            }
            // Any other recognized type leaves message null.
            default:
                break;
        }
        return message;
    }

    /**
     * Reads chat messages from the cursor into the given list, up to the given limit,
     * skipping the message with the given identifier.
     */
    public final List<ChatMessage> readMessagesAfter(SQLiteDatabase db, Cursor cursor, String lastMessageId, int limit, List<ChatMessage> messages)
    {
        int count = 0;
        // readingMessages only tracks whether the marker row is still to be skipped; rows before
        // the marker are read and counted like any other. Example: rows A, B, C with lastMessageId
        // B and limit 2 give [A, C], because B is skipped without counting.
        boolean readingMessages = (lastMessageId == null);

        // moveToNext runs before the limit test, so when the limit stops the loop the cursor has
        // already moved one row past the last message read. With a limit of 0 no message is read,
        // and with a negative limit count never matches, so every row is read.
        while (cursor.moveToNext() && count != limit)
        {
            // the given message itself is skipped and not counted
            if (!readingMessages && lastMessageId.equals(cursor.getString(cursor.getColumnIndex("id"))))
            {
                readingMessages = true;
                continue;
            }

            ChatMessage message = null;

            // A row that readChatMessage cannot turn into a message adds nothing to the list.
            if ((message = readChatMessage(db, cursor)) != null)
            {
                messages.add(message);
            }

            // Rows that produced no message still count toward the limit, so fewer than limit
            // messages may be added.
            count++;
        }

        // The list passed in is returned, with the new messages appended after anything it already
        // held.
        return messages;
    }

    /**
     * Fills the content values with the message's fields.
     */
    public final void fillMessageValues(ChatMessage message, ContentValues values)
    {
        // Clearing first drops keys left from an earlier use of the shared ContentValues, so the
        // row holds only message columns; the attachment is stored separately by saveAttachment.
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
     * Queries the data base for a message's attachment.
     */
    public final MessageAttachment queryAttachment(SQLiteDatabase db, String messageId)
    {
        MessageAttachment attachment = null;
        // Looks the attachment up by the messageid column; only the first matching row is used.
        Cursor cursor = db.query("attachments", null,
                queries[I_CONVERSATION_MESSAGES_WHERE_MESSAGE_ID_EQUALS_CLAUSE], new String[] { messageId }, null, null, null);
        if (cursor.moveToFirst())
        {
            // The type string selects which factory builds the attachment and which columns it
            // reads.
            MessageAttachment.AttachmentType type = MessageAttachment.getType(cursor.getString(cursor.getColumnIndex("type")));

            // default is written first but applies only to types without their own case, which are
            // built as raw attachments.
            switch (type)
            {
                default:
                    attachment = MessageAttachment.newRawAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case REFERENCE:
                    attachment = MessageAttachment.newReferenceAttachment(cursor.getString(cursor.getColumnIndex("caption")),
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            MessageAttachment.getReference(cursor.getString(cursor.getColumnIndex("reference"))));
                    break;
                case DATA:
                    attachment = MessageAttachment.newDataAttachment(cursor.getString(cursor.getColumnIndex("caption")),
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            cursor.getInt(cursor.getColumnIndex("size")),
                            MessageAttachment.PreprocessorState.values()[cursor.getInt(cursor.getColumnIndex("preprocessor"))]);
                    break;
                case STICKER:
                    attachment = MessageAttachment.newStickerAttachment(cursor.getString(cursor.getColumnIndex("caption")),
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case POPPER:
                    attachment = MessageAttachment.newPopperAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("url"))),
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case PLACE:
                    // When data0 is null or zero-length, the url column's text is used instead;
                    // CONTACT and CALL below follow the same fallback.
                    String place = cursor.getString(cursor.getColumnIndex("data0"));
                    if (TextUtils.isEmpty(place))
                    {
                        place = cursor.getString(cursor.getColumnIndex("url"));
                    }
                    // A place attachment is built with a null uri, and the text read above is
                    // passed as its last argument.
                    attachment = MessageAttachment.newPlaceAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            null,
                            CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("thumbnailurl"))),
                            place);
                    break;
                case CALLING_EVENT:
                    attachment = MessageAttachment.newCallingEventAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case IMTU_EVENT:
                    attachment = MessageAttachment.newImtuEventAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case IMTU_EVENT_V2:
                    attachment = MessageAttachment.newImtuEventV2Attachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case CALL_REMINDER_EVENT:
                    attachment = MessageAttachment.newCallReminderAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            cursor.getString(cursor.getColumnIndex("data0")));
                    break;
                case CONTACT:
                    String contact = cursor.getString(cursor.getColumnIndex("data0"));
                    if (TextUtils.isEmpty(contact))
                    {
                        contact = cursor.getString(cursor.getColumnIndex("url"));
                    }
                    attachment = MessageAttachment.newContactAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            contact);
                    break;
                case CALL:
                    String call = cursor.getString(cursor.getColumnIndex("data0"));
                    if (TextUtils.isEmpty(call))
                    {
                        call = cursor.getString(cursor.getColumnIndex("url"));
                    }
                    attachment = MessageAttachment.newCallAttachment(
                            new ContentType(cursor.getString(cursor.getColumnIndex("mimetype"))),
                            call);
                    break;
            }
        }
        // The cursor is closed whether or not a row was found; with no row the method returns
        // null.
        cursor.close();

        return attachment;
    }

    /**
     * Returns the last message of the given conversation that is a {@code ChatMessage.MessageType.SYSTEM},
     * {@code ChatMessage.MessageType.TEXT} or {@code ChatMessage.MessageType.ATTACHMENT}.
     */
    public ChatMessage findLastMessage(SQLiteDatabase db, String conversationId)
    {
        ChatMessage message = null;
        // Arguments follow the placeholder order: the conversation id first, then the three
        // message type values.
        String[] messageTypeMsg = new String[]{conversationId, ChatMessage.MessageType.SYSTEM.getValue(),
                ChatMessage.MessageType.TEXT.getValue(), ChatMessage.MessageType.ATTACHMENT.getValue()};
        Cursor cursor = db.rawQuery(queries[I_PROV_LOAD_LAST_MESSAGE], messageTypeMsg);
        // An empty result leaves null, and so does a newest row whose type readChatMessage
        // rejects.
        if (cursor.moveToFirst())
        {
            message = readChatMessage(db, cursor);
        }
        cursor.close();
        return message;
    }

    /**
     * Loads all last message of the conversations in the database or for the that are in the {@code conversationIds}
     * list. If the list is {@code null} takes in consideration all conversations in the database.
     */
    public final void loadLastMessagesByConversation(SQLiteDatabase db, HashMap<String, ChatMessage> byConversationId, List<String> conversationIds)
    {
        // An empty id list loads nothing and returns at once, while a null list covers every
        // conversation; the two must not be confused.
        if (conversationIds != null && conversationIds.size() == 0)
        {
            return;
        }

        // Arguments are bound in the order their placeholders appear: the three message types for
        // the messagetype condition, then the conversation ids.
        List<String> args = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder();
        args.add(ChatMessage.MessageType.SYSTEM.getValue());
        args.add(ChatMessage.MessageType.TEXT.getValue());
        args.add(ChatMessage.MessageType.ATTACHMENT.getValue());

        whereClause.append(" WHERE ");
        // The value count given to appendInClause must equal the number of arguments added for
        // that column, here three message types.
        SqliteStorageHandler.appendInClause(whereClause, "messagetype", 3);
        if (conversationIds != null)
        {
            whereClause.append(" AND ");
            SqliteStorageHandler.appendInClause(whereClause, "conversationid", conversationIds.size());
            args.addAll(conversationIds);
        }

        // The built clause fills the %1$s slot of the inner query. Example: ids [a, b] give five
        // arguments, the three types followed by a and b.
        Cursor cursor = db.rawQuery(String.format(queries[I_PROV_CONVERSATIONS_LAST_MESSAGES], whereClause.toString()), args.toArray(new String[args.size()]));
        while (cursor.moveToNext())
        {
            ChatMessage message = null;

            if ((message = readChatMessage(db, cursor)) != null)
            {
                // Keyed by conversation id. When two rows share a conversation's newest createdon,
                // the one read later replaces the earlier one, and entries already in the map for
                // other conversations stay.
                byConversationId.put(message.conversationId, message);
            }
        }
        cursor.close();
    }

    /**
     * Inserts the time for the given user in the given conversation.
     *
     * @param db             The database
     * @param conversationId The conversation's identifier
     * @param userId         The user's identifier
     * @param time           The time up to which the user has read the messages
     */
    public final boolean insertReadUpTo(SQLiteDatabase db, String conversationId, String userId, long time)
    {
        // Uses its own ContentValues rather than a shared one.
        ContentValues values = new ContentValues();
        values.put("conversationid", conversationId);
        values.put("userid", userId);
        values.put("time", time);
        try
        {
            // insertOrThrow throws on failure instead of returning -1; any exception is caught and
            // reported as false.
            return db.insertOrThrow("readupto", null, values) != -1;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Clears the oldest cached flag of a conversation.
     *
     * @param db             The database
     * @param conversationId The conversation's identifier
     */
    public final boolean clearOldestCached(SQLiteDatabase db, String conversationId)
    {
        ContentValues values = new ContentValues();
        values.put("oldestcached", 0);
        // The fragment at this index is id=?, applied here to the conversations table; the method
        // returns false when no row has that id.
        return db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversationId}) > 0;
    }

    /**
     * Loads the {@code readUpTo} map for the given conversation.
     *
     * @param db           The database
     * @param conversation The conversation for which the {@code readUpTo} map will be loaded.
     */
    public final void loadReadUpTo(SQLiteDatabase db, Conversation conversation)
    {
        // Calls addReadUpTo once for each stored row of this conversation and removes nothing from
        // the conversation beforehand.
        Cursor readUpToCursor = db.query("readupto", null,
                queries[I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS], new String[]{conversation.id}, null, null, null);
        while (readUpToCursor.moveToNext())
        {
            conversation.addReadUpTo(readUpToCursor.getString(readUpToCursor.getColumnIndex("userid")),
                    readUpToCursor.getLong(readUpToCursor.getColumnIndex("time")));
        }

        readUpToCursor.close();
    }

    /**
     * Inserts or replaces an attachment of a message.
     */
    public final boolean saveAttachment(SQLiteDatabase db, String conversationId, String messageId,
                                   MessageAttachment attachment, ContentValues values)
    {
        // The shared values are cleared first, and the attachment is keyed by conversation and
        // message id so that queryAttachment can find it again.
        values.clear();
        values.put("type", attachment.getTypeString());
        values.put("conversationid", conversationId);
        values.put("messageid", messageId);
        values.put("caption", attachment.caption);
        values.put("mimetype", attachment.getContentType());
        // Uris are stored as text, and a null uri is stored as NULL.
        values.put("url", attachment.uri != null ? attachment.uri.toString() : null);
        values.put("thumbnailurl", attachment.thumbnailUri != null ? attachment.thumbnailUri.toString() : null);
        values.put("size", attachment.size);
        values.put("reference", attachment.getReferenceString());
        values.put("data0", attachment.data0);
        values.put("data1", attachment.data1);
        // The enum ordinal is stored; queryAttachment turns it back into a constant by indexing
        // values().
        values.put("preprocessor", attachment.preprocessorState.ordinal());
        // replace removes any row that conflicts on a unique constraint before it inserts, and it
        // returns -1 on failure.
        return db.replace("attachments", null, values) != -1;
    }

    /**
     * Update or insert a conversation.
     */
    public final boolean saveConversation(SQLiteDatabase db, Conversation conversation, ContentValues values)
    {
        // The caller must have filled values with the conversation's own columns. That content
        // drives both the first update and the insert, and the method later clears values and
        // reuses it.
        boolean result = false;
        // The stored row is read first so that its counters, flags and their update states can be
        // compared with the incoming ones.
        Cursor conversationCursor = db.query("conversations", null, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id}, null, null, null);
        // With no stored row, execution falls through to the insert.
        if (!conversationCursor.moveToFirst())
        {
            conversationCursor.close();
        }
        else
        {
            long readModifiedOn = conversationCursor.getLong(conversationCursor.getColumnIndex("modifiedon"));
            int readNrUnread = conversationCursor.getInt(conversationCursor.getColumnIndex("nrunread"));
            UpdateState readNrUnreadState = UpdateState.getUpdateState(conversationCursor.getString(conversationCursor.getColumnIndex("nrunreadstate")));
            int readMissedCalls = conversationCursor.getInt(conversationCursor.getColumnIndex("nrmissedcalls"));
            UpdateState readMissedCallsState = UpdateState.getUpdateState(conversationCursor.getString(conversationCursor.getColumnIndex("nrmissedcallsstate")));
            boolean readIsFavorite = conversationCursor.getInt(conversationCursor.getColumnIndex("isfavorite")) == 1;
            UpdateState readIsFavoriteState = UpdateState.getUpdateState(conversationCursor.getString(conversationCursor.getColumnIndex("isfavoritestate")));
            boolean readIsMuted = conversationCursor.getInt(conversationCursor.getColumnIndex("muted")) == 1;
            UpdateState readIsMutedState = UpdateState.getUpdateState(conversationCursor.getString(conversationCursor.getColumnIndex("mutedstate")));

            // The cursor is closed before any write, because every value needed has already been
            // copied into locals.
            conversationCursor.close();

            // Updates only when the stored modifiedon is not newer than the incoming one. When the
            // stored row is newer, no row changes, result stays false and the insert below is
            // tried.
            if (db.update("conversations", values, queries[I_CONVERSATIONS_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE], new String[]{conversation.id, Long.toString(conversation.modifiedOn)}) > 0)
            {
                result = true;

                // The incoming unread count wins when its own state is known and either the stored
                // state is not PENDING or the incoming data is strictly newer; otherwise the
                // stored count and state are copied back into the object. Example: stored PENDING
                // at 100 with incoming at 100 keeps the stored value, and incoming at 101
                // overwrites it.
                if (conversation.nrUnreadState != UpdateState.UNKNOWN &&
                        (readNrUnreadState != UpdateState.PENDING || conversation.modifiedOn > readModifiedOn))
                {
                    values.clear();
                    values.put("nrunread", conversation.nrUnread);
                    values.put("nrunreadstate", conversation.nrUnreadState.getValue());
                    db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id});
                }
                else
                {
                    conversation.setNrUnread(readNrUnread, readNrUnreadState);
                }

                // Missed calls follow the same rule as the unread count.
                if (conversation.nrMissedCallsState != UpdateState.UNKNOWN &&
                        (readMissedCallsState != UpdateState.PENDING || conversation.modifiedOn > readModifiedOn))
                {
                    values.clear();
                    values.put("nrmissedcalls", conversation.nrMissedCalls);
                    values.put("nrmissedcallsstate", conversation.nrMissedCallsState.getValue());
                    db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id});
                }
                else
                {
                    conversation.setNrMissedCalls(readMissedCalls, readMissedCallsState);
                }

                // Favorite and muted are stricter: a stored PENDING state is never overwritten
                // here, whatever the times, and the stored value and state are copied into the
                // object instead.
                if (conversation.isFavoriteState != UpdateState.UNKNOWN &&
                        readIsFavoriteState != UpdateState.PENDING)
                {
                    values.clear();
                    values.put("isfavorite", conversation.isFavorite ? 1 : 0);
                    values.put("isfavoritestate", conversation.isFavoriteState.getValue());
                    db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id});
                }
                else
                {
                    conversation.setIsFavorite(readIsFavorite, readIsFavoriteState);
                }
                if (conversation.mutedState != UpdateState.UNKNOWN &&
                        readIsMutedState != UpdateState.PENDING)
                {
                    values.clear();
                    values.put("muted", conversation.muted ? 1 : 0);
                    values.put("mutedstate", conversation.mutedState.getValue());
                    db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id});
                }
                else
                {
                    conversation.setMuted(readIsMuted, readIsMutedState);
                }
                // hascalls and hasmessages are always written from the object, with no state
                // check.
                values.clear();
                values.put("hascalls", conversation.hasCalls());
                values.put("hasmessages", conversation.hasMessages());
                db.update("conversations", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_CLAUSE], new String[]{conversation.id});

                // Old contact and read-marker rows are deleted so that the loops below leave
                // exactly the object's current sets; this happens only on the update path.
                db.delete("convcontacts", "ccconversationid=?", new String[]{conversation.id});
                db.delete("readupto", "conversationid=?", new String[]{conversation.id});
            }
        }

        // Reached when no stored row exists or when the conditional update changed nothing. The
        // counters, flags and states are added to the caller's values before inserting.
        if (!result)
        {
            try
            {
                values.put("nrunread", conversation.nrUnread);
                values.put("nrunreadstate", conversation.nrUnreadState.getValue());
                values.put("nrmissedcalls", conversation.nrMissedCalls);
                values.put("nrmissedcallsstate", conversation.nrMissedCallsState.getValue());
                values.put("isfavorite", conversation.isFavorite ? 1 : 0);
                values.put("isfavoritestate", conversation.isFavoriteState.getValue());
                values.put("muted", conversation.muted ? 1 : 0);
                values.put("mutedstate", conversation.mutedState.getValue());
                values.put("hascalls", conversation.hasCalls());
                values.put("hasmessages", conversation.hasMessages());
                result = db.insertOrThrow("conversations", null, values) != -1;
            }
            catch (Exception e)
            {
                // Any insert failure, including one that throws, ends up as false.
                result = false;
            }
            // if could not insert fail and don't insert anything else
            if (!result)
            {
                // Returning here keeps contact and read-marker rows from being written for a
                // conversation row that does not exist.
                return result;
            }
        }

        boolean contactResult = true;
        // One convcontacts row per contact, recording membership as 1 or 0. The non-short-circuit
        // & keeps every replace running after a failure, and any failure turns the combined result
        // false.
        for (Contact contact : conversation.contacts)
        {
            values.clear();
            values.put("ccconversationid", conversation.id);
            values.put("ccuserid", contact.userId);
            values.put("ccismember", conversation.isMember(contact.userId) ? 1 : 0);
            contactResult = contactResult & db.replace("convcontacts", null, values) != -1;
        }
        result = result & contactResult;

        boolean readUpToResult = true;

        // One readupto row per user entry, combined with & in the same way as the contacts.
        for (Map.Entry<String, Long> entry : conversation.readUpTo.entrySet())
        {
            values.clear();
            values.put("conversationid", conversation.id);
            values.put("userid", entry.getKey());
            values.put("time", entry.getValue());
            readUpToResult = readUpToResult & db.replace("readupto", null, values) != -1;
        }
        result = result & readUpToResult;

        // True only when the conversation row and all of its contact and read-marker rows were
        // written.
        return result;
    }

    /**
     * Inserts or updates a chat message.
     */
    public final boolean saveMessage(SQLiteDatabase db, ChatMessage message, ContentValues values)
    {
        // values is cleared and filled from the message, and it is reused below for the
        // attachment.
        fillMessageValues(message, values);
        boolean result = false;
        // Overwrites only a stored row with a strictly older modifiedon. For an equal or newer
        // stored row, or no row at all, nothing changes and an insert is tried.
        if (db.update("chatmessages", values, queries[I_CONVERSATION_MESSAGES_WHERE_ID_EQUALS_AND_MODIFIED_ON_LESS_THEN_CLAUSE], new String[]{message.id, Long.toString(message.modifiedOn)}) > 0)
        {
            result = true;
        }

        if (!result)
        {
            try
            {
                // insertOrThrow failure is caught as false, and the method then returns before
                // saving any attachment.
                result = db.insertOrThrow("chatmessages", null, values) != -1;
            }
            catch (Exception e)
            {
                result = false;
            }
            // if could not insert fail and don't insert anything else
            if (!result)
            {
                return result;
            }
        }

        // The attachment is saved after the message row; saveAttachment clears values before using
        // it.
        if (message.attachment != null)
        {
            saveAttachment(db, message.conversationId, message.id, message.attachment, values);
        }

        // The result of saveAttachment is not checked, so true is returned once the message row
        // has been updated or inserted.
        return true;
    }

    /**
     * Updates the time for the given user in the given conversation.
     *
     * @param db             The database
     * @param conversationId The conversation's identifier
     * @param userId         The user's identifier
     * @param time           The time up to which the user has read the messages
     */
    public final boolean updateReadUpTo(SQLiteDatabase db, String conversationId, String userId, long time)
    {
        // The marker only moves forward: the stored row changes only when its time is less than
        // the new one. Example: stored 50 with time 40 returns false, and with time 60 returns
        // true. The result is also false when no row exists; insertReadUpTo creates one.
        ContentValues values = new ContentValues();
        values.put("time", time);
        return db.update("readupto", values, queries[I_CONVERSATION_READ_UP_TO_WHERE_CONVERSATION_ID_EQUALS_AND_USER_ID_EQUALS_AND_TIME_LESS_THEN],
                new String[]{conversationId, userId, Long.toString(time)}) > 0;
    }
}
