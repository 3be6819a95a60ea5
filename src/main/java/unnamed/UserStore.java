/*
 * Reads the user from the local "user" table and keeps it in memory. The first successful call
 * reads the first row, builds a User and stores a copy; later calls return a copy of that cached
 * User without touching the database.
 */
package unnamed;

import android.database.Cursor;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;

public final class UserStore {
    public User cachedUser;
    public SqliteStorageHandler database;

    public UserStore(SqliteStorageHandler sqliteStorageHandler) {
        this.database = sqliteStorageHandler;
    }

    public User getUser() {
        Cursor cursor;
        User user = null;

        // Callers receive cachedUser.copy(), not the cached instance itself.
        if (cachedUser != null) {
            return cachedUser.copy();
        }

        cursor = database.getWritableDatabase().query("user", null, null, null, null, null, null);
        // Only the first row is read; an empty table gives null, which is not cached, so the next
        // call queries again.
        if (cursor.moveToFirst()) {
            // A NULL chatcolor column has type 0 and becomes color 0; iscalleridblocked counts as
            // blocked only when it is exactly 1.
            user = new User(cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("firstname")),
                    cursor.getString(cursor.getColumnIndex("lastname")),
                    CommonUtils3.parseUriOrNull(cursor.getString(cursor.getColumnIndex("avatarurl"))),
                    cursor.getString(cursor.getColumnIndex("mobilenumber")),
                    cursor.getString(cursor.getColumnIndex("country")),
                    cursor.getString(cursor.getColumnIndex("language")),
                    cursor.getLong(cursor.getColumnIndex("dob")),
                    cursor.getType(cursor.getColumnIndex("chatcolor")) != 0 ?
                            cursor.getInt(cursor.getColumnIndex("chatcolor")) : 0,
                    cursor.getString(cursor.getColumnIndex("unverified_email")),
                    cursor.getString(cursor.getColumnIndex("verified_email")),
                    cursor.getLong(cursor.getColumnIndex("created_at")),
                    cursor.getLong(cursor.getColumnIndex("modified_at")),
                    cursor.getInt(cursor.getColumnIndex("iscalleridblocked")) == 1,
                    Capability.parseCapabilities(cursor.getString(cursor.getColumnIndex("capabilities")), false),
                    cursor.getString(cursor.getColumnIndex("b2baccountid")),
                    UpdateState.getUpdateState(cursor.getString(cursor.getColumnIndex("updatestate"))));
        }

        // The cursor is closed before the result is cached or returned.
        cursor.close();

        if (user != null) {
            cachedUser = user.copy();
        }

        return user;
    }
}
