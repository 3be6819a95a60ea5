/*
 * Reads and writes contact rows and message-delivery rows in a SQLite database obtained from a
 * SqlStorageHandler, and fills Conversation objects with contacts joined from the convcontacts
 * table. SQL text is built once in the constructor into a queries array indexed by the QUERY_
 * constants. Most write methods open a transaction, reuse one ContentValues for every row and pass
 * each row to a private helper: storeContact tries an update and then an insert, and
 * storeNewContact first deletes a row with the same mobile number. List-returning methods append
 * to a list the caller supplies and return that same list without clearing it, so results can
 * accumulate across calls.
 */
package com.obnezo.sdk.storage;

import unnamed.CommonUtils3;
import java.util.HashSet;
import com.obnezo.sdk.data.Capability;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.UpdateState;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * INTERNAL HANDLER, DON'T USE!
 */
final class StorageContactHandler implements StorageConstants {

    /**
     * Log tag; only storeNewContact writes to the log.
     */
    private static final String TAG = "idtm_StorageCntctHndlr";

    /**
     * Source of the database; every method, reads included, asks it for the writable database.
     */
    private SqlStorageHandler handler;

    /**
     * Indexes into queries; each constant must stay below the array length set in initQueries.
     */
    private static final int QUERY_UPDATE_CONTACT = 0;
    private static final int QUERY_UPDATE_CONTACT_MODIFIEDON = 1;
    private static final int QUERY_GET_NR_CONTACTS = 2;
    private static final int QUERY_GET_CONTACT_BY_ID = 3;
    private static final int QUERY_GET_CONTACTS = 4;
    private static final int QUERY_GET_CONTACTS_CONVERSATIONS = 5;
    private static final int QUERY_GET_CONTACTS_CONVERSATION = 6;
    private static final int QUERY_GET_MSGDELIVERY = 7;
    private static final int QUERY_GET_MSGDELIVERIES = 8;
    private static final int QUERY_GET_VALID_MSGDELIVERY_MSISDNS = 9;
    private static final int QUERY_GET_EXPIRED_MSGDELIVERY_MSISDNS = 10;
    private static final int QUERY_GET_EXPIRED_CONTACT_IDS = 11;
    private static final int QUERY_GET_VALID_CONTACT_IDS = 12;
    private static final int QUERY_BLOCK_CONTACT = 13;
    private static final int QUERY_BLOCK_CONTACTS = 14;
    private static final int QUERY_GET_CONTACT_BY_MSISDN = 15;
    private static final int QUERY_GET_CONTACTS_IS_MEMBER = 16;
    private static final int QUERY_GET_CONTACTS_IS_FAVORITE = 17;
    private static final int QUERY_GET_CONTACTS_BY_FAVORITE_STATE = 18;
    private static final int QUERY_GET_CONTACTS_BY_STATUS = 19;

    /**
     * SQL text or WHERE clauses, filled once by initQueries and only read afterwards.
     */
    private String[] queries;

    StorageContactHandler(SqlStorageHandler handler) {
        this.handler = handler;
        initQueries();
    }

    /**
     * The array size must cover every QUERY_ constant: there are twenty, numbered 0 to 19, so
     * adding a query means growing the array too. Entries without SELECT are WHERE clauses for
     * db.update, and the others are full statements for rawQuery.
     */
    private void initQueries() {
        queries = new String[20];
        queries[QUERY_UPDATE_CONTACT] = "userid = ?";
        // Matches a contact only when the stored modifiedon is strictly older than the incoming
        // value. For example, stored 100 and incoming 150 matches, but stored 100 and incoming 100
        // does not.
        queries[QUERY_UPDATE_CONTACT_MODIFIEDON] = "userid = ?" + " AND " +
                "modifiedon" + " < ?";

        queries[QUERY_GET_NR_CONTACTS] = "SELECT COUNT(*) FROM " + "contacts";
        queries[QUERY_GET_CONTACT_BY_ID] = "SELECT * FROM " + "contacts" + " WHERE " +
                "userid=?";
        queries[QUERY_GET_CONTACTS] = "SELECT * FROM " + "contacts"
                + " WHERE " + "userid" + "!=?";
        // %1$s is filled by String.format in setContacts, either with nothing or with a WHERE
        // clause. The ORDER BY keeps rows of one conversation together, which setContacts relies
        // on when it caches the current conversation.
        queries[QUERY_GET_CONTACTS_CONVERSATIONS] = "SELECT * FROM " + "contacts" + " ltb "
                + "INNER JOIN " + "convcontacts" + " rtb "
                + " ON ltb." + "userid"
                + " = rtb." + "ccuserid" + " %1$s "
                + " ORDER BY rtb." + "ccconversationid";
        queries[QUERY_GET_CONTACTS_CONVERSATION] = "SELECT * FROM " + "contacts" + " ltb "
                + "INNER JOIN " + "convcontacts" + " rtb "
                + " ON ltb." + "userid"
                + " = rtb." + "ccuserid"
                + " WHERE rtb." + "ccconversationid" + " =?";
        queries[QUERY_GET_MSGDELIVERY] = "SELECT * FROM " + "msgdeliveries" + " WHERE "
                + "mobilenumber" + "=?";
        queries[QUERY_GET_MSGDELIVERIES] = "SELECT * FROM " + "msgdeliveries";
        queries[QUERY_GET_VALID_MSGDELIVERY_MSISDNS] = "SELECT " +
                "mobilenumber" + " FROM " + "msgdeliveries"
                + " WHERE " + "refreshedon" + " >=?";
        queries[QUERY_GET_EXPIRED_MSGDELIVERY_MSISDNS] = "SELECT " +
                "mobilenumber" + " FROM " + "msgdeliveries"
                + " WHERE " + "refreshedon" + " <?";
        // Expired and valid contact ids split on modifiedon at the same timestamp (< versus >=),
        // so together they cover every contact whose mobile number is neither null nor empty.
        queries[QUERY_GET_EXPIRED_CONTACT_IDS] = "SELECT DISTINCT " +
                "userid" + " FROM " + "contacts"
                + " WHERE " + "mobilenumber" + " IS NOT NULL"
                + " AND " + "mobilenumber" + "!=''"
                + " AND " + "modifiedon" + " <?";
        queries[QUERY_GET_VALID_CONTACT_IDS] = "SELECT DISTINCT " +
                "userid" + " FROM " + "contacts"
                + " WHERE " + "mobilenumber" + " IS NOT NULL"
                + " AND " + "mobilenumber" + "!=''"
                + " AND " + "modifiedon" + " >=?";
        queries[QUERY_BLOCK_CONTACT] = "userid = ?";
        // setBlockedContacts replaces this single placeholder with one placeholder per id.
        queries[QUERY_BLOCK_CONTACTS] = "userid" + " IN (?)";
        queries[QUERY_GET_CONTACT_BY_MSISDN] = "SELECT * FROM " + "contacts" + " WHERE " +
                "mobilenumber" + "=?";
        // Keeps only contacts that appear as a member (ccismember=1) in at least one conversation,
        // excluding the given user id.
        queries[QUERY_GET_CONTACTS_IS_MEMBER] = "SELECT * FROM " + "contacts"
                + " WHERE " + "userid" + "!=?"
                + " AND " + "userid" + " IN"
                + " (SELECT " + "ccuserid"
                + " FROM " + "convcontacts" + " WHERE " + "ccismember" + "=1)";
        queries[QUERY_GET_CONTACTS_IS_FAVORITE] = "SELECT * FROM " + "contacts"
                + " WHERE " + "userid" + "!=?"
                + " AND " + "isfavorite" + "=1";
        queries[QUERY_GET_CONTACTS_BY_FAVORITE_STATE] = "SELECT * FROM " + "contacts"
                + " WHERE " + "isfavoritestate" + "=?";
        queries[QUERY_GET_CONTACTS_BY_STATUS] = "SELECT * FROM " + "contacts"
                + " WHERE " + "status" + "=?";
    }

    /**
     * Both tables are emptied in one transaction, so either both are cleared or, if a delete
     * throws, neither is. The method returns true whenever it returns at all.
     */
    final boolean deleteContacts() {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("contacts", null, null);
            db.delete("msgdeliveries", null, null);
            // Without this call, endTransaction rolls both deletes back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Returns the first matching row, or null when the mobile number has no delivery entry.
     */
    final MessageDelivery getMessageDelivery(String mobileNumber) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_MSGDELIVERY], new String[]{ mobileNumber });
        MessageDelivery deliveryVia = null;
        if (cursor.moveToFirst()) {
            deliveryVia = createMessageDelivery(cursor);
        }
        cursor.close();
        return deliveryVia;
    }

    /**
     * Appends every stored delivery, in cursor order, to the caller's list.
     */
    final List<MessageDelivery> getMessageDeliveries(List<MessageDelivery> deliveries) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_MSGDELIVERIES], null);
        while (cursor.moveToNext()) {
            MessageDelivery deliveryVia = createMessageDelivery(cursor);
            deliveries.add(deliveryVia);
        }
        cursor.close();
        return deliveries;
    }

    /**
     * Only a subset of delivery types can be given. If null or empty, the mobile numbers of all
     * message deliveries are returned.
     */
    final List<String> getMessageDeliveryMsisdns(List<MessageDelivery.DeliveryVia> deliveryVias, List<String> subsetMobileNumbers) {
        // With no delivery types given, selection and selectionArgs stay null and the query
        // returns every row in msgdeliveries.
        SQLiteDatabase db = handler.getWritableDatabase();
        String selection = null;
        String selectionArgs[] = null;
        if (deliveryVias != null && deliveryVias.size() > 0) {

            StringBuilder builder = new StringBuilder();
            // The clause is built for exactly deliveryVias.size() values, so the args array below
            // must have the same length and order.
            SqlStorageHandler.appendSubsetQuery(builder,
                    "deliveryvia",
                    deliveryVias.size());
            selection = builder.toString();

            selectionArgs = new String[deliveryVias.size()];
            for(int jx = 0; jx < selectionArgs.length; jx++) {
                // Each DeliveryVia is stored and matched by its string value, the same form
                // storeMessageDelivery writes.
                selectionArgs[jx] = deliveryVias.get(jx).getValue();
            }
        }
        Cursor cursor = db.query("msgdeliveries",
            null,
                selection,
                selectionArgs,
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            subsetMobileNumbers.add(cursor.getString(cursor.getColumnIndex("mobilenumber")));
        }
        cursor.close();
        return subsetMobileNumbers;
    }

    /**
     * With getExpired true this returns numbers where refreshedon < timestamp, and otherwise those
     * where refreshedon >= timestamp. For example, with timestamp 1000, a row refreshed at 999 is
     * expired and one refreshed at 1000 is valid.
     */
    final List<String> getMessageDeliveryMsisdns(long timestamp, boolean getExpired, List<String> subsetMobileNumbers) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[(getExpired ? QUERY_GET_EXPIRED_MSGDELIVERY_MSISDNS : QUERY_GET_VALID_MSGDELIVERY_MSISDNS)], new String[]{ Long.toString(timestamp) });
        while (cursor.moveToNext()) {
            subsetMobileNumbers.add(cursor.getString(cursor.getColumnIndex("mobilenumber")));
        }
        cursor.close();
        return subsetMobileNumbers;
    }

    /**
     * Only contacts whose mobile number is neither null nor empty are returned, split at timestamp
     * on modifiedon in the same way as the delivery numbers.
     */
    final List<String> getContactIds(long timestamp, boolean getExpired, List<String> subsetUserIds) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[(getExpired ? QUERY_GET_EXPIRED_CONTACT_IDS : QUERY_GET_VALID_CONTACT_IDS)], new String[]{ Long.toString(timestamp) });
        while (cursor.moveToNext()) {
            subsetUserIds.add(cursor.getString(cursor.getColumnIndex("userid")));
        }
        cursor.close();
        return subsetUserIds;
    }

    /**
     * Wraps the row helper in its own transaction. The result is false for a null delivery or a
     * failed replace.
     */
    final boolean storeMessageDelivery(MessageDelivery delivery) {
        boolean result;
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            result = storeMessageDelivery(db, delivery, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * All deliveries are written in one transaction, and only those whose replace succeeded are
     * added to the subset list. One ContentValues is shared and cleared by the helper for each
     * row.
     */
    final List<MessageDelivery> storeMessageDeliveries(List<MessageDelivery> deliveries, List<MessageDelivery> subsetMessageDeliveries) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            for (MessageDelivery delivery : deliveries) {
                if (storeMessageDelivery(db, delivery, values)) {
                    subsetMessageDeliveries.add(delivery);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return subsetMessageDeliveries;
    }

    /**
     * Each contact goes through storeNewContact, which needs an existing row with the same mobile
     * number. Contacts that fail are skipped but do not roll back the others.
     */
    final List<Contact> storeNewContacts(List<Contact> contacts, List<Contact> subsetNewContacts) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            for (Contact contact : contacts) {
                if (storeNewContact(db, contact, values)) {
                    subsetNewContacts.add(contact);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return subsetNewContacts;
    }

    /**
     * Updates or inserts every contact in one transaction. ignoreModifiedOn controls whether an
     * update requires the incoming modifiedon to be newer than the stored one. Only contacts that
     * were written end up in subsetUpdatedContacts.
     */
    final List<Contact> storeContacts(List<Contact> contacts, List<Contact> subsetUpdatedContacts, boolean ignoreModifiedOn) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            for (Contact contact : contacts) {
                if (storeContact(db, contact, values, ignoreModifiedOn)) {
                    subsetUpdatedContacts.add(contact);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return subsetUpdatedContacts;
    }

    /**
     * Counts every row in contacts, and returns 0 if the cursor has no row.
     */
    final int getNrContacts() {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_NR_CONTACTS], null);
        int nrContacts = 0;
        if (cursor.moveToFirst()) {
            nrContacts = cursor.getInt(0);
        }
        cursor.close();
        return nrContacts;
    }

    /**
     * Single-contact form of storeContacts with its own transaction.
     */
    final boolean storeContact(Contact contact, boolean ignoreModifiedOn) {
        boolean success = false;
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            success = storeContact(db, contact, values, ignoreModifiedOn);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Commits only when at least one row matched userId, so an unknown id returns false and leaves
     * the table untouched.
     */
    final boolean blockContact(String userId, boolean block) {
        boolean success = true;
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("blocked", block ? 1 : 0);
            int cnt = db.update("contacts", values, queries[QUERY_BLOCK_CONTACT], new String[] { userId });
            success = cnt > 0;
            if (success) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }

        return success;
    }

    /**
     * Writes only the two favorite columns, matched by userId. Other columns and modifiedon are
     * left as they are.
     */
    final boolean updateContactFavoriteState(Contact contact) {
        boolean success = true;
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("isfavorite", contact.isFavorite() ? 1 : 0);
            values.put("isfavoritestate", contact.getFavoriteState().getValue());
            int cnt = db.update("contacts", values, queries[QUERY_UPDATE_CONTACT], new String[] { contact.userId });
            success = cnt > 0;
            if (success) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Each contact is updated in its own transaction, not one shared one, so earlier successes
     * stay committed when a later contact fails.
     */
    final List<Contact> updateContactFavoriteStates(@NonNull List<Contact> contacts, List<Contact> updatedContacts) {
        for (Contact contact : contacts) {
            if (updateContactFavoriteState(contact)) {
                updatedContacts.add(contact);
            }
        }
        return updatedContacts;
    }

    /**
     * Replaces the whole favorite set atomically. First every contact is unmarked, then the listed
     * user ids are marked, and both steps set the favorite state to SYNCED.
     */
    final boolean storeFavoriteContacts(List<String> contacts) {
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            // Clear
            ContentValues values = new ContentValues();
            values.put("isfavoritestate", UpdateState.SYNCED.getValue());
            values.put("isfavorite", 0);
            db.update("contacts", values, null, null);

            // Fill
            values.clear();
            values.put("isfavoritestate", UpdateState.SYNCED.getValue());
            values.put("isfavorite", 1);
            StringBuilder builder = new StringBuilder();
            SqlStorageHandler.appendSubsetQuery(builder, "userid", contacts.size());
            // The clause is built for contacts.size() values, matching the length of the argument
            // array.
            db.update("contacts", values, builder.toString(), contacts.toArray(new String[contacts.size()]));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Only pass blockedContacts that exist.
     */
    final boolean setBlockedContacts(List<String> blockedContacts) {
        // Resets every contact to unblocked, then blocks the listed ids, all in one transaction.
        boolean result = false;
        SQLiteDatabase db = handler.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("blocked", 0);
            db.update("contacts", values,null, null);
            // With a null or empty list the reset alone is committed, so all contacts end up
            // unblocked and the method returns true.
            if (blockedContacts == null || blockedContacts.size() <= 0) {
                db.setTransactionSuccessful();
                return true;
            }
            values.put("blocked", 1);
            // one placeholder per user id
            String selection = queries[QUERY_BLOCK_CONTACTS].replace("?",
                    TextUtils.join(", ", Collections.nCopies(blockedContacts.size(), "?")));
            // For example, three ids give the clause userid IN (?, ?, ?) with the three ids as
            // arguments.
            int cnt = db.update("contacts", values, selection, blockedContacts.toArray(new String[blockedContacts.size()]));
            result = cnt > 0;
            // If no listed id matched, nothing is committed, so the unblock-all reset is rolled
            // back too and the method returns false.
            if (result) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Returns the first row whose userid matches, or null if there is none.
     */
    final Contact getContact(String userId) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACT_BY_ID], new String[] { userId });
        Contact contact = null;
        if (cursor.moveToFirst()) {
            contact = createContact(cursor);
        }
        cursor.close();
        return contact;
    }

    /**
     * A null msisdn skips the query and returns null.
     */
    final Contact getContactByMsisdn(String msisdn) {
        Contact contact = null;
        if (msisdn != null) {
            SQLiteDatabase db = handler.getWritableDatabase();
            Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACT_BY_MSISDN], new String[] { msisdn });
            if (cursor.moveToFirst()) {
                contact = createContact(cursor);
            }
            cursor.close();
        }
        return contact;
    }

    /**
     * Returns the modifiedon from the latest modified contact.
     */
    final long getContactsLatestModifiedOn(String loggedInUser) {
        // Stays 0 when loggedInUser is null or the cursor returns no row.
        long modifiedOn = 0;
        if (loggedInUser != null) {
            SQLiteDatabase db = handler.getWritableDatabase();
            // The logged-in user's own row is excluded from the maximum.
            String qry = "SELECT MAX(" + "modifiedon" + ")"
                    + " FROM " + "contacts"
                    + " WHERE " + "userid" + "!=?";
            Cursor cursor = db.rawQuery(qry, new String[]{ loggedInUser });
            if (cursor.moveToFirst()) {
                modifiedOn = cursor.getLong(0);
            }
            cursor.close();
        }
        return modifiedOn;
    }

    /**
     * Appends every contact except the one whose userid equals userId. When
     * includeOnlyConversationMember is true, only contacts that are a member of some conversation
     * are included. A null userId appends nothing.
     */
    final List<Contact> getContacts(String userId, List<Contact> contacts, boolean includeOnlyConversationMember) {
        if (userId != null) {
            SQLiteDatabase db = handler.getWritableDatabase();
            Cursor cursor = includeOnlyConversationMember ? db.rawQuery(queries[QUERY_GET_CONTACTS_IS_MEMBER], new String[]{ userId }) :
                    db.rawQuery(queries[QUERY_GET_CONTACTS], new String[]{ userId });
            while (cursor.moveToNext()) {
                Contact contact = createContact(cursor);
                contacts.add(contact);
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Matches the stored status string against status.getValue(), the same form the store methods
     * write.
     */
    final List<Contact> getContactsByStatus(List<Contact> subsetContacts, Contact.Status status) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACTS_BY_STATUS], new String[]{ status.getValue() });
        while (cursor.moveToNext()) {
            Contact contact = createContact(cursor);
            subsetContacts.add(contact);
        }
        cursor.close();
        return subsetContacts;
    }

    /**
     * Favorites, excluding the row for userId. A null userId leaves the list unchanged.
     */
    final List<Contact> getFavoriteContacts(String userId, List<Contact> subsetContacts) {
        if (userId != null) {
            SQLiteDatabase db = handler.getWritableDatabase();
            Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACTS_IS_FAVORITE], new String[]{userId});
            while (cursor.moveToNext()) {
                Contact contact = createContact(cursor);
                subsetContacts.add(contact);
            }
            cursor.close();
        }
        return subsetContacts;
    }

    /**
     * Finds contacts by favorite update state, for example those still to be synced or those
     * already SYNCED.
     */
    final List<Contact> getContactsByFavoriteState(List<Contact> subsetContacts, UpdateState isFavoriteState) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACTS_BY_FAVORITE_STATE], new String[]{ isFavoriteState.getValue() });
        while (cursor.moveToNext()) {
            Contact contact = createContact(cursor);
            subsetContacts.add(contact);
        }
        cursor.close();
        return subsetContacts;
    }

    /**
     * Attaches contacts and member ids to the given conversations from one joined query. The early
     * return for an empty list also avoids building a subset clause with zero values.
     */
    final void setContacts(List<Conversation> conversations, boolean onlyWithContacts) {
        if (conversations.size() == 0 ) {
            return;
        }
        String[] conversationIds = new String[conversations.size()];
        int jx = 0;
        HashMap<String, Conversation> mapConversations = new HashMap<>();
        for (Conversation conversation : conversations) {
            // When two conversations share an id, the later one wins in the map, while the id
            // array keeps both entries.
            mapConversations.put(conversation.id, conversation);
            conversationIds[jx++] = conversation.id;
        }
        HashMap<String, Contact> mapContacts = new HashMap<>();
        SQLiteDatabase db = handler.getWritableDatabase();

        StringBuilder builder = new StringBuilder();
        // When onlyWithContacts is false, the query joins every conversation in the database, and
        // rows for conversations outside the list are dropped in the loop below.
        if (onlyWithContacts && conversationIds.length > 0) {
            builder.append(" WHERE ");
            SqlStorageHandler.appendSubsetQuery(builder,
                    "rtb.ccconversationid", conversationIds.length);
        }
        Cursor cursor = db.rawQuery(String.format(queries[QUERY_GET_CONTACTS_CONVERSATIONS], builder.toString()),
                (onlyWithContacts && conversationIds.length > 0) ? conversationIds : null);
        Conversation currentConversation = null;
        while (cursor.moveToNext()) {
            String conversationId = cursor.getString(cursor.getColumnIndex("ccconversationid"));
            if (!mapConversations.containsKey(conversationId)) {
                continue;
            }

            String userId = cursor.getString(cursor.getColumnIndex("userid"));
            Contact contact;

            // One Contact object per user id is shared by every conversation that contains that
            // user, so changing it through one conversation is seen in the others.
            if (mapContacts.containsKey(userId)) {
                contact = mapContacts.get(userId);
            } else {
                contact = createContact(cursor);
                mapContacts.put(contact.userId, contact);
            }

            // Rows arrive ordered by conversation id, so the map lookup runs only when the id
            // changes.
            if (currentConversation == null || !conversationId.equals(currentConversation.id)) {
                currentConversation = mapConversations.get(conversationId);
            }
            currentConversation.contacts.add(contact);
            int isMember = cursor.getInt(cursor.getColumnIndex("ccismember"));
            if (isMember == 1) {
                currentConversation.addMember(contact.userId);
            }

        }
        cursor.close();
    }

    /**
     * Appends to the existing contacts of the conversation and adds member ids where ccismember is
     * 1. Each call creates new Contact objects, none shared.
     */
    final void setContacts(Conversation conversation) {
        SQLiteDatabase db = handler.getWritableDatabase();
        Cursor cursor = db.rawQuery(queries[QUERY_GET_CONTACTS_CONVERSATION], new String[]{ conversation.id });
        while (cursor.moveToNext()) {
            Contact contact = createContact(cursor);
            conversation.contacts.add(contact);
            int isMember = cursor.getInt(cursor.getColumnIndex("ccismember"));
            if (isMember == 1) {
                conversation.addMember(contact.userId);
            }
        }
        cursor.close();
    }

    // region PRIVATES
    private boolean storeNewContact(SQLiteDatabase db, Contact contact, ContentValues values) {
        boolean success = false;
        // A new contact needs a mobile number, because that number is the only link to the row
        // being replaced.
        if (TextUtils.isEmpty(contact.mobileNumber)) {
            Log.e(TAG, "invalid new contact, mobileNumber is empty");
        } else if (!deleteContactByMsisdn(db, contact.mobileNumber)) {
            Log.e(TAG, "error on deleting temporary local contact object with msisdn: " + contact.mobileNumber);
        } else {
            values.clear();
            values.put("userid", contact.userId);
            values.put("status", contact.status.getValue());
            values.put("firstname", contact.firstName);
            values.put("lastname", contact.lastName);
            values.put("mobilenumber", contact.mobileNumber);
            values.put("avatarurl", contact.avatarUri != null ? contact.avatarUri.toString() : null);
            values.put("modifiedon", contact.modifiedOn);
            values.put("country", contact.country);
            values.put("language", contact.language);
            values.put("email", contact.email);
            values.put("color", contact.color);
            // This boolean is overwritten with 0 or 1 by insertContact before the insert.
            values.put("isfavorite", contact.isFavorite());
            values.put("isfavoritestate", contact.getFavoriteState().getValue());
            success = insertContact(db, contact, values);
        }
        return success;
    }

    /**
     * Removes every row with this mobile number and reports whether any were removed.
     */
    private boolean deleteContactByMsisdn(SQLiteDatabase db, String mobileNumber) {
        return db.delete("contacts", "mobilenumber" + "=?", new String[]{ mobileNumber }) > 0;
    }

    /**
     * The caller's ContentValues is cleared and refilled, so one instance can be reused across a
     * batch. The favorite and blocked columns are not set here, so an update leaves them as
     * stored.
     */
    private boolean storeContact(SQLiteDatabase db, Contact contact, ContentValues values, boolean ignoreModifiedOn) {
        values.clear();
        values.put("userid", contact.userId);
        // A null or UNKNOWN status is left out, so an update keeps the stored status.
        if (contact.status != null && !contact.status.equals(Contact.Status.UNKNOWN)) {
            values.put("status", contact.status.getValue());
        }
        values.put("firstname", contact.firstName);
        values.put("lastname", contact.lastName);
        values.put("mobilenumber", contact.mobileNumber);
        values.put("avatarurl", contact.avatarUri != null ? contact.avatarUri.toString() : null);
        values.put("modifiedon", contact.modifiedOn);
        values.put("country", contact.country);
        values.put("language", contact.language);
        values.put("email", contact.email);
        values.put("color", contact.color);

        // 1) try to update
        if (updateContact(db, contact, values, ignoreModifiedOn)) {
            return true;
        }

        // 2) update failed, try to insert
        return insertContact(db, contact, values);
    }

    /**
     * Adds the favorite columns to the values shared with the update attempt. insertOrThrow errors
     * and any other exception become false, so a failed insert does not abort the caller's
     * transaction loop.
     */
    private boolean insertContact(SQLiteDatabase db, Contact contact, ContentValues values) {
        try {
            values.put("isfavorite", contact.isFavorite() ? 1 : 0);
            values.put("isfavoritestate", contact.getFavoriteState().getValue());

            long id = db.insertOrThrow("contacts", null, values);
            if (id == -1) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when at least one row matched the where clause. For example, with
     * ignoreModifiedOn false, userId u and modifiedOn 150, the args are {u, "150"}.
     */
    private boolean updateContact(SQLiteDatabase db, Contact contact, ContentValues values, boolean ignoreModifiedOn) {
        String[] whereArgs;
        String query;
        if (ignoreModifiedOn) {
            query = queries[QUERY_UPDATE_CONTACT];
            whereArgs = new String[] { contact.userId };
        } else {
            query = queries[QUERY_UPDATE_CONTACT_MODIFIEDON];
            whereArgs = new String[] { contact.userId, Long.toString(contact.modifiedOn) };
        }
        int cnt = db.update("contacts", values, query, whereArgs);
        return cnt > 0;
    }

    /**
     * replace inserts the row or replaces an existing one on a constraint conflict. It returns -1
     * on error, and a null delivery also gives false.
     */
    private boolean storeMessageDelivery(SQLiteDatabase db, MessageDelivery delivery, ContentValues values) {
        if (delivery != null) {
            values.clear();
            values.put("mobilenumber", delivery.mobileNumber);
            values.put("deliveryvia", delivery.getDeliveryViaString());
            values.put("refreshedon", delivery.refreshedOn);
            long id = db.replace("msgdeliveries", null, values);
            if (id != -1) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region CREATE
    private MessageDelivery createMessageDelivery(Cursor cursor) {
        // Reads columns by name, so the cursor must contain mobilenumber, deliveryvia and
        // refreshedon, as SELECT * on msgdeliveries does.
        return new MessageDelivery(
                cursor.getString(cursor.getColumnIndex("mobilenumber")),
                MessageDelivery.getDeliveryVia(cursor.getString(cursor.getColumnIndex("deliveryvia"))),
                cursor.getLong(cursor.getColumnIndex("refreshedon")));
    }

    /**
     * Needs every contacts column in the cursor. The joined query in setContacts carries them
     * through SELECT * on the left table. Capabilities always start as an empty set because none
     * are stored in this table.
     */
    private Contact createContact(Cursor cursor) {
        Contact contact = new Contact(cursor.getString(cursor.getColumnIndex("userid")),
                Contact.Status.getStatus(cursor.getString(cursor.getColumnIndex("status"))),
                cursor.getString(cursor.getColumnIndex("firstname")),
                cursor.getString(cursor.getColumnIndex("lastname")),
                cursor.getString(cursor.getColumnIndex("mobilenumber")),
                CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("avatarurl"))),
                cursor.getLong(cursor.getColumnIndex("modifiedon")),
                cursor.getInt(cursor.getColumnIndex("blocked")) == 1,
                cursor.getString(cursor.getColumnIndex("country")),
                cursor.getString(cursor.getColumnIndex("language")),
                cursor.getString(cursor.getColumnIndex("email")),
                cursor.getInt(cursor.getColumnIndex("color")),
                new HashSet<Capability>());
        // The favorite flag and state are set after construction because the constructor call
        // above does not take them. The flag is true only when the stored value is exactly 1.
        contact.setFavoriteStateInternal(cursor.getInt(cursor.getColumnIndex("isfavorite")) == 1,
                UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("isfavoritestate"))));
        return contact;
    }

    // endregion

}
