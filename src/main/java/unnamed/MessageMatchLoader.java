/*
 * Loads every stored match for one message from the database as a list of labeled ranges, meant to
 * run as a Callable off the calling thread. Each row of the mw_matches table whose message_id
 * equals the message's id becomes one range holding the message id, start, end and match id.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageMatchLoader implements Callable<Object> {
    public final MessageStore database;
    public final MessageItem message;

    public MessageMatchLoader(MessageStore database, MessageItem message) {
        this.database = database;
        this.message = message;
    }

    @Override
    public Object call() throws Exception {
        final SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Passing the id as a selection argument lets SQLite bind it instead of splicing it
            // into the where clause.
            cursor = db.query("mw_matches", null, "message_id = ?", new String[]{message.id}, null, null, null);
            final int count = cursor.getCount();
            if (count == 0) {
                // With no rows, an empty list is returned before any column lookup or allocation.
                return Collections.emptyList();
            }
            // The list is sized to the row count, since each row adds exactly one range.
            final List<LabeledRange> ranges = new ArrayList<>(count);
            final int columnMessageId = cursor.getColumnIndex("message_id");
            final int columnStart = cursor.getColumnIndex("start");
            final int columnEnd = cursor.getColumnIndex("end");
            final int columnMatchId = cursor.getColumnIndex("match_id");
            cursor.getColumnIndex("appdescriptor");
            // moveToNext starts before the first row, so the loop visits each row once, in the
            // order the query returned them.
            while (cursor.moveToNext()) {
                ranges.add(new LabeledRange(
                        cursor.getString(columnMessageId),
                        cursor.getInt(columnStart),
                        cursor.getInt(columnEnd),
                        cursor.getString(columnMatchId)
                ));
            }
            return ranges;
        } finally {
            // The finally block closes the cursor on success, on the empty return and on any
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
