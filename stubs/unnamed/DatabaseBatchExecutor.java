// Stand-in for sqflite's com.tekartik.sqflite.Database (the plugin is not served), as the code reaches it under the name
// unnamed.DatabaseBatchExecutor: one Android SQLite database opened for Flutter, with the members the code uses.
package unnamed;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseBatchExecutor {
    static final String TAG = "Sqflite";

    public final Context context;
    public final String path;
    public final int id;
    public final int logLevel;
    public SQLiteDatabase database;
    /** The open transaction's id, or null when none is open. */
    public Integer transactionId;
    /** The last transaction id given out; ids count up from 1. */
    public int transactionCounter;

    public DatabaseBatchExecutor(Context context, String path, int id, boolean singleInstance, int logLevel) {
        this.context = context;
        this.path = path;
        this.id = id;
        this.logLevel = logLevel;
    }

    /** Opens the file for reading and writing, creating it when missing. */
    public void open() {
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public void close() {
        if (transactionId != null && LogLevel.hasSqlLevel(logLevel)) {
            Log.d(TAG, getThreadLogPrefix() + "closing with transaction " + transactionId + " open");
        }
        database.close();
    }

    public String getThreadLogPrefix() {
        Thread thread = Thread.currentThread();
        return "[" + id + "," + thread.getName() + "(" + thread.getId() + ")] ";
    }

    public void logOpen() {
        Log.d(TAG, getThreadLogPrefix() + "opened " + id + " " + path);
    }

    /**
     * Answers the operation with the failure: a file that can't be opened gives "open_failed <path>", any other
     * error its message, with the operation's SQL and arguments as details.
     */
    public void handleException(Exception exception, MethodCallHandler operation) {
        if (exception instanceof SQLiteCantOpenDatabaseException) {
            operation.error("sqlite_error", "open_failed " + path, null);
            return;
        }
        operation.error("sqlite_error", exception.getMessage(), errorDetails(operation));
    }

    private static Map<String, Object> errorDetails(MethodCallHandler operation) {
        if (!operation.hasArgument("sql")) {
            return null;
        }
        Map<String, Object> details = new HashMap<>();
        details.put("sql", operation.getArgument("sql"));
        List<?> arguments = operation.getArgument("arguments");
        if (arguments != null) {
            details.put("arguments", arguments);
        }
        return details;
    }
}
