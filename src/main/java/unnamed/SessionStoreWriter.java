/*
 * Writes five values from sessionState through configStore's storage into one database: the device
 * and user ids go into the "store" table, and the opt-out flag, previous session id and last event
 * time go into "long_store".
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class SessionStoreWriter implements CacheMetadata {
    public final ChatSession sessionState;
    public final ChatSession configStore;

    /**
     * Arguments are stored in swapped order: the first ChatSession becomes configStore and the
     * second sessionState.
     */
    public SessionStoreWriter(ChatSession jsonStorage, ChatSession kVStoreSessionState) {
        this.configStore = jsonStorage;
        this.sessionState = kVStoreSessionState;
    }

    public void execute(SQLiteDatabase db) {
        this.configStore.storage.insertOrReplaceKeyValue(db, "store", "device_id", this.sessionState.deviceId);
        this.configStore.storage.insertOrReplaceKeyValue(db, "store", "user_id", this.sessionState.userId);
        // The flag goes into the numeric table as 1 for opted out and 0 otherwise.
        this.configStore.storage.insertOrReplaceKeyValue(db, "long_store", "opt_out", this.sessionState.optOut ? 1L : 0L);
        this.configStore.storage.insertOrReplaceKeyValue(db, "long_store", "previous_session_id", this.sessionState.previousSessionId);
        this.configStore.storage.insertOrReplaceKeyValue(db, "long_store", "last_event_time", this.sessionState.lastEventTime);
    }
}
