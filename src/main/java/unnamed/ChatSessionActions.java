package unnamed;

import io.reactivex.Completable;

/**
 * One step that MigrationController runs when the app is updated: it says whether it applies to
 * the move from one version code to another, and starts, stops or resets its work.
 */
public interface ChatSessionActions {

    boolean isConnected();

    /**
     * @param previousVersion the version code the app last ran as
     * @param currentVersion  the version code it runs as now
     */
    boolean canHandle(int previousVersion, int currentVersion);

    Completable startSession();

    Completable stopSession();

    Completable resetSession();
}
