/*
 * Runnable that opens a SQLite database for a Flutter method call and answers on the call's
 * Result. Under a global open lock it creates the parent directory for file databases, then opens
 * the wrapper read-write or read-only. Under a second lock it records the wrapper in the shared id
 * map and, when asked, the path map. It then replies with an open result built from the database
 * id. Each failure sends an error and returns before any map entry is made.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public final class OpenDatabaseTask implements Runnable {
    public final boolean inMemory;
    public final String path;
    public final MethodChannel.Result result;
    public final Boolean readOnly;
    public final DatabaseBatchExecutor wrapper;
    public final MethodCall call;
    public final boolean cacheByPath;
    public final int databaseId;

    public OpenDatabaseTask(boolean inMemory, String path, MethodChannel.Result result, Boolean readOnly, DatabaseBatchExecutor wrapper, MethodCall call, boolean cacheByPath, int databaseId) {
        this.inMemory = inMemory;
        this.path = path;
        this.result = result;
        this.readOnly = readOnly;
        this.wrapper = wrapper;
        this.call = call;
        this.cacheByPath = cacheByPath;
        this.databaseId = databaseId;
    }

    @Override
    public final void run() {
        boolean inMemory = this.inMemory;
        String path = this.path;
        MethodChannel.Result result = this.result;
        Boolean readOnly = this.readOnly;
        DatabaseBatchExecutor wrapper = this.wrapper;
        MethodCall call = this.call;
        boolean cacheByPath = this.cacheByPath;
        int databaseId = this.databaseId;
        synchronized (BatchConstants.openLock) {
            if (!inMemory) {
                File file = new File(path);
                File parentFile = new File(file.getParent());
                if (!parentFile.exists()) {
                    // mkdirs can return false when the directory was created by someone else in
                    // the meantime, so exists is checked again before failing.
                    if (!parentFile.mkdirs() && !parentFile.exists()) {
                        result.error("sqlite_error", "open_failed " + path, null);
                        return;
                    }
                }
            }
            try {
                // readOnly may be null; only an explicit TRUE selects read-only, and null or false
                // open read-write through wrapper.open.
                if (!Boolean.TRUE.equals(readOnly)) {
                    wrapper.open();
                } else {
                    // Flag 1 is SQLiteDatabase.OPEN_READONLY; the no-op handler is passed as the
                    // corruption handler.
                    wrapper.database = SQLiteDatabase.openDatabase(wrapper.path, null, 1, new NoOpCorruptionHandler(wrapper));
                }
            } catch (Exception e) {
                // The wrapper turns the exception into the error reply; the return skips
                // registration and the success reply.
                wrapper.handleException(e, new MethodCallWrapper(call, result));
                return;
            }
            // mapLock is taken while openLock is held, so other code that takes both must keep
            // this order.
            synchronized (BatchConstants.mapLock) {
                if (cacheByPath) {
                    // A later put for the same path replaces the id stored earlier.
                    BatchConstants.pathToDatabaseId.put(path, Integer.valueOf(databaseId));
                }
                BatchConstants.databases.put(Integer.valueOf(databaseId), wrapper);
            }
            if (LogLevel.hasSqlLevel(wrapper.logLevel)) {
                wrapper.logOpen();
            }
        }
        // Sent after openLock is released, so the reply never runs inside the lock.
        result.success(BatchConstants.createOpenResult(databaseId, false, false));
    }
}
