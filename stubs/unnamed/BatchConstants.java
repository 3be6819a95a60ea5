// Stand-in for sqflite's com.tekartik.sqflite.SqflitePlugin (the plugin is not served), as the code reaches it under the
// name unnamed.BatchConstants: the registry of open databases, its locks, and closing one.
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BatchConstants {
    /** Held while a database is opened or closed, so those run one at a time. */
    public static final Object openLock = new Object();
    /** The same open/close lock, as the close task names it. */
    public static final Object lock = openLock;
    /** Guards pathToDatabaseId and databases. */
    public static final Object mapLock = new Object();
    /** Single-instance databases by path. */
    public static final Map<String, Integer> pathToDatabaseId = new HashMap<>();
    /** Open databases by id. */
    public static final Map<Integer, DatabaseBatchExecutor> databases = new HashMap<>();

    /** The open call's answer: the id, plus recovered flags only when set. */
    public static Map<String, Object> createOpenResult(int databaseId, boolean recovered, boolean recoveredInTransaction) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", databaseId);
        if (recovered) {
            result.put("recovered", true);
        }
        if (recoveredInTransaction) {
            result.put("recoveredInTransaction", true);
        }
        return result;
    }

    /** Closes the database for plugin (its close task runs this under lock). */
    public static void execute(BatchConstants plugin, DatabaseBatchExecutor database) {
        plugin.closeDatabase(database);
    }

    void closeDatabase(DatabaseBatchExecutor database) {
        try {
            if (LogLevel.hasSqlLevel(database.logLevel)) {
                Log.d(DatabaseBatchExecutor.TAG, database.getThreadLogPrefix() + "closing database");
            }
            database.close();
        } catch (Exception e) {
            Log.e(DatabaseBatchExecutor.TAG, "error " + e + " while closing database " + database.id);
        }
    }
}
