package net.synovo.um.android.dataholder;

import android.content.Context;

/**
 * Holds the one {@link DatabaseHelper} of the process, shared by ContactsProvider and the services
 * that write in a transaction of their own (SyncObneZoService).
 */
public final class DatabaseManager {
    private static DatabaseHelper instance;

    private DatabaseManager() {
    }

    /** Opens the helper on the application context the first time. */
    public static synchronized DatabaseHelper initialize(Context context) {
        if (instance == null && context != null) {
            instance = new DatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The helper, opened on the context if it was not yet; null without a context. */
    public static synchronized DatabaseHelper isInitialized(Context context) {
        return initialize(context);
    }

    /** The helper opened before (initialize / isInitialized); null when none was. */
    public static synchronized DatabaseHelper getInstance() {
        return instance;
    }
}
