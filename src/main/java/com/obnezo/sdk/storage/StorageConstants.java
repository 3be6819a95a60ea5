/*
 * Gathers the database name and version, a delay value, and the table and column name strings for
 * a local storage layer covering users, contacts, conversations, chat messages, attachments and
 * several smaller tables. Fields of an interface are implicitly public, static and final. Each
 * table constant is followed by its own column constants. All of these are compile-time constants,
 * so code that uses them inlines the string or number and must be recompiled when one changes.
 */
package com.obnezo.sdk.storage;

public interface StorageConstants {
    /**
     * Declared long rather than int. The value 5000 carries no unit here, so the code that reads
     * it decides what it means.
     */
    long STORAGE_INITIALIZE_DELAY = 5000;
    /**
     * The string, not the constant's name, is what identifies the stored database. Editing it
     * points every user of this constant at a differently named database.
     */
    String DATABASE_NAME = "idtm_storage_dbase";
    int DATABASE_VERSION = 72;

    // USER Table
    String TABLE_USER = "user";
    /**
     * The same string id also names CONVERSATIONS_ID and CHATMESSAGES_ID. Others such as
     * mobilenumber, firstname, lastname and refreshedon recur across tables too, so only the table
     * constant tells these columns apart.
     */
    String USER_ID = "id";
    String USER_FIRSTNAME = "firstname";
    String USER_LASTNAME = "lastname";
    String USER_CHAT_COLOR = "chatcolor";
    String USER_MOBILE_NUMBER = "mobilenumber";
    String USER_AVATAR_URL = "avatarurl";
    String USER_COUNTRY = "country";
    String USER_LANGUAGE = "language";
    String USER_DOB = "dob";

    // CONTACTS Table
    String TABLE_CONTACTS = "contacts";
    String CONTACTS_USER_ID = "userid";
    String CONTACTS_MOBILENUMBER = "mobilenumber";
    String CONTACTS_FIRSTNAME = "firstname";
    String CONTACTS_LASTNAME = "lastname";
    String CONTACTS_EMAIL = "email";
    String CONTACTS_COLOR = "color";
    String CONTACTS_AVATAR_URL = "avatarurl";
    String CONTACTS_COUNTRY = "country";
    String CONTACTS_LANGUAGE = "language";
    String CONTACTS_MODIFIEDON = "modifiedon";
    String CONTACTS_STATUS = "status";
    String CONTACTS_BLOCKED = "blocked";
    /**
     * Each of the three flags isfavorite, nrunread and muted has a companion column with a state
     * suffix, both here and in the conversations table.
     */
    String CONTACTS_ISFAVORITE = "isfavorite";
    String CONTACTS_ISFAVORITE_STATE = "isfavoritestate";

    // NATIVECONTACTS Table
    String TABLE_NATIVECONTACTS = "nativecontacts";

    // CONVERSATIONS Table
    String TABLE_CONVERSATIONS = "conversations";
    String CONVERSATIONS_ID = "id";
    String CONVERSATIONS_OWNER_ID = "ownerid";
    String CONVERSATIONS_ISGROUP = "isgroup";
    String CONVERSATIONS_TOPIC = "topic";
    String CONVERSATIONS_AVATAR_URL = "avatarurl";
    String CONVERSATIONS_NRUNREAD = "nrunread";
    String CONVERSATIONS_NRUNREAD_STATE = "nrunreadstate";
    String CONVERSATIONS_CREATEDON = "createdon";
    String CONVERSATIONS_MODIFIEDON = "modifiedon";
    String CONVERSATIONS_REFRESHEDON = "refreshedon";
    String CONVERSATIONS_OLDEST_CACHED = "oldestcached";
    String CONVERSATIONS_SOUND = "sound";
    String CONVERSATIONS_MUTED = "muted";
    String CONVERSATIONS_MUTED_STATE = "mutedstate";
    String CONVERSATIONS_ISFAVORITE = "isfavorite";
    String CONVERSATIONS_ISFAVORITE_STATE = "isfavoritestate";

    // CONVCONTACTS Table
    String TABLE_CONVCONTACTS = "convcontacts";
    /**
     * All four columns carry a cc prefix, which keeps them distinct from plain names like
     * conversationid and userid used in chatmessages, readupto and contacts.
     */
    String CONVCONTACTS_CONVERSATION_ID = "ccconversationid";
    String CONVCONTACTS_USER_ID = "ccuserid";
    String CONVCONTACTS_INDEX_CONVID = "ccindexconvid";
    String CONVCONTACTS_IS_MEMBER = "ccismember";

    // CHATMESSAGES Table
    String TABLE_CHATMESSAGES = "chatmessages";
    String CHATMESSAGES_ID = "id";
    String CHATMESSAGES_SENDER_ID = "senderid";
    String CHATMESSAGES_SENDER_NAME = "sendername";
    String CHATMESSAGES_STATUS = "status";
    String CHATMESSAGES_BODY = "body";
    String CHATMESSAGES_CONVERSATION_ID = "conversationid";
    String CHATMESSAGES_MESSAGE_TYPE = "messagetype";
    String CHATMESSAGES_SYSTEM_TYPE = "systemtype";
    String CHATMESSAGES_CREATEDON = "createdon";
    String CHATMESSAGES_MODIFIEDON = "modifiedon";
    String CHATMESSAGES_SOUND = "sound";
    String CHATMESSAGES_SEQUENCE_NR = "seqnr";
    String CHATMESSAGES_TASK_ID = "taskid";
    /**
     * The cm prefix keeps this index name distinct from ccindexconvid in the convcontacts table.
     */
    String CHATMESSAGES_INDEX_CONVID = "cmindexconvid";

    // READUPTO Table
    String TABLE_READUPTO = "readupto";
    String READUPTO_CONVERSATION_ID = "conversationid";
    String READUPTO_USER_ID = "userid";
    String READUPTO_TIME = "time";

    // ATTACHMENTS Table
    String TABLE_ATTACHMENTS = "attachments";
    String ATTACHMENTS_MESSAGE_ID = "messageid";
    String ATTACHMENTS_CONVERSATION_ID = "conversationid";
    /**
     * The stored column is mimetype even though the constant says content type, so raw queries
     * must use mimetype.
     */
    String ATTACHMENTS_CONTENTTYPE = "mimetype";
    String ATTACHMENTS_SIZE = "size";
    String ATTACHMENTS_URL = "url";
    String ATTACHMENTS_THUMBNAIL_URL = "thumbnailurl";
    String ATTACHMENTS_PREPROCESSOR = "preprocessor";
    String ATTACHMENTS_REFERENCE = "reference";
    String ATTACHMENTS_DATA0 = "data0";
    String ATTACHMENTS_DATA1 = "data1";
    String ATTACHMENTS_CAPTION = "caption";
    String ATTACHMENTS_TYPE = "type";

    // FRIENDDISCOVERY Table
    String TABLE_FRIENDDISCOVERY = "frienddiscovery";
    String FRIENDDISCOVERY_MOBILENUMBER = "mobilenumber";

    // MSGDELIVERIES Table
    String TABLE_MSGDELIVERIES = "msgdeliveries";
    String MSGDELIVERIES_MOBILENUMBER = "mobilenumber";
    String MSGDELIVERIES_DELIVERY_VIA = "deliveryvia";
    String MSGDELIVERIES_REFRESHEDON = "refreshedon";

    // EXTERNALDATA Table
    String TABLE_EXTERNALDATA = "externaldata";
    /**
     * This table keys numbers by msisdn, while the frienddiscovery, msgdeliveries and contacts
     * tables use mobilenumber.
     */
    String EXTERNALDATA_MSISDN = "msisdn";
    String EXTERNALDATA_DATA = "deliveryvia";
    String EXTERNALDATA_REFRESHEDON = "refreshedon";

    // REMOTEMESSAGES Table
    String TABLE_REMOTEMESSAGES = "remotemessages";

    // NATIVEMESSAGES Table
    String TABLE_NATIVEMESSAGES = "nativemessages";
}
