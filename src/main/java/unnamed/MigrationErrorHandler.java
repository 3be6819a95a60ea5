/*
 * Error consumer that, whatever error it receives, stops a chat session for each entry in the
 * controller's migrations list.
 */
package unnamed;

import com.obnezo.app.migration.MigrationController;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

// On error, turns each entry of the controller's list into a Completable and subscribes to them.
public final class MigrationErrorHandler implements Consumer {

    public final MigrationController migrationController;

    public MigrationErrorHandler(MigrationController migrationController) {
        this.migrationController = migrationController;
    }

    @Override
    public final void accept(Object arg1) {
        MigrationController migration = migrationController;
        // An empty list uses EmptyCompletable instead of a stream. Either way the work is
        // subscribed on AppSchedulers.single, and a failure is only logged.
        Throwable error = (Throwable) arg1;
        (migration.migrations.isEmpty()
                ? EmptyCompletable.INSTANCE
                : Observable.fromIterable(migration.migrations).flatMapCompletable(ChatSessionActions::stopSession))
                .subscribeOn(AppSchedulers.single).subscribe(() -> { }, e -> Logger.error(e, "migration rollback failed"));
    }

}
