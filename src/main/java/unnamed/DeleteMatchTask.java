package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

/**
 * Before a message is sent for magic-word matching: says whether it was matched before
 * (message_ids holds its id) and, when it was not, deletes any match rows left for it, so the
 * query's results are stored alone.
 */
public class DeleteMatchTask implements Callable<Boolean> {
    public final MessageStore store;
    public final String messageId;

    public DeleteMatchTask(MessageStore store, String messageId) {
        this.store = store;
        this.messageId = messageId;
    }

    @Override
    public Boolean call() {
        SQLiteDatabase db = store.getWritableDatabase();
        String[] args = {messageId};
        boolean matchedBefore;
        try (Cursor cursor = db.query("message_ids", new String[]{"message_id"}, "message_id = ?", args, null, null, null)) {
            matchedBefore = cursor.getCount() > 0;
        }
        if (!matchedBefore) {
            db.delete("mw_matches", "message_id = ?", args);
        }
        return matchedBefore;
    }
}
