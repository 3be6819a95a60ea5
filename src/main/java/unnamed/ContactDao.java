/*
 * Maps contact rows in SQLite to Contact and MessageDelivery objects, and writes Contact objects
 * back through ContentValues. updateContact tries an update and falls back to insertContact.
 * updateContacts runs a batch of these in one transaction, and replaceContact swaps out the rows
 * that hold a mobile number. loadConversationMembers joins contacts with conversation membership
 * to fill the contact and member lists of the Conversation objects it is given.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.UpdateState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactDao {
    /**
     * Only entries 0, 1 and 5 are read here: 0 and 1 are WHERE clauses for updates, and 5 is a
     * format string whose %1$s slot takes an optional WHERE clause. Entries are addressed by
     * position, so inserting or removing one shifts every index used below.
     */
    public String[] queries = new String[]{
            "userid = ?",
            "userid = ? AND modifiedon < ?",
            "SELECT COUNT(*) FROM contacts",
            "SELECT * FROM contacts WHERE userid=?",
            "SELECT * FROM contacts WHERE userid!=?",
            "SELECT * FROM contacts ltb INNER JOIN convcontacts rtb " +
                    " ON ltb.userid = rtb.ccuserid %1$s " +
                    " ORDER BY rtb.ccconversationid",
            "SELECT * FROM contacts ltb INNER JOIN convcontacts rtb " +
                    " ON ltb.userid = rtb.ccuserid " +
                    "WHERE rtb.ccconversationid =?",
            "SELECT * FROM msgdeliveries WHERE mobilenumber=?",
            "SELECT * FROM msgdeliveries",
            "SELECT mobilenumber FROM msgdeliveries WHERE refreshedon >=?",
            "SELECT mobilenumber FROM msgdeliveries WHERE refreshedon <?",
            "SELECT DISTINCT userid FROM contacts WHERE mobilenumber IS NOT NULL AND mobilenumber!='' AND modifiedon <?",
            "SELECT DISTINCT userid FROM contacts WHERE mobilenumber IS NOT NULL AND mobilenumber!='' AND modifiedon >=?",
            "userid = ?",
            "userid IN (?)",
            "SELECT * FROM contacts WHERE mobilenumber=?",
            "SELECT * FROM contacts WHERE userid!=? AND userid IN (SELECT ccuserid FROM convcontacts WHERE ccismember=1)",
            "SELECT * FROM contacts WHERE isfavorite=1",
            "SELECT * FROM contacts WHERE isfavoritestate=?",
            "SELECT * FROM contacts WHERE status=?",
            "SELECT * FROM contacts WHERE blockedstate=?",
            "SELECT * FROM contacts WHERE blocked=1",
    };
    public SqliteStorageHandler dbHelper;

    public ContactDao(SqliteStorageHandler dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must sit on a row holding all
     * these columns; the SELECT * join in loadConversationMembers supplies them.
     */
    public final Contact readContact(Cursor cursor) {
        int color = 0;
        // A color cell that is not an integer, such as SQL NULL, leaves color at 0, the same value
        // updateContact treats as no color and does not write.
        if (cursor.getType(cursor.getColumnIndex("color")) == Cursor.FIELD_TYPE_INTEGER) {
            color = cursor.getInt(cursor.getColumnIndex("color"));
        }
        final Contact contact = new Contact(cursor.getString(cursor.getColumnIndex("userid")), Contact.Status.getStatus(cursor.getString(cursor.getColumnIndex("status"))), cursor.getString(cursor.getColumnIndex("firstname")), cursor.getString(cursor.getColumnIndex("lastname")), cursor.getString(cursor.getColumnIndex("mobilenumber")), CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("avatarurl"))), cursor.getLong(cursor.getColumnIndex("modifiedon")), cursor.getInt(cursor.getColumnIndex("blocked")) == 1, cursor.getString(cursor.getColumnIndex("country")), cursor.getString(cursor.getColumnIndex("language")), cursor.getString(cursor.getColumnIndex("email")), color, Capability.parseCapabilities(cursor.getString(cursor.getColumnIndex("capabilities")), false));
        contact.setFavoriteStateInternal(cursor.getInt(cursor.getColumnIndex("isfavorite")) == 1, UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("isfavoritestate"))));
        return contact;
    }

    /**
     * Takes indexes from columnIndexMap so column lookups happen once per cursor, not once per
     * row.
     */
    public final MessageDelivery readMessageDelivery(@NonNull Cursor cursor, @NonNull Map<String, Integer> colsToIndex) {
        return new MessageDelivery(cursor.getString(colsToIndex.get("mobilenumber")), MessageDelivery.getDeliveryVia(cursor.getString(colsToIndex.get("deliveryvia"))), cursor.getLong(colsToIndex.get("refreshedon")));
    }

    @NonNull
    public final Map<String, Integer> columnIndexMap(@NonNull Cursor cursor) {
        Map<String, Integer> colsToIndex = new HashMap<String, Integer>();
        colsToIndex.put("mobilenumber", cursor.getColumnIndex("mobilenumber"));
        colsToIndex.put("deliveryvia", cursor.getColumnIndex("deliveryvia"));
        colsToIndex.put("refreshedon", cursor.getColumnIndex("refreshedon"));
        return colsToIndex;
    }

    /**
     * Adds the two favorite columns to the caller's cv, so that object is changed even when the
     * insert fails. Any exception, including a constraint failure from insertOrThrow, is swallowed
     * and reported as false.
     */
    public final boolean insertContact(SQLiteDatabase db, Contact c, ContentValues cv) {
        boolean result = false;
        try {
            cv.put("isfavorite", c.isFavorite() ? 1 : 0);
            cv.put("isfavoritestate", c.getFavoriteState().getValue());
            if (db.insertOrThrow("contacts", null, cv) != -1) {
                result = true;
            }
        } catch (Exception exc) {
        }

        return result;
    }

    /**
     * An empty list returns at once without opening the database. Conversations are found by id in
     * a map, so if the list holds duplicate ids only the last of those objects receives rows.
     */
    public void loadConversationMembers(List<Conversation> converstaions, boolean conditional) {
        if (converstaions.size() == 0) {
            return;
        }
        final int convCount = converstaions.size();
        final String[] bound = new String[convCount];
        final Map<String, Conversation> tmpMap = new HashMap<String, Conversation>();
        int index = 0;
        for (final Conversation c : converstaions) {
            tmpMap.put(c.id, c);
            bound[index++] = c.id;
        }
        // One Contact per userId, shared by every conversation that user is in: a user in three
        // conversations is read from the cursor once and added three times.
        final Map<String, Contact> contactsById = new HashMap<String, Contact>();
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final Cursor cursor;
        Conversation c = null;
        final StringBuilder whereBuilder = new StringBuilder();
        // When conditional is false no WHERE clause is added and every membership row is scanned;
        // the tmpMap check in the loop then skips conversations that were not asked for.
        if (conditional && convCount > 0) {
            whereBuilder.append(" WHERE ");
            SqliteStorageHandler.appendInClause(whereBuilder, "rtb.ccconversationid", convCount);
        }
        final String q = String.format(queries[5], whereBuilder.toString());
        cursor = db.rawQuery(q, conditional && convCount > 0 ? bound : null);
        while (cursor.moveToNext()) {
            final String convId = cursor.getString(cursor.getColumnIndex("ccconversationid"));
            if (!tmpMap.containsKey(convId)) {
                continue;
            }
            final String userId = cursor.getString(cursor.getColumnIndex("userid"));
            final Contact tmp = contactsById.containsKey(userId) ? contactsById.get(userId) : readContact(cursor);
            if (!contactsById.containsKey(userId)) {
                contactsById.put(tmp.userId, tmp);
            }
            // Rows come sorted by conversation id, so the previous conversation is reused until
            // the id changes, which saves a map lookup per row.
            if (c == null || !convId.equals(c.id)) {
                c = tmpMap.get(convId);
            }
            c.contacts.add(tmp);
            // Every joined contact goes into contacts, but only rows with ccismember 1 also add
            // the user as a member.
            if (cursor.getInt(cursor.getColumnIndex("ccismember")) == 1) {
                c.addMember(tmp.userId);
            }
        }
        cursor.close();
    }

    /**
     * Clears cv first so values left from the previous contact in a batch do not carry over.
     * Status is left out when it is null or UNKNOWN, and color when it is 0, so an update keeps
     * the stored value in those cases.
     */
    public final boolean updateContact(SQLiteDatabase db, Contact c, ContentValues cv, boolean timestampMatchOverride) {
        boolean result = false;
        cv.clear();
        cv.put("userid", c.userId);
        if (c.status != null && !c.status.equals(Contact.Status.UNKNOWN)) {
            cv.put("status", c.status.getValue());
        }
        cv.put("firstname", c.firstName);
        cv.put("lastname", c.lastName);
        cv.put("mobilenumber", c.mobileNumber);
        cv.put("avatarurl", c.avatarUri != null ? c.avatarUri.toString() : null);
        cv.put("modifiedon", c.modifiedOn);
        cv.put("country", c.country);
        cv.put("language", c.language);
        cv.put("email", c.email);
        cv.put("capabilities", Capability.toJsonArrayString(c.capabilities));
        if (c.color != 0) {
            cv.put("color", c.color);
        }

        // With the override, any row with this userid is overwritten. Without it, a row changes
        // only when its stored modifiedon is older: stored 100 with incoming 200 updates, while
        // stored 200 with incoming 200 updates nothing.
        if (timestampMatchOverride) {
            int updated = db.update("contacts", cv, queries[0], new String[]{c.userId});
            result = result || updated > 0;
        } else {
            int updated = db.update("contacts", cv, queries[1], new String[]{c.userId, Long.toString(c.modifiedOn)});
            result = updated > 0;
        }
        // Zero rows updated also happens when the stored row is as new as c or newer; the insert
        // is still attempted, and if it fails insertContact returns false.
        if (!result) {
            result = insertContact(db, c, cv);
        }
        return result;
    }

    /**
     * Appends each contact that was written to updated, the same list that is returned. An
     * exception from any write skips setTransactionSuccessful, so endTransaction rolls back the
     * whole batch. One ContentValues object is shared because updateContact clears it on each
     * call.
     */
    public List<Contact> updateContacts(List<Contact> contacts, List<Contact> updated, boolean timestampMatchOverride) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        try {
            for (Contact c : contacts) {
                if (updateContact(db, c, cv, timestampMatchOverride)) {
                    updated.add(c);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updated;
    }

    /**
     * Deletes every row holding c's mobile number and inserts c in their place. Nothing is
     * inserted when the number is empty or no row had it. Unlike updateContact, this reads
     * c.status without a null check, so status must be set.
     */
    public final boolean replaceContact(SQLiteDatabase db, Contact c, ContentValues cv) {
        if (TextUtils.isEmpty(c.mobileNumber)) {
            return false;
        }
        boolean isReplaced = false;
        if (db.delete("contacts", "mobilenumber=?", new String[]{c.mobileNumber}) > 0) {
            isReplaced = true;
        }
        if (!isReplaced) {
            return false;
        }
        cv.clear();
        cv.put("userid", c.userId);
        cv.put("status", c.status.getValue());
        cv.put("firstname", c.firstName);
        cv.put("lastname", c.lastName);
        cv.put("mobilenumber", c.mobileNumber);
        cv.put("avatarurl", c.avatarUri != null ? c.avatarUri.toString() : null);
        cv.put("modifiedon", c.modifiedOn);
        cv.put("country", c.country);
        cv.put("language", c.language);
        cv.put("email", c.email);
        if (c.color != 0) {
            cv.put("color", c.color);
        }
        // insertContact overwrites both favorite columns with its own values, storing the flag as
        // 1 or 0.
        cv.put("isfavorite", c.isFavorite());
        cv.put("isfavoritestate", c.getFavoriteState().getValue());
        return insertContact(db, c, cv);
    }

    /**
     * The transaction is committed only when a row with this userid matched, so for an unknown
     * contact nothing changes and the method returns false.
     */
    public boolean updateFavoriteState(Contact c) {
        boolean result = false;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues cv = new ContentValues();
            cv.put("isfavorite", c.isFavorite() ? 1 : 0);
            cv.put("isfavoritestate", c.getFavoriteState().getValue());
            result = db.update("contacts", cv, queries[0], new String[]{c.userId}) > 0;
            if (result) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }

        return result;
    }
}
