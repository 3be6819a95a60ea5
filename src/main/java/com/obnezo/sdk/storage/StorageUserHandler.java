package com.obnezo.sdk.storage;

import unnamed.CommonUtils3;
import java.util.HashSet;
import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.UpdateState;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obnezo.sdk.data.User;

import java.util.Iterator;
import java.util.List;

/**
 * This class stores/retrieves data related to the user from the database.
 */
final class StorageUserHandler implements StorageConstants
{
    private static final String TAG = "idtm_StorageUserHandler";

    private SqlStorageHandler handler;
    /**
     * Cached copy of the stored user, filled by storeUser and getUser. Access is not synchronized.
     */
    private User user;


    StorageUserHandler(SqlStorageHandler handler)
    {
        this.handler = handler;
    }


    /**
     * Deletes the user.
     * @return always true
     */
    final boolean deleteUser()
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();
        // The cache is cleared before the delete, so it is empty even if the delete throws.
        user = null;

        try {
            database.delete("user", null, null);
            // Friend discovery rows are removed in the same transaction, so the user and that data
            // disappear together.
            database.delete("frienddiscovery", null, null);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return true;
    }


    /**
     * Stores or updates a user in the database.
     *
     * @param user to store or update.
     * @return true if user was stored
     */
    final boolean storeUser(User user)
    {
        boolean result = false;
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            values.put("id", user.id);
            values.put("firstname", user.firstName);
            values.put("lastname", user.lastName);
            values.put("avatarurl", user.avatarUri != null ? user.avatarUri.toString() : null);
            values.put("mobilenumber", user.mobileNumber);
            values.put("country", user.country);
            values.put("language", user.language);
            values.put("dob", user.dob);
            // A chatColor of 0 means unset. The stored colour is written back to the row, and the
            // caller's object takes it, so the cache taken below keeps it.
            if (user.chatColor != 0) {
                values.put("chatcolor", user.chatColor);
            } else {
                User stored = getUser();
                if (stored != null && stored.chatColor != 0) {
                    user.chatColor = stored.chatColor;
                    values.put("chatcolor", user.chatColor);
                }
            }
            result = database.replace("user", null, values) != -1;
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        if (result) {
            // The cache is updated only after a successful replace. It holds a copy, so later
            // changes to the caller's object do not reach it.
            this.user = user.copy();
        }
        return result;
    }


    /**
     * Gets an id of the user.
     *
     * @return an id of the user or null if none.
     */
    final String getUserId()
    {
        // This also refreshes the cache field with the returned copy.
        user = getUser();
        return user != null ? user.id : null;
    }


    /**
     * Gets the data of the user.
     * @return user data or null if none
     */
    final User getUser()
    {
        User user = this.user;

        if (user != null) {
            // Callers always get a copy, never the cached instance.
            user = user.copy();
        } else {
            SQLiteDatabase database = handler.getWritableDatabase();
            Cursor cursor = database.query("user", null, null, null, null, null, null);
            // Only the first row is used; a second row would be ignored.
            if (cursor.moveToFirst()) {
                user = new User(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("firstname")),
                        cursor.getString(cursor.getColumnIndex("lastname")),
                        CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("avatarurl"))),
                        cursor.getString(cursor.getColumnIndex("mobilenumber")),
                        cursor.getString(cursor.getColumnIndex("country")),
                        cursor.getString(cursor.getColumnIndex("language")),
                        cursor.getLong(cursor.getColumnIndex("dob")),
                        cursor.getInt(cursor.getColumnIndex("chatcolor")),
                        // Columns this table does not have get empty values.
                        null, null, 0L, 0L, false, new HashSet<Capability>(), null, UpdateState.UNKNOWN);
            }
            cursor.close();
            if (user != null) {
                this.user = user.copy();
            }
        }
        return user;
    }


    /**
     * Gets friend discovery msisdns.
     * @param result existing list
     * @return friend discovery msisdns
     */
    final List<String> getFriendDiscoveryMsisdns(List<String> result)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        Cursor cursor = database.query("frienddiscovery", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("mobilenumber")));
        }
        cursor.close();
        return result;
    }


    /**
     * Stores a list of msisdns for friend discovery analysis
     * @param msisdns to store
     * @return true if successful
     */
    final boolean storeFriendDiscoveryMsisdns(List<String> msisdns)
    {
        boolean result = false;
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();

        try {
            // Starts true and is ANDed per msisdn. An empty list returns true. A null or empty
            // msisdn makes the result false, but the other entries are still committed.
            result = true;
            Iterator<String> iterator = msisdns.iterator();
            while (iterator.hasNext()) {
                result &= storeFriendDiscoveryMsisdn(database, values, iterator.next());
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return result;
    }


    /*
     * Stores msisdn in friend discovery table in the database.
     * @param database to store in
     * @param values to reuse
     * @param msisdn to store
     * @return true if successful
     */
    private boolean storeFriendDiscoveryMsisdn(SQLiteDatabase database, ContentValues values, String msisdn)
    {
        boolean result = false;
        // Null or empty msisdns are not written and count as a failure.
        if (!TextUtils.isEmpty(msisdn)) {
            values.clear();
            values.put("mobilenumber", msisdn);
            result = database.replace("frienddiscovery", null, values) != -1;
        }
        return result;
    }

}
