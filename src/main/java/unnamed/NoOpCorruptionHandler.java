/*
 * Ignores SQLite corruption reports, so the platform's default handler, which deletes the database
 * file, does not run for this database.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public class NoOpCorruptionHandler implements DatabaseErrorHandler {

    public NoOpCorruptionHandler(DatabaseBatchExecutor databaseBatchExecutor) {
    }

    @Override
    public void onCorruption(SQLiteDatabase database) {
        //intentionally no-op
    }
}
