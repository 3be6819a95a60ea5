package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of magic-words matches: for each chat message, the ranges of its text that
 * matched a magic word (mw_matches, read by MessageMatchLoader), and the ids of the messages
 * already sent for matching (message_ids), so a message without matches is not sent again.
 */
public class MessageStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "mw_store.db";
    public static final int DATABASE_VERSION = 2;

    public MessageStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mw_matches (message_id TEXT NOT NULL, start INTEGER NOT NULL, "
                + "end INTEGER NOT NULL, match_id TEXT, appdescriptor TEXT)");
        db.execSQL("CREATE INDEX mw_matches_message ON mw_matches (message_id)");
        db.execSQL("CREATE TABLE message_ids (message_id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS mw_matches");
        db.execSQL("DROP TABLE IF EXISTS message_ids");
        onCreate(db);
    }
}
