package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of magic-words matches: for each chat message, the ranges of its text that
 * matched a magic word (mw_matches, read by MessageMatchLoader).
 */
public class MessageStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mw_store.db";
    public static final int DATABASE_VERSION = 1;

    public MessageStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mw_matches (message_id TEXT NOT NULL, start INTEGER NOT NULL, "
                + "end INTEGER NOT NULL, match_id TEXT, appdescriptor TEXT)");
        db.execSQL("CREATE INDEX mw_matches_message ON mw_matches (message_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS mw_matches");
        onCreate(db);
    }
}
