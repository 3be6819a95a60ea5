/*
 * Immutable holder: three final references, set once in the constructor and passed around
 * together.
 */
package unnamed;

public final class ServiceBundle {

    public final ConversationJob sessionProvider;

    public final SessionState settingsStore;

    public final JobAction networkMonitor;

    public ServiceBundle(ConversationJob sessionProvider,
            SessionState settingsStore, JobAction networkMonitor) {
        this.sessionProvider = sessionProvider;
        this.settingsStore = settingsStore;
        this.networkMonitor = networkMonitor;
    }
}
